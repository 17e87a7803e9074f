/*
 * Maps the command "KPushRestartActivity", which matches the class's simple name, to that class;
 * loadInto builds the map, and it must exist before kwFindValueByCmd is called.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.kidpush.activity.KPushRestartActivity;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$kidpush implements IRouteRoot,CommandValueProvider{
    private Map<String,Class> routes;

    @Override
    public Class kwFindValueByCmd(String str) {
        return routes.get(str);
    }

    @Override
    public void loadInto() {
        if(null == routes){
            routes = new HashMap<String, Class>();
        }
        // Lookups are case-sensitive, so "kpushrestartactivity" returns null.
        routes.put("KPushRestartActivity",KPushRestartActivity.class);

    }


}

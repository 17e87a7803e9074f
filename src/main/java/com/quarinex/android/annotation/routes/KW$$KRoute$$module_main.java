/*
 * Maps "guide" to GuideActivity and "main" to MainActivity. loadInto allocates the map on first
 * use, and repeated calls overwrite the two entries with the same classes; kwFindValueByCmd is a
 * direct map lookup that needs loadInto to have run.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.main.guide.GuideActivity;
import com.quarinex.main.main.activity.MainActivity;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_main implements IRouteRoot,CommandValueProvider{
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
        routes.put("guide",GuideActivity.class);
        routes.put("main",MainActivity.class);

    }


}

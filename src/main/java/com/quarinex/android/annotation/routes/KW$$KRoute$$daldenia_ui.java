/*
 * Binds the single command "lkui_demo" to AppUiDemoActivity: loadInto creates the map if needed
 * and inserts the pair, and kwFindValueByCmd does a case-sensitive exact-key lookup.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.router.facade.template.IRouteRoot;
import com.daldenia.component.lkui.activity.AppUiDemoActivity;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$daldenia_ui implements IRouteRoot,CommandValueProvider{
    private Map<String,Class> routes;

    @Override
    public Class kwFindValueByCmd(String str) {
        // Returns null for any key other than "lkui_demo".
        return routes.get(str);
    }

    @Override
    public void loadInto() {
        if(null == routes){
            routes = new HashMap<String, Class>();
        }
        routes.put("lkui_demo",AppUiDemoActivity.class);

    }


}

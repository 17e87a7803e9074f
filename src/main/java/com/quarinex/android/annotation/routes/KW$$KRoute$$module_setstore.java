/*
 * Maps the single command "biselectstore" to ChoseStoreActivity in a map that loadInto creates
 * when absent; kwFindValueByCmd reads it and fails with NullPointerException if called first.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.router.facade.template.IRouteRoot;
import com.quarinex.setstore.activity.ChoseStoreActivity;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_setstore implements IRouteRoot,CommandValueProvider{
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
        // Only this exact key resolves.
        routes.put("biselectstore",ChoseStoreActivity.class);

    }


}

/*
 * Maps two command strings to one activity class: loadInto fills a private HashMap, and
 * kwFindValueByCmd looks a string up in it, so loadInto must run before any lookup.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.router.facade.template.IRouteRoot;
import com.quarinex.shell.interceptor.activity.SimpleInterceptorActivity;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$app implements IRouteRoot,CommandValueProvider{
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
        // Both keys resolve to the same class, so the returned value alone cannot tell which key
        // matched.
        routes.put("openworkweixin",SimpleInterceptorActivity.class);
        routes.put("openminip",SimpleInterceptorActivity.class);

    }


}

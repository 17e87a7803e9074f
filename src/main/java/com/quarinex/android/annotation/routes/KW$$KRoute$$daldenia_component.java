/*
 * Registers one command, "simplescan", against CommonCaptureActivity in a lazily created map;
 * kwFindValueByCmd returns that class for the exact key and null for any other string.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.common.capture.CommonCaptureActivity;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$daldenia_component implements IRouteRoot,CommandValueProvider{
    private Map<String,Class> routes;

    @Override
    public Class kwFindValueByCmd(String str) {
        return routes.get(str);
    }

    @Override
    public void loadInto() {
        // The null check lets repeated calls reuse the same map.
        if(null == routes){
            routes = new HashMap<String, Class>();
        }
        routes.put("simplescan",CommonCaptureActivity.class);

    }


}

/*
 * Maps two scan commands to two different capture activity classes: "commonscan" to
 * B2BCommonCaptureActivity and "lsscan" to LSCommonCaptureActivity. loadInto fills the map, and
 * kwFindValueByCmd reads it.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.home.tools.B2BCommonCaptureActivity;
import com.quarinex.home.tools.LSCommonCaptureActivity;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_home implements IRouteRoot,CommandValueProvider{
    private Map<String,Class> routes;

    @Override
    public Class kwFindValueByCmd(String str) {
        // A null map before loadInto causes NullPointerException here.
        return routes.get(str);
    }

    @Override
    public void loadInto() {
        if(null == routes){
            routes = new HashMap<String, Class>();
        }
        routes.put("commonscan",B2BCommonCaptureActivity.class);
        routes.put("lsscan",LSCommonCaptureActivity.class);

    }


}

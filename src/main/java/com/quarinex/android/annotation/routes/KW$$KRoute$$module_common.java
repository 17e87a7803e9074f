/*
 * Maps the command "kwh5" to AppH5Activity through a one-entry map; loadInto must run first,
 * because kwFindValueByCmd dereferences the map without a null check.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.common.h5.AppH5Activity;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_common implements IRouteRoot,CommandValueProvider{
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
        // The key must match exactly: "KWH5" gives null.
        routes.put("kwh5",AppH5Activity.class);

    }


}

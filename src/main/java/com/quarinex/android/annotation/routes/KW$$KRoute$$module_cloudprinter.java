/*
 * Registers "settingcloudprint" for SettingCloudPrintActivity; loadInto fills a lazily allocated
 * map, and kwFindValueByCmd returns the stored class or null for any other command.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.cloudprinter.activity.SettingCloudPrintActivity;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_cloudprinter implements IRouteRoot,CommandValueProvider{
    private Map<String,Class> routes;

    @Override
    public Class kwFindValueByCmd(String str) {
        return routes.get(str);
    }

    @Override
    public void loadInto() {
        // Allocating only on null keeps earlier entries if loadInto runs more than once.
        if(null == routes){
            routes = new HashMap<String, Class>();
        }
        routes.put("settingcloudprint",SettingCloudPrintActivity.class);

    }


}

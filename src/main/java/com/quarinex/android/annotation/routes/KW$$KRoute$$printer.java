/*
 * Maps two printer commands to activity classes: "app_print_setting" to PrintSettingActivity and
 * "printersetting" to BluetoothBondListActivity. loadInto must fill the map before
 * kwFindValueByCmd reads it.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.printer.ui.BluetoothBondListActivity;
import com.quarinex.printer.ui.activity.PrintSettingActivity;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$printer implements IRouteRoot,CommandValueProvider{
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
        routes.put("app_print_setting",PrintSettingActivity.class);
        // Insertion order does not matter; HashMap lookup depends only on the exact string.
        routes.put("printersetting",BluetoothBondListActivity.class);

    }


}

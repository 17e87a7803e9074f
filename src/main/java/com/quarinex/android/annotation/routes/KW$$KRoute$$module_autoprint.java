/*
 * Resolves the command "orderautoprint" to TicketPrinterActivity through a one-entry map that
 * loadInto creates lazily and kwFindValueByCmd reads.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.router.facade.template.IRouteRoot;
import com.daldenia.printer.activity.TicketPrinterActivity;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_autoprint implements IRouteRoot,CommandValueProvider{
    private Map<String,Class> routes;

    @Override
    public Class kwFindValueByCmd(String str) {
        // Before loadInto the field is null and this call throws; afterwards any key other than
        // "orderautoprint" yields null.
        return routes.get(str);
    }

    @Override
    public void loadInto() {
        if(null == routes){
            routes = new HashMap<String, Class>();
        }
        routes.put("orderautoprint",TicketPrinterActivity.class);

    }


}

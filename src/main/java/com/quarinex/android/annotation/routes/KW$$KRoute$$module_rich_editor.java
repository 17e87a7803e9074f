/*
 * Registers one command, "decoration_rich_text_editor", for RichEditorActivity from the
 * com.even.sample package. loadInto builds the map on demand, and kwFindValueByCmd returns that
 * class or null for other strings.
 */
package com.quarinex.android.annotation.routes;

import com.even.sample.RichEditorActivity;
import com.quarinex.router.facade.template.IRouteRoot;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_rich_editor implements IRouteRoot,CommandValueProvider{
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
        routes.put("decoration_rich_text_editor",RichEditorActivity.class);

    }


}

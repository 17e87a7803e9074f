/*
 * Maps three tool commands: "babyhome" to the fragment class LSB2BToolsFragment and two others to
 * activity classes. loadInto fills a lazily created map, and kwFindValueByCmd reads it without a
 * null check.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.router.facade.template.IRouteRoot;
import com.quarinex.tool.activity.LSB2BAddToolsActivity;
import com.quarinex.tool.activity.LSSearchToolsActivity;
import com.quarinex.tool.fragment.LSB2BToolsFragment;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_tool implements IRouteRoot,CommandValueProvider{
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
        routes.put("babyhome",LSB2BToolsFragment.class);
        // A lookup of "editbabytools_tab" here returns null; that key is held by the maintab table
        // instead.
        routes.put("editbabytools",LSB2BAddToolsActivity.class);
        routes.put("lssearchtools",LSSearchToolsActivity.class);

    }


}

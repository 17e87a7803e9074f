/*
 * Holds a two-entry lookup from command strings to classes, one an activity and one a fragment;
 * loadInto builds the map on its first call and kwFindValueByCmd reads it.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.router.facade.template.IRouteRoot;
import com.quarinex.template.v3.common.AppCmsActivity;
import com.quarinex.template.v3.common.AppCmsFragment;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$cmstemplate implements IRouteRoot,CommandValueProvider{
    private Map<String,Class> routes;

    @Override
    public Class kwFindValueByCmd(String str) {
        // Throws NullPointerException if loadInto has not run yet, because routes starts out null.
        return routes.get(str);
    }

    @Override
    public void loadInto() {
        if(null == routes){
            routes = new HashMap<String, Class>();
        }
        routes.put("cms_page_container_v3",AppCmsActivity.class);
        routes.put("cms_page_v3",AppCmsFragment.class);

    }


}

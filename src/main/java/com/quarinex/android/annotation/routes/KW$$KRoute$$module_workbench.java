/*
 * Maps four workbench commands, each to a fragment class rather than an activity. loadInto creates
 * the HashMap on its first call and puts the four pairs; once it has run, kwFindValueByCmd returns
 * the class for an exact key and null otherwise.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.router.facade.template.IRouteRoot;
import com.quarinex.workbench.fragment.MemberShipFragment;
import com.quarinex.workbench.fragment.ToManageListFragment;
import com.quarinex.workbench.fragment.WorkBenchFragment;
import com.quarinex.workbench.fragment.WriteOffOrderFragment;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_workbench implements IRouteRoot,CommandValueProvider{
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
        routes.put("managelistfragment",ToManageListFragment.class);
        routes.put("membership",MemberShipFragment.class);
        // "workbench" resolves to WorkBenchFragment here, while "dr_workbench" in the maintab
        // table resolves to HomeFragment.
        routes.put("workbench",WorkBenchFragment.class);
        routes.put("writeofforderfragment",WriteOffOrderFragment.class);

    }


}

/*
 * Maps five commands to maintab screens, two activity classes and three fragment classes, held in
 * a HashMap that loadInto allocates once and then fills. kwFindValueByCmd only reads that map, so
 * it depends on loadInto having run and returns null for unregistered commands.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.router.facade.template.IRouteRoot;
import com.daldenia.app.maintab.ui.activity.DRDailyWordsActivity;
import com.daldenia.app.maintab.ui.activity.DRSettingActivity;
import com.daldenia.app.maintab.ui.fragment.HomeFragment;
import com.daldenia.app.maintab.ui.fragment.MainPortalFragment;
import com.daldenia.app.maintab.ui.fragment.ToolsTabFragment;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_maintab implements IRouteRoot,CommandValueProvider{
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
        routes.put("dr_setup",DRSettingActivity.class);
        // The versioned key is a separate entry: "dr_workbench" gives HomeFragment while
        // "dr_workbench_v2" gives MainPortalFragment.
        routes.put("dr_workbench",HomeFragment.class);
        routes.put("dr_workbench_v2",MainPortalFragment.class);
        routes.put("editbabytools_tab",ToolsTabFragment.class);
        routes.put("homepagedailyword",DRDailyWordsActivity.class);

    }


}

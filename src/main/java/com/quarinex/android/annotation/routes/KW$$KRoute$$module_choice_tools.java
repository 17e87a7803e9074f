/*
 * Maps six command strings to the choice_tools screens, one activity and five fragment classes, in
 * a private HashMap. loadInto creates the map only when it is still null and then inserts every
 * pair, so a second call rewrites the same six entries with identical values. kwFindValueByCmd is
 * a plain get on that map, returning the registered class or null.
 */
package com.quarinex.android.annotation.routes;

import com.quarinex.router.facade.template.IRouteRoot;
import com.daldenia.app.choice_tools.ui.activity.VelriNorMainActivity;
import com.daldenia.app.choice_tools.ui.fragment.FragmentModeDepartment;
import com.daldenia.app.choice_tools.ui.fragment.FragmentModeOther;
import com.daldenia.app.choice_tools.ui.fragment.ListFragment;
import com.daldenia.app.choice_tools.ui.fragment.TreeDepartmentFragment;
import com.daldenia.app.choice_tools.ui.fragment.TreeOtherFragment;

import java.util.HashMap;
import java.util.Map;

import command.CommandValueProvider;

public class KW$$KRoute$$module_choice_tools implements IRouteRoot,CommandValueProvider{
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
        // All six keys are distinct, so no put here overwrites another.
        routes.put("choice_tools_main_activity",VelriNorMainActivity.class);
        routes.put("fragment_mode_department",FragmentModeDepartment.class);
        routes.put("fragment_mode_other",FragmentModeOther.class);
        routes.put("list_fragment",ListFragment.class);
        routes.put("tree_department_fragment",TreeDepartmentFragment.class);
        routes.put("tree_other_fragment",TreeOtherFragment.class);

    }


}

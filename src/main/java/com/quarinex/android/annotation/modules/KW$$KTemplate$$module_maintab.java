/*
 * View counterpart of the main tab model registry, mapping the same four ids, 777001 through
 * 777004, to the View classes that render them.
 */
package com.quarinex.android.annotation.modules;

import android.view.View;

import com.quarinex.template.ICmsViewRoot;
import com.daldenia.app.maintab.cms.view.CmsView777001;
import com.daldenia.app.maintab.cms.view.CmsView777002;
import com.daldenia.app.maintab.cms.view.CmsView777003;
import com.daldenia.app.maintab.cms.view.CmsView777004;

import java.util.HashMap;
import java.util.Map;

public class KW$$KTemplate$$module_maintab implements ICmsViewRoot {

    private Map<String, Class<? extends View>> modules;

    @Override
    public void loadInto() {
        if (modules == null) {
            modules = new HashMap<String, Class<? extends View>>();
        }
        modules.put("777002", CmsView777002.class);
        modules.put("777001", CmsView777001.class);
        modules.put("777004", CmsView777004.class);
        modules.put("777003", CmsView777003.class);
    }

    @Override
    public Class<? extends View> getModuleView(String tmpid) {
        // Returns null for unknown ids and throws NullPointerException if loadInto has not run.
        return modules.get(tmpid);
    }
}

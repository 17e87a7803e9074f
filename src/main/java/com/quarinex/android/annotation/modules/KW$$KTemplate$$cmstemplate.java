/*
 * Registry from template id strings to the View class that renders each template. loadInto lazily
 * creates a HashMap and fills it with 31 distinct entries. getModuleView then looks an id up,
 * returning null for unregistered ids and needing loadInto to have run first. Ids come in two
 * forms: a plain five-digit id such as 20015, and the same id prefixed with 100, such as 10020015.
 * Every plain 2000x id maps to a class in the template.view package, while every 100-prefixed id
 * maps to a class of the same simple name in template.activity.view.
 */
package com.quarinex.android.annotation.modules;

import android.view.View;

import com.quarinex.template.ICmsViewRoot;
import com.quarinex.template.activity.view.Cms4View20003;
import com.quarinex.template.activity.view.Cms4View20006;
import com.quarinex.template.activity.view.Cms4View20007;
import com.quarinex.template.activity.view.Cms4View20010;
import com.quarinex.template.activity.view.Cms4View31213;
import com.quarinex.template.view.Cms4View20001;
import com.quarinex.template.view.Cms4View20004;
import com.quarinex.template.view.Cms4View20005;
import com.quarinex.template.view.Cms4View20012;
import com.quarinex.template.view.Cms4View20015;
import com.quarinex.template.view.Cms4ViewHorizontal20013;
import com.quarinex.template.view.CmsView10001;
import com.quarinex.template.view.CmsView10002;
import com.quarinex.template.view.CmsView10003;
import com.quarinex.template.view.CmsView10004;
import com.quarinex.template.view.CmsView10005;
import com.quarinex.template.view.CmsView10006;
import com.quarinex.template.view.CmsView10007;
import com.quarinex.template.view.CmsView10009;
import com.quarinex.template.view.CmsView10010;
import com.quarinex.template.view.CmsView10012;

import java.util.HashMap;
import java.util.Map;

public class KW$$KTemplate$$cmstemplate implements ICmsViewRoot {

    private Map<String, Class<? extends View>> modules;

    @Override
    public void loadInto() {
        if (modules == null) {
            modules = new HashMap<String, Class<? extends View>>();
        }
        modules.put("20015", Cms4View20015.class);
        // Fully qualified names are used where the plain and activity variants share a simple
        // class name, because only one of the two can be imported.
        modules.put("10020015", com.quarinex.template.activity.view.Cms4View20015.class);
        modules.put("20013", Cms4ViewHorizontal20013.class);
        modules.put("20012", Cms4View20012.class);
        modules.put("10020010", Cms4View20010.class);
        modules.put("20010", com.quarinex.template.view.Cms4View20010.class);
        modules.put("10020012", com.quarinex.template.activity.view.Cms4View20012.class);
        modules.put("10020013", com.quarinex.template.activity.view.Cms4ViewHorizontal20013.class);
        modules.put("10010", CmsView10010.class);
        modules.put("10012", CmsView10012.class);
        modules.put("20005", Cms4View20005.class);
        modules.put("10020003", Cms4View20003.class);
        modules.put("20004", Cms4View20004.class);
        modules.put("10020004", com.quarinex.template.activity.view.Cms4View20004.class);
        modules.put("20003", com.quarinex.template.view.Cms4View20003.class);
        modules.put("10020005", com.quarinex.template.activity.view.Cms4View20005.class);
        modules.put("10020006", Cms4View20006.class);
        modules.put("20001", Cms4View20001.class);
        modules.put("10020001", com.quarinex.template.activity.view.Cms4View20001.class);
        modules.put("10020007", Cms4View20007.class);
        modules.put("20007", com.quarinex.template.view.Cms4View20007.class);
        modules.put("20006", com.quarinex.template.view.Cms4View20006.class);
        modules.put("10007", CmsView10007.class);
        modules.put("10009", CmsView10009.class);
        // 31213 exists only in its 100-prefixed form; looking up plain "31213" returns null.
        modules.put("10031213", Cms4View31213.class);
        modules.put("10002", CmsView10002.class);
        // The 1000x ids have no 100-prefixed variants and all map to CmsView classes in
        // template.view.
        modules.put("10001", CmsView10001.class);
        modules.put("10004", CmsView10004.class);
        modules.put("10003", CmsView10003.class);
        modules.put("10006", CmsView10006.class);
        modules.put("10005", CmsView10005.class);
    }

    @Override
    public Class<? extends View> getModuleView(String tmpid) {
        return modules.get(tmpid);
    }
}

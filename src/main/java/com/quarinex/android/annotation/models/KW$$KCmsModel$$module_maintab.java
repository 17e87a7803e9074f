/*
 * Registry that maps the four main tab template ids, 777001 through 777004, to their CmsModel
 * parse classes. getParseModel looks an id up and returns null for ids that were never registered.
 */
package com.quarinex.android.annotation.models;

import com.quarinex.template.ICmsModelRoot;
import com.quarinex.template.model.CmsModel;
import com.daldenia.app.maintab.cms.model.CmsModel777001;
import com.daldenia.app.maintab.cms.model.CmsModel777002;
import com.daldenia.app.maintab.cms.model.CmsModel777003;
import com.daldenia.app.maintab.cms.model.CmsModel777004;

import java.util.HashMap;
import java.util.Map;

public class KW$$KCmsModel$$module_maintab implements ICmsModelRoot {

    private Map<String, Class<? extends CmsModel>> models;

    @Override
    public void loadInto() {
        // The map is created once and reused, so repeated loadInto calls overwrite the same four
        // entries rather than duplicating them.
        if (models == null) {
            models = new HashMap<String, Class<? extends CmsModel>>();
        }
        models.put("777002", CmsModel777002.class);
        models.put("777001", CmsModel777001.class);
        models.put("777004", CmsModel777004.class);
        models.put("777003", CmsModel777003.class);
    }

    @Override
    public Class<? extends CmsModel> getParseModel(String tmpid) {
        // Throws NullPointerException if loadInto has not run yet, since the map is still null.
        return models.get(tmpid);
    }
}

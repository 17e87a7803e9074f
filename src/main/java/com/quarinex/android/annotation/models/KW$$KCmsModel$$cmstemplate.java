/*
 * Registry that maps the template id "20013" to its CmsModel parse class; loadInto creates the map
 * lazily and must run before getParseModel.
 */
package com.quarinex.android.annotation.models;

import com.quarinex.template.ICmsModelRoot;
import com.quarinex.template.model.Cms4Model20013;
import com.quarinex.template.model.CmsModel;

import java.util.HashMap;
import java.util.Map;

public class KW$$KCmsModel$$cmstemplate implements ICmsModelRoot {

    private Map<String, Class<? extends CmsModel>> models;

    @Override
    public void loadInto() {
        if (models == null) {
            models = new HashMap<String, Class<? extends CmsModel>>();
        }
        models.put("20013", Cms4Model20013.class);
    }

    @Override
    public Class<? extends CmsModel> getParseModel(String tmpid) {
        // Unknown ids return null; calling this before loadInto throws NullPointerException
        // because the map is still null.
        return models.get(tmpid);
    }
}

package com.quarinex.android.annotation.models;

import com.quarinex.template.ICmsModelRoot;
import com.quarinex.template.activity.model.Cms4Model20003;
import com.quarinex.template.activity.model.Cms4Model20006;
import com.quarinex.template.activity.model.Cms4Model20007;
import com.quarinex.template.activity.model.Cms4Model20010;
import com.quarinex.template.activity.model.Cms4Model31213;
import com.quarinex.template.model.Cms4Model20001;
import com.quarinex.template.model.Cms4Model20004;
import com.quarinex.template.model.Cms4Model20005;
import com.quarinex.template.model.Cms4Model20012;
import com.quarinex.template.model.Cms4Model20013;
import com.quarinex.template.model.Cms4Model20015;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.model.CmsModel10001;
import com.quarinex.template.model.CmsModel10002;
import com.quarinex.template.model.CmsModel10003;
import com.quarinex.template.model.CmsModel10004;
import com.quarinex.template.model.CmsModel10005;
import com.quarinex.template.model.CmsModel10006;
import com.quarinex.template.model.CmsModel10007;
import com.quarinex.template.model.CmsModel10009;
import com.quarinex.template.model.CmsModel10010;
import com.quarinex.template.model.CmsModel10012;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps CMS template id strings to model classes. Eight-digit keys are "100" plus a five-digit id
 * and map to the template.activity.model class. For example, "10020015" maps to activity
 * Cms4Model20015, while "20015" maps to the template.model class of the same simple name. 31213
 * has only the activity key. KW$$KTemplate$$cmstemplate registers the same key set for views.
 */
public class KW$$KCmsModel$$cmstemplate implements ICmsModelRoot {

    private Map<String, Class<? extends CmsModel>> models;

    @Override
    public void loadInto() {
        // The map is created once. Calling loadInto again re-puts identical entries, and since
        // keys overwrite, no duplicates arise.
        if (models == null) {
            models = new HashMap<String, Class<? extends CmsModel>>();
        }
        models.put("20015", Cms4Model20015.class);
        models.put("10020015", com.quarinex.template.activity.model.Cms4Model20015.class);
        models.put("20013", Cms4Model20013.class);
        models.put("20012", Cms4Model20012.class);
        models.put("10020010", Cms4Model20010.class);
        models.put("20010", com.quarinex.template.model.Cms4Model20010.class);
        models.put("10020012", com.quarinex.template.activity.model.Cms4Model20012.class);
        models.put("10020013", com.quarinex.template.activity.model.Cms4Model20013.class);
        models.put("10010", CmsModel10010.class);
        models.put("10012", CmsModel10012.class);
        models.put("20005", Cms4Model20005.class);
        models.put("10020003", Cms4Model20003.class);
        models.put("20004", Cms4Model20004.class);
        models.put("10020004", com.quarinex.template.activity.model.Cms4Model20004.class);
        models.put("20003", com.quarinex.template.model.Cms4Model20003.class);
        models.put("10020005", com.quarinex.template.activity.model.Cms4Model20005.class);
        models.put("10020006", Cms4Model20006.class);
        models.put("20001", Cms4Model20001.class);
        models.put("10020001", com.quarinex.template.activity.model.Cms4Model20001.class);
        models.put("10020007", Cms4Model20007.class);
        models.put("20007", com.quarinex.template.model.Cms4Model20007.class);
        models.put("20006", com.quarinex.template.model.Cms4Model20006.class);
        models.put("10007", CmsModel10007.class);
        models.put("10009", CmsModel10009.class);
        models.put("10031213", Cms4Model31213.class);
        models.put("10002", CmsModel10002.class);
        models.put("10001", CmsModel10001.class);
        models.put("10004", CmsModel10004.class);
        models.put("10003", CmsModel10003.class);
        models.put("10006", CmsModel10006.class);
        models.put("10005", CmsModel10005.class);
    }

    @Override
    public Class<? extends CmsModel> getParseModel(String tmpid) {
        // Throws NullPointerException if loadInto has not run, because models is still null. An
        // unknown tmpid returns null.
        return models.get(tmpid);
    }
}

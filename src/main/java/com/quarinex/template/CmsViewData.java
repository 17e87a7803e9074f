package com.quarinex.template;

import com.quarinex.template.model.CmsModel;

import java.util.ArrayList;

/**
 * The registered CMS view and model roots, in registration order.
 */
public final class CmsViewData {

    private static final CmsViewData INSTANCE = new CmsViewData();

    private final ArrayList<ICmsViewRoot> cmsViewsList = new ArrayList<>();
    private final ArrayList<ICmsModelRoot> cmsModelsList = new ArrayList<>();

    private CmsViewData() {
    }

    public static CmsViewData getInstance() {
        return INSTANCE;
    }

    public ArrayList<ICmsViewRoot> getCmsViewsList() {
        return cmsViewsList;
    }

    public ArrayList<ICmsModelRoot> getCmsModelsList() {
        return cmsModelsList;
    }

    public void addViewRoot(ICmsViewRoot root) {
        root.loadInto();
        cmsViewsList.add(root);
    }

    public void addModelRoot(ICmsModelRoot root) {
        root.loadInto();
        cmsModelsList.add(root);
    }

    /**
     * The model class of a template id: the first root that knows it wins; null when none does.
     */
    public Class<? extends CmsModel> findModelClass(String tmpid) {
        for (ICmsModelRoot root : cmsModelsList) {
            Class<? extends CmsModel> clz = root.getParseModel(tmpid);
            if (clz != null) {
                return clz;
            }
        }
        return null;
    }
}

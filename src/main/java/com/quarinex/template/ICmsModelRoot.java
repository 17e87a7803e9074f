package com.quarinex.template;

import com.quarinex.template.model.CmsModel;

/**
 * A CMS model registry (generated KW$$KCmsModel$$* tables): template id to model class.
 */
public interface ICmsModelRoot {

    void loadInto();

    Class<? extends CmsModel> getParseModel(String tmpid);
}

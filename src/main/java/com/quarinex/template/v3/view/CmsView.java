package com.quarinex.template.v3.view;

import com.quarinex.template.model.CmsModel;

import payload.CmsPayload;

/**
 * A CMS module view: bound with its model, the page's payload (the adapter) and the listener.
 */
public interface CmsView {

    void setData(CmsModel cmsModel, CmsPayload payload, CmsViewListener listener);
}

package com.quarinex.template.v3.core.floating;

import android.view.View;

import com.quarinex.template.model.CmsModel;

/**
 * Callbacks of a CMS page's floating views.
 */
public interface CmsFloatViewClickListener {

    void closeFloatView(View itemView, CmsModel model);

    void onCmsFloatViewReportEvent(Object object, int cmsId, String pageName, String itemSeat);
}

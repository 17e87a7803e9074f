package com.quarinex.template.v3.view;

import android.widget.ImageView;

import com.quarinex.template.model.CmsModel;
import com.quarinex.template.view.ImageSizeType;

/**
 * What a CMS page does for its module views: load an image, handle a click (param is the link),
 * report an event.
 */
public interface CmsViewListener {

    void onCmsViewDisplayImage(ImageView imageView, String url, ImageSizeType imageSizeType, int defaultDrawable);

    void onCmsViewClickListener(CmsModel cmsModel, String param, boolean isFloatView);

    void onCmsReportEvent(Object eventId, int reportType, String url, String anco, String extJson);
}

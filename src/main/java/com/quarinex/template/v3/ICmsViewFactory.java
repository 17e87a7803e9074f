package com.quarinex.template.v3;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Creates the holder of a CMS module view by its view type.
 */
public interface ICmsViewFactory {

    RecyclerView.ViewHolder createView(Context context, int cmsType);

    boolean isCmsView(int cmsType);
}

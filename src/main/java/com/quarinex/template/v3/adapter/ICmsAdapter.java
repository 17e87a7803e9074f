package com.quarinex.template.v3.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.template.v3.CmsData;
import com.quarinex.template.v3.ICmsViewFactory;
import com.quarinex.template.v3.core.floating.CmsFloatViewClickListener;
import com.quarinex.template.v3.view.CmsViewListener;

import payload.CmsPayload;

/**
 * A CMS list adapter as its module views and its delegate see it: the page data, factory and
 * listener, and the sticky-module hooks the delegate uses to pin a module over the list.
 */
public interface ICmsAdapter extends CmsPayload, CmsFloatViewClickListener {

    CmsData getCmsData();

    ICmsViewFactory getCmsViewFactory();

    CmsViewListener getCmsViewListener();

    void setRefreshFloatButton(boolean canAutoRefresh);

    boolean isHasStickyItem();

    boolean isStickyItem(int position);

    RecyclerView.ViewHolder onCreateStickyViewHolder(@NonNull ViewGroup container, int viewType);

    void onBindStickyViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    boolean showNoMoreView();
}

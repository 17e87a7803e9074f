/*
 * RecyclerView adapter that shows CmsModel items with sticky-item support, building each item's
 * view through a factory from the item's view type. It owns a CmsAdapterDelegate, which receives
 * anchor clicks, the attached RecyclerView and data refreshes. It passes itself to each bound
 * CmsView and forwards image, click and report callbacks to the CmsViewListener given at
 * construction.
 */
package com.quarinex.template.v3.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarinex.component.base.adapter.KWRecyclerLoadMoreAdapter;
import com.quarinex.component.base.adapter.RecyclerViewHolder;
import com.quarinex.template.model.CmsModel;
import com.quarinex.template.v3.CmsData;
import com.quarinex.template.v3.CmsViewFactory;
import com.quarinex.template.v3.ICmsViewFactory;
import com.quarinex.template.v3.core.CmsAdapterDelegate;
import com.quarinex.template.v3.core.auchor.IAnchorClickListener;
import com.quarinex.template.v3.core.floating.CmsFloatViewClickListener;
import com.quarinex.template.v3.view.CmsView;
import com.quarinex.template.v3.view.CmsViewFake;
import com.quarinex.template.v3.view.CmsViewListener;
import com.quarinex.template.view.ImageSizeType;

public class AppCmsAdapter extends KWRecyclerLoadMoreAdapter<CmsModel> implements IAnchorClickListener, ICmsAdapter {

    /**
     * Public and replaceable; it decides both whether a type is known and which view to create.
     */
    public ICmsViewFactory viewFactory = new CmsViewFactory();
    public CmsAdapterDelegate adapterDelegate;

    public CmsViewListener viewListener;
    /**
     * Last value given to setCmsData, kept even when the list is not refreshed; null until then.
     */
    public CmsData cmsData;

    public AppCmsAdapter(Context context, CmsViewListener listener, ViewGroup container) {
        this(context, listener, container, 0);
    }

    public AppCmsAdapter(Context context, CmsViewListener listener, ViewGroup container,int topPadding) {
        super(context);
        this.viewListener = listener;
        // The container and topPadding are handed only to the delegate, and the shorter
        // constructor uses a padding of 0.
        adapterDelegate = new CmsAdapterDelegate(context, this, container,topPadding);
    }

    @Override
    public void onAnchorClick(String anchor) {
        adapterDelegate.onAnchorClick(anchor);
    }

    public CmsModel getItem(int position) {
        // Out-of-range positions, e.g. -1 or getItemCount() itself, give null instead of throwing.
        return position >= 0 && position < getItemCount() ? mDatas.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        CmsModel item = getItem(position);
        // The view type sent to onCreateViewHolder is the model's own view type, which the factory
        // then looks up as a CMS type.
        return item.getViewType();
    }

    @Override
    public boolean isStickyItem(int position) {
        CmsModel item = getItem(position);
        int type = item.getType();
        // Stickiness uses getType, not the view type, so an item is sticky only when its type is
        // 9.
        return type == 9;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    private RecyclerView.ViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types the factory does not know get a CmsViewFake holder, so the list always receives a
        // view, just as the factory itself falls back when a build fails.
        if (viewFactory.isCmsView(viewType)) {
            return viewFactory.createView(mContext, viewType);
        } else {
            return RecyclerViewHolder.fromView(mContext, new CmsViewFake(mContext));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateStickyViewHolder(@NonNull ViewGroup container, int viewType) {
        return createItemViewHolder(container, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    @Override
    public void onBindStickyViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemView(holder, position);
    }

    private void bindItemView(@NonNull RecyclerView.ViewHolder holder, int position) {
        CmsModel item = getItem(position);
        View view = holder.itemView;
        // Only views that are CmsView receive data; the adapter itself is passed for both of the
        // last two arguments.
        if (view instanceof CmsView) {
            CmsView cmsView = (CmsView) view;
            cmsView.setData(item, this, this);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        adapterDelegate.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Sticky items are always enabled, while load-more and the no-more footer are both switched
     * off.
     */
    @Override
    public boolean isHasStickyItem() {
        return true;
    }

    @Override
    public boolean needLoadMore() {
        return false;
    }

    @Override
    public boolean showNoMoreView() {
        return false;
    }

    @Override
    public CmsData getCmsData() {
        return cmsData;
    }

    @Override
    public ICmsViewFactory getCmsViewFactory() {
        return viewFactory;
    }

    @Override
    public CmsViewListener getCmsViewListener() {
        return viewListener;
    }


    @Override
    public void onCmsViewDisplayImage(ImageView imageview, String imagePath, ImageSizeType imageSizeType, int shapeType) {
        // This and the other forwarding callbacks drop the event when no listener was given.
        if (viewListener != null) {
            viewListener.onCmsViewDisplayImage(imageview, imagePath, imageSizeType, shapeType);
        }
    }

    @Override
    public void onCmsViewClickListener(CmsModel itemModel, String actionType, boolean isClick) {
        if (viewListener != null) {
            viewListener.onCmsViewClickListener(itemModel, actionType, isClick);
        }
    }

    @Override
    public void onCmsReportEvent(Object object, int cmsId, String pageName, String itemSeat, String event) {
        if (viewListener != null) {
            viewListener.onCmsReportEvent(object, cmsId, pageName, itemSeat, event);
        }
    }

    public void setCmsData(CmsData cmsData, boolean canAutoRefresh) {
        this.cmsData = cmsData;
        // Without canAutoRefresh the data is only stored, and the shown list and the delegate stay
        // as they were; with it, the list is replaced and the delegate is notified with true.
        if (canAutoRefresh) {
            setData(cmsData.modelList);
            adapterDelegate.notifyDataSetChanged(cmsData, true);
        }
    }

    @Override
    public void setRefreshFloatButton(boolean canAutoRefresh) {
        adapterDelegate.setRefreshFloatButton(canAutoRefresh);
    }

    public void refreshFloatButton() {
        // Re-notifies the delegate with the stored data but false instead of true, and leaves the
        // list untouched.
        adapterDelegate.notifyDataSetChanged(cmsData, false);
    }

    @Override
    public void closeFloatView(View itemView, CmsModel model) {
        // Float-view events reach the listener only if it also implements
        // CmsFloatViewClickListener; otherwise they are ignored.
        if (viewListener != null && viewListener instanceof CmsFloatViewClickListener) {
            CmsFloatViewClickListener floatViewClickListener = (CmsFloatViewClickListener) viewListener;
            floatViewClickListener.closeFloatView(itemView, model);
        }
    }

    @Override
    public void onCmsFloatViewReportEvent(Object object, int cmsId, String pageName, String itemSeat) {
        if (viewListener != null && viewListener instanceof CmsFloatViewClickListener) {
            CmsFloatViewClickListener cmsFloatViewClickListener = (CmsFloatViewClickListener) viewListener;
            cmsFloatViewClickListener.onCmsFloatViewReportEvent(object, cmsId, pageName, itemSeat);
        }
    }

}

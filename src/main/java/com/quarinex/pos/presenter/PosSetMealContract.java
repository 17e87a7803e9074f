/*
 * Declares the service-sale list contract: the presenter searches by keyword and loads service
 * items into a callback, the view adds nothing to the base refresh view, and ImageBinder fills an
 * ImageView for one item.
 */
package com.quarinex.pos.presenter;

import android.widget.ImageView;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.PosServiceSaleModel;

import callback.DataCallback;

public interface PosSetMealContract {
    interface ServicePresenter extends BaseRecyclerRefreshContact.Presenter<PosServiceSaleModel> {
        void searchService(String keyword);

        void loadServices(DataCallback<PosServiceSaleModel> callback);
    }

    interface View extends BaseRecyclerRefreshContact.View {
    }


    interface ImageBinder {
        void bindImage(ImageView view, PosServiceSaleModel item);
    }
}

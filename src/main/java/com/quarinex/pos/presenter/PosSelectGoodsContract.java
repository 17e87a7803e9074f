/*
 * Declares what the goods-selection screen and its presenter offer each other: loading a product's
 * detail, receiving the goods list with its flags, collecting the selection, adding a gift to the
 * cart and stepping through selected items by index.
 */
package com.quarinex.pos.presenter;

import android.os.Bundle;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.QueryGoodsResponse;

import java.util.List;

public interface PosSelectGoodsContract {

    interface Presenter extends BaseRecyclerRefreshContact.Presenter<QueryGoodsResponse.ProductsBean.RowsBean> {
        void loadSpuDetail(String skuId);

        void setGoodsList(List<QueryGoodsResponse.ProductsBean.RowsBean> goodsList, String posId, String uid, boolean isGiftMode, boolean isShowStockList, boolean isBatchMode, boolean isSkipCheck);
        void collectSelected();

        void addGiftToCart();

        /**
         * Chooses which selected item is handled next; in the presenter an index past the end
         * closes the screen.
         */
        void setIndex(int index);
    }

    interface View extends BaseRecyclerRefreshContact.View {
        void navigateTo(String path, Bundle bundle);
    }

    interface Model {
    }

    /** The screen the goods list adapter reports to. */
    interface GoodsCallback {
    }
}

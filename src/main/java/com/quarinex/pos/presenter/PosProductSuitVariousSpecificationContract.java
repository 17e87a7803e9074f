/*
 * Contract for a screen that picks product specifications: the view and presenter add nothing to
 * their base types, and Callback2 carries the screen's actions.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.QueryGoodsResponse;

public interface PosProductSuitVariousSpecificationContract {
    public interface View extends BaseRecyclerRefreshContact.View {
    }
    public interface Presenter {
    }
    public interface Callback2{
        /**
         * Passes one chosen product row along with its uid, SPU code, quantity and the two option
         * flags.
         */
        void addProduct(QueryGoodsResponse.ProductsBean.RowsBean rowsBean,String uid,String spuCode,int number,boolean isCheckPos,boolean isBatch);
        void bindVecPo(QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean vecBindPoBean);
        void onConfirm();
        void onCancel();

        void onReset();
    }
}

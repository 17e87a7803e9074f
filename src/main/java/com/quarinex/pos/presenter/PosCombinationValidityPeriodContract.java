package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.QueryGoodsResponse;

/**
 * Contract for picking the validity batches of each lot-controlled child of a combination item.
 */
public interface PosCombinationValidityPeriodContract {

    interface View extends BaseRecyclerRefreshContact.View {
    }

    interface Presenter extends BaseRecyclerRefreshContact.Presenter<QueryGoodsResponse.ProductsBean.RowsBean.VecBindPoBean> {

        /** Queries the batches of the comma-separated child goods codes. */
        void queryValidityBatches(String barcodes);

        void loadGoods(QueryGoodsResponse.ProductsBean.RowsBean goods, String posId, String uid, int resultIndex, boolean batchMode, boolean closeOnSuccess);

        void submitBatchInfo();

        void submitGift();

        void submitMain();

        void submit();
    }
}

/*
 * Defines the screen for choosing a validity period for a single product. The view lists period
 * detail entries and can clear its selection. The presenter loads and shows those details and adds
 * the product with its sale parameters. Listener relays row clicks and selection resets from the
 * list.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.model.SingleValidityPeriodResponse2;

import java.util.List;

public interface PosSingleValidityPeriodContract {

    interface View extends BaseRecyclerRefreshContact.View {

        void showValidityPeriods(List<SingleValidityPeriodResponse2.ResultBean.DetailListBean> detailList);

        void clearSelection();

    }

    interface Presenter extends BaseRecyclerRefreshContact.Presenter<SingleValidityPeriodResponse2.ResultBean.DetailListBean> {

        void loadDetails();

        void showDetails();

        /**
         * Takes the product row, the chosen SKU id, the price as a string, the sale property code,
         * the flags isMpay, isGift and isSkuList, and a threshold amount string.
         */
        void addProduct(QueryGoodsResponse.ProductsBean.RowsBean model, String skuId, String cashSalePrice, int saleProperty, boolean isMpay, boolean isGift, boolean isSkuList, String thresholdAmount);

        void confirm();

        void refresh();

        void complete();

        void finish();
    }

    interface Listener {

        void setValueOnClickListener(SingleValidityPeriodResponse2.ResultBean.DetailListBean listBean);

        void clearSelection();

    }
}

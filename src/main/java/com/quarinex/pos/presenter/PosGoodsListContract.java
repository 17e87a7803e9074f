/*
 * Declares the callbacks between the cart list screen and its logic: row events for one cart SKU,
 * the display operations of the cart view, and a product view that also shows sale lines, totals
 * and a loading flag.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.PosGoodsSale;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.view.DelView;

import java.util.List;

public interface PosGoodsListContract {


    interface SkuClickListener {
        void onDeleteClick(DelView View, QueryShopCarResponse.SkuListBean skuListBean);

        void onSelectChanged(QueryShopCarResponse.SkuListBean skuListBean, boolean isSelect);

        /**
         * android.view.View is written out in full because the nested View interface shadows the
         * short name throughout this contract.
         */
        void showTags(android.view.View itemView, List<String> goodTags);

        void setAddClickListener(QueryShopCarResponse.SkuListBean skuListBean);

        void setSubtractClickListener(QueryShopCarResponse.SkuListBean skuListBean);

        void setValueOnClickListener(QueryShopCarResponse.SkuListBean skuListBean);

        void setDpzkClickListener(QueryShopCarResponse.SkuListBean skuListBean);

        void setPriceClickListener(QueryShopCarResponse.SkuListBean skuListBean);

        void setSaleManClickListener(QueryShopCarResponse.SkuListBean skuListBean);
    }
    interface View extends BaseRecyclerRefreshContact.View {
        //弹窗提醒
        void showToast4(String msg);

        void showDialog(String msg);

        void dismissDialog();

        void showTitle(String title);

        boolean isShowSaleManDialog();

        void scrollToTop();

        void showEmpty();

        void clearCart();

        void setButtonEnabled(String msg, boolean enable);

        void refreshList();

        void showSkuList(List<QueryShopCarResponse.SkuListBean> skuList, String posnum, boolean isOrder);

        void hideLoading();
    }

    interface ProductView extends View {

        /**
         * The total arrives as a String and isOrder is a boxed Boolean, so implementations can
         * receive null for it.
         */
        void showProducts(List<PosGoodsSale> list, String totalPrice, Boolean isOrder,String contractno,String contractimage);

        void setLoading(boolean flag);

    }
}

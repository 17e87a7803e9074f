/*
 * Contract for picking gift goods under a spend-threshold gift rule. The Presenter pages gift SKUs
 * for a rule, store and barcode, changes one SKU by position, adds a scanned product, and resets
 * or reloads the selection. The View shows gift dialogs, shows a price and opens pages for a
 * result. GiftSelectListener carries each row's increase, decrease and select taps together with
 * its position.
 */
package com.quarinex.pos.presenter;

import android.os.Bundle;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.model.QueryGoodsResponse;

/**
 * @desc pos业务中，选择满赠规则的商品赠品页面
 */

public interface PosSelectGiftContract {

    interface View extends BaseRecyclerRefreshContact.View{
        void showGiftDialog(String title, Bundle bundle, int type);

        void setPrice(String price);

        void navigateForResult(String path, Bundle bundle, int requestCode);

    }
    interface Presenter extends BaseRecyclerRefreshContact.Presenter<PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean>{

        void setKeyword(String keyword);

        /**
         * 查询所有赠品
         * @param rulesBean
         * @param page
         * @param selectStoreId
         * @param barcode
         */
        void queryGifts(PosGiftSaleResponse.ResultBean.RuleListBean rulesBean, int page, String selectStoreId, String barcode);

        void updateSku(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int position);

        void addProduct(QueryGoodsResponse.ProductsBean.RowsBean rowsBean, String barcode);

        void resetSelection();

        void reloadRules();

    }

    interface GiftSelectListener{
        void onSkuIncrease(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int pos);

        void onSkuDecrease(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int pos);

        void onSkuSelect(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int pos);
    }
}

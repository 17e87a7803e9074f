/*
 * Gradient variant of the gift-selection contract, where the list rows are the rule's StagesBean
 * tiers instead of single SKUs. The Presenter keeps the same query, update, add, reset and reload
 * operations and adds selectStage, which takes a stage number and a position. The View gets
 * setPrice and navigateTo. GradientGiftListener forwards SKU increase, decrease and select taps
 * from the rows, plus stage selection and a stage reset.
 */
package com.quarinex.pos.presenter;

import android.os.Bundle;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.PosGiftSaleResponse;
import com.quarinex.pos.model.QueryGoodsResponse;

/**
 * @desc pos业务中，选择满赠规则-》梯度类型的商品赠品页面
 */

public interface PosSelectGiftGradientContract {

    interface View extends BaseRecyclerRefreshContact.View{
        void setPrice(String price);

        void navigateTo(String path, Bundle bundle, int request);

    }

    interface Presenter extends BaseRecyclerRefreshContact.Presenter<PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean>{

        void setKeyword(String keyword);

        /**
         * 查询所有赠品
         * @param rulesBean
         * @param page
         * @param selectStoreId
         * @param barcode
         */
        void queryGifts(PosGiftSaleResponse.ResultBean.RuleListBean rulesBean, int page, String selectStoreId, String barcode);

        /**
         * updateSku still takes a SkuListBean and a position, so single SKUs can be changed even
         * though the list rows are stages.
         */
        void updateSku(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int position);

        void addProduct(QueryGoodsResponse.ProductsBean.RowsBean rowsBean, String barcode);

        void resetSelection();

        void reloadRules();

        void selectStage(PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean item, int stageNum, int pos);

    }

    interface GradientGiftListener{
        void onSkuIncrease(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int pos);

        void onSkuDecrease(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int pos);

        void onSkuSelect(PosGiftSaleResponse.ResultBean.RuleListBean.SkuListBean item, int pos);

        void onStageSelect(PosGiftSaleResponse.ResultBean.RuleListBean.StagesBean item, int stageNum, int pos);

        void onStageReset();
    }
}

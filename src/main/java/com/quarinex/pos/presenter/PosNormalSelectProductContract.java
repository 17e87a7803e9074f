/*
 * Contract for the product-selection screen. SelectProductActions adds a chosen query-result row
 * to the cart, either with a quantity or as a gift, and View reports submit and gift outcomes back
 * to the screen.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.QueryGoodsResponse;

/**
 * 商品选择相关功能：选择商品、提交选择等
 */
public interface PosNormalSelectProductContract {

    /**
     * 选择商品的动作
     */
    interface SelectProductActions {
        void addProductToCart(QueryGoodsResponse.ProductsBean.RowsBean goodsItem, int num);

        void addGift(QueryGoodsResponse.ProductsBean.RowsBean goodsItem);
    }

    interface View extends BSBaseView {
        void onSubmitSuccess();

        void onGiftAddSuccess();

        void showGiftError(String message);

        void showErrorMessage(String message);
    }
}

/*
 * Declares the contract between a normal-return screen and its presenter. NormalReturnActions
 * lists the operations the screen can ask for: querying a product by code, adding, removing or
 * re-counting cart lines, applying discounts, loading system parameters and submitting the return.
 * View lists the callbacks that push results and errors back to the screen. View extends
 * BSBaseView, so every implementation also carries that base view's members. Only signatures are
 * declared here, so call order and shared state are decided by the implementations.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.PosBaseProductModel;
import com.quarinex.pos.model.PosGoodsSale;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.model.QueryShopCarResponse;
import com.quarinex.pos.model.SystemParamsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通退货的接口契约
 */
public interface PosNormalReturnContract {

    /**
     * 普通退货的动作
     */
    interface NormalReturnActions {
        void addSkuToCart(int num, boolean isIgnore, QueryShopCarResponse.SkuListBean shopCarItem, String submitType, String originalSpuId);

        void getSystemParams();

        void updateQuantity(String erpCode, int num, int position, int isBatchSale, String recognizePromotion);

        void removeSku(QueryShopCarResponse.SkuListBean shopCartItem);

        void submitReturn(String num, String recognizePromotion);

        void reset();

        void setBatchEnabled(boolean isClick);

        void onQueryError(String error);

        void setScanEnabled(boolean isScan);

        void removeReturnProduct(QueryGoodsResponse.ProductsBean.RowsBean goodsItem);

        void queryProductByCode(String content, String codeType);

        void refreshCart();

        void chooseReturnProduct(QueryGoodsResponse.ProductsBean.RowsBean goodsItem);

        void getSysParams();

        void changeSkuNum(int proDiscount, boolean isForce, QueryShopCarResponse.SkuListBean skuListBean, String erpCode, String submitType);

        void applyDiscount(String discount, boolean isAdjust);

        void showBarcodeError(String message);

        void showAlert(String message);

        void showMessage(String message);
    }

    interface View extends BSBaseView {
        void showProductList(String unused, ArrayList<PosBaseProductModel> data);

        void getProductDiscountSuccess();

        void showWarning(String message);

        void showStockError(String message);

        void showBatchError(String message);

        void clearInput();

        void showCouponMessage(String message);

        void finishView();

        void updateProductPrice(String startTime, ArrayList<PosBaseProductModel> data);

        void showErrorMessage(String message);

        void showProductSelection(String message, ArrayList<PosBaseProductModel> data);

        void showSystemParams(ArrayList<SystemParamsInfo> data);

        void showDiscountError(String message);

        void showPriceError(String message);

        void showShopCart(QueryShopCarResponse data);

        void refreshShopCart(QueryShopCarResponse data);

        void showOperationSuccess();

        void hideSaleManDialog();

        void showSelectError(String message);

        /**
         * isLoading is a boxed Boolean, so implementations should handle null as well as true and
         * false.
         */
        void showGoodsSaleList(List<PosGoodsSale> data, String selectedErpCode, Boolean isLoading);

        /**
         * This is the only View method that returns a value, so the presenter can read the
         * salesperson dialog's state from the screen instead of tracking it itself.
         */
        boolean isShowSaleManDialog();

        void showToastMessage(String message);

        void showProductListWithCount(String name, int count, ArrayList<PosBaseProductModel> data);
    }
}

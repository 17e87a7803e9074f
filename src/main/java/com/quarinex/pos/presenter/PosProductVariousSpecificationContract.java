/*
 * Declares the contract for the single-specification picker: actions load a product's SKU options
 * and confirm, submit or return one chosen SKU id, and the view only needs to render the filtered
 * spec list.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.QueryGoodsResponse;
import com.quarinex.pos.model.SpuDetailBean;

import java.util.List;

public interface PosProductVariousSpecificationContract {


    interface Actions {
        void load(QueryGoodsResponse.ProductsBean.RowsBean product, String posId, String uid, int finishIndex, boolean isGift, boolean isSkuSelect, boolean isNormalReturn);

        void confirm(String skuId);

        void submitGift(String skuId);

        void submitSku(String skuId);

        void returnSku(String skuId);
    }

    interface View extends BSBaseView {
        void showSpecList(List<SpuDetailBean.SpuSkulistBean> specList);
    }

    interface Model {
    }

}

/*
 * Defines the shopping-cart list screen. The view shows the cart rows and a total-discount text.
 * The presenter keeps the goods list and applies add, subtract, delete, quantity changes and reset
 * to it. ClickListener carries each row's button taps out of the list.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.refresh.BaseRecyclerRefreshContact;
import com.quarinex.pos.model.PosServiceSaleModel;

import java.util.List;

public interface PosShopCarContract {

    interface View extends BaseRecyclerRefreshContact.View {

        /**
         * @param totalDiscount 总优惠
         */
        void setCalculateValue(String totalDiscount);

    }


    interface Presenter extends BaseRecyclerRefreshContact.Presenter<PosServiceSaleModel> {

        void setGoodsList(List<PosServiceSaleModel> carModels);

        void updateGoodsList(List<PosServiceSaleModel> models);

        void setSubtractInfo(PosServiceSaleModel tag);

        void setAddInfo(PosServiceSaleModel tag);

        void setDelInfo(PosServiceSaleModel tag);

        /**
         * Sets a new quantity for one cart row; the price travels as a string.
         */
        void changeQuantity(int quantity, String price, PosServiceSaleModel ruleListModel);

        /**
         * 重置
         */
        void reset();
    }

    interface ClickListener {

        void setSubtractClickListener(PosServiceSaleModel carModel);

        void setAddClickListener(PosServiceSaleModel carModel);

        void setDelClickListener(PosServiceSaleModel carModel);

        void setAmountClickListener(PosServiceSaleModel carModel);

        void setDiscountClickListener(PosServiceSaleModel carModel);

        void setSaleManClickListener(PosServiceSaleModel carModel);

    }
}

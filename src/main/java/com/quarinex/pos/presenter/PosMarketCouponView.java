/*
 * View callbacks for a market coupon screen that receive a coupon list, a base URL and bill
 * products; both lists may be null, but the URL must not be.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;
import com.quarinex.pos.model.PosBillProductModel;
import com.quarinex.pos.model.PosMarketCouponModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PosMarketCouponView extends BSBaseView {

    void setCouponList(@Nullable List<PosMarketCouponModel> posRedeemList);

    void setBaseUrl(@NotNull String baseUrl);

    void setBillProducts(@Nullable ArrayList<PosBillProductModel> mPosBillProductModels);
}

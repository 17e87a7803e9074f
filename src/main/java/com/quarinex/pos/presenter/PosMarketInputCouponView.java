/*
 * View callback that receives a single integer result code for a coupon entry.
 */
package com.quarinex.pos.presenter;

import com.quarinex.common.base.BSBaseView;

public interface PosMarketInputCouponView extends BSBaseView {

    void onCouponResult(int getcCouponResultCode);

}

/*
 * Receives the result of a payment check started by checkCompulsoryPay. If payment is owed, it
 * shows a reminder dialog wired to PaymentReminderAction; otherwise it continues with the
 * shop-list load when enabled is true, or with confirming the return order when false.
 */
package com.quarinex.pos.ui.returngoods;

import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.pos.presenter.CommonContract;

import util.DateUtil;

class PaymentReminderCallback extends CommonContract.CommonCallback {
    public final PosProductReturnActivity activity;
    /**
     * Mirrors the showDialog argument of checkCompulsoryPay: true on startup, false from the
     * settle button.
     */
    public final boolean enabled;

    public PaymentReminderCallback(PosProductReturnActivity activity, boolean enabled) {
        this.activity = activity;
        this.enabled = enabled;
    }

    @Override
    public void onCheckResult(boolean isNeedPay) {
        super.onCheckResult(isNeedPay);
        if (isNeedPay) {
            BaseConfirmDialog.newInstanceWithButtons("缴款提醒\n\n收银日期" + DateUtil.getDateOffset(-1, 1) + "未缴款，不能开单结算，请先缴款", true, true, "取消", "去缴款", new PaymentReminderAction(this))
                    .show(activity.getSupportFragmentManager(), null);
        } else if (enabled) {
            PosProductReturnActivity.loadShopListFromDialog(activity);
        } else {
            PosProductReturnActivity.confirmReturnOrderStatic(activity);
        }
    }
}

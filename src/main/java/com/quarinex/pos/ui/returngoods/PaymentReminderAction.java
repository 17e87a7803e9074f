/*
 * Handles the buttons of the payment reminder dialog that PaymentReminderCallback builds: confirm
 * opens the cashier payment route with gotoPayment set to true, and cancel continues the shop-list
 * load only when the callback's enabled flag is set.
 */
package com.quarinex.pos.ui.returngoods;

import callback.ActionCallback;

import android.os.Bundle;

import com.quarinex.router.Router;

class PaymentReminderAction implements ActionCallback {
    public final PaymentReminderCallback reminder;

    public PaymentReminderAction(PaymentReminderCallback reminder) {
        this.reminder = reminder;
    }

    @Override
    public void onConfirm() {
        PaymentReminderCallback current = reminder;
        if (current.enabled) {
            // Arms a one-shot reload: the next PosCashierPayRefreshEvent that finds an empty cart
            // clears this flag and calls loadShopListData.
            PosProductReturnActivity.setPayRefreshPending(current.activity, true);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("gotoPayment", true);
        bundle.putBoolean("canFix", false);
        Router.getInstance().build("poscashierpayment")
                .with(bundle)
                .navigation(PosProductReturnActivity.getPayContext(reminder.activity));
    }

    @Override
    public void onCancel() {
        PaymentReminderCallback current = reminder;
        if (current.enabled) {
            PosProductReturnActivity.loadShopListFromDialog(current.activity);
        }
    }
}

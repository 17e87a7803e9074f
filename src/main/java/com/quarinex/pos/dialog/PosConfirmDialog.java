package com.quarinex.pos.dialog;

import com.quarinex.common.dialog.BaseConfirmDialog;

import callback.ActionCallback;

/**
 * The "payment complete" confirmation of the checkout: one button, not cancelable.
 */
public final class PosConfirmDialog {

    private PosConfirmDialog() {
    }

    public static BaseConfirmDialog newInstance(ActionCallback callback) {
        return new BaseConfirmDialog.Builder().setTitle("提示").setContent("支付完成").setCancelable(false)
                .setShowCancel(false).setCallback(callback).build();
    }
}

/*
 * Builds a PosInputDialog whose title and hint ask for an authorisation number. It adapts the
 * generic InputCallback to ClearPromotionCallback, and the base dialog's buttons drive that
 * adapter.
 */
package com.quarinex.pos.dialog;

import android.os.Bundle;

import input.InputCallback;

/**
 * Asks for the authorisation number that clears the order's promotions.
 */
public class PosClearPromotionDialog extends PosInputDialog {

    public interface ClearPromotionCallback {
        void onConfirm(String authNumber);

        void cancel();
    }

    /**
     * callback is dereferenced with no null check, so it must not be null.
     */
    public static PosClearPromotionDialog newInstance(final ClearPromotionCallback callback) {
        PosClearPromotionDialog dialog = new PosClearPromotionDialog();
        Bundle args = new Bundle();
        args.putString("title", "清除促销");
        args.putString("message", "请输入授权号");
        dialog.setArguments(args);
        dialog.setListener(new InputCallback() {
            @Override
            public void onConfirm(String content) {
                callback.onConfirm(content);
            }

            @Override
            public void onCancel() {
                callback.cancel();
            }
        });
        return dialog;
    }
}

/*
 * Creates a loading dialog whose message and cancelability travel in its arguments, and lets the
 * caller swap the message while it shows through the base dialog's updateMessage.
 */
package com.quarinex.pos.dialog;

import android.os.Bundle;

import com.quarinex.common.dialog.BaseLoadingDialog;

/**
 * The POS loading dialog with a message that can change while shown (the pay retry hint).
 */
public class LoadingDialog extends BaseLoadingDialog {

    public static LoadingDialog newInstance(String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putBoolean("cancelable", cancelable);
        dialog.setArguments(args);
        // Set on the field as well as in the arguments. onCreate reads the argument back, so a
        // dialog the system recreates from saved state still gets the value.
        dialog.cancelable = cancelable;
        return dialog;
    }

    private boolean cancelable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The field's current value is the default when the key is absent.
            cancelable = getArguments().getBoolean("cancelable", cancelable);
        }
        setCancelable(cancelable);
    }

    public void setMessage(String message) {
        updateMessage(message);
    }
}

package com.quarinex.common.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Receives a dialog's dismiss, key and show events; onKey returns true when it has handled the
 * key.
 */
public interface DialogEventListener extends callback.DialogCallback {
    void onDismiss(DialogInterface dialog);
    boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event);
    void onShow(DialogInterface dialog);
}

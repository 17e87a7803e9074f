package com.quarinex.component.function.toast;

import android.content.Context;

/**
 * How the shell shows a toast; ToastManager forwards to it.
 */
public interface ToastCallback {
    void showToast(Context context, int msgId);

    void showToast(Context context, String msg);
}

/*
 * Wraps an optional ToastCallback given through the Builder. Both show overloads go through the
 * matching showToast override, which forwards to that callback only when it is non-null, so a
 * manager built without setCallback drops every message.
 */
package com.quarinex.component.function.toast;

import android.content.Context;

/**
 * The toast handle of ComponentHub: {@code show} forwards to the shell's callback; without one,
 * nothing is shown.
 */
public class ToastManager implements ToastCallback {

    /**
     * Fixed at construction and possibly null, which is why both showToast overrides check it.
     */
    private final ToastCallback callback;

    private ToastManager(ToastCallback callback) {
        this.callback = callback;
    }

    public void show(Context context, String msg) {
        showToast(context, msg);
    }

    public void show(Context context, int msgId) {
        showToast(context, msgId);
    }

    @Override
    public void showToast(Context context, int msgId) {
        if (callback != null) {
            callback.showToast(context, msgId);
        }
    }

    @Override
    public void showToast(Context context, String msg) {
        if (callback != null) {
            callback.showToast(context, msg);
        }
    }

    public static class Builder {
        private ToastCallback callback;

        public Builder setCallback(ToastCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Calling build before setCallback gives a manager whose calls do nothing.
         */
        public ToastManager build() {
            return new ToastManager(callback);
        }
    }
}

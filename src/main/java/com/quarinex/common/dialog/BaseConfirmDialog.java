/*
 * Builds an AlertDialog confirm dialog from fields filled by Builder, which every factory uses, or
 * by the chainable setters. onSaveInstanceState saves the fields and onCreate restores them and
 * applies the cancelable flag to the fragment; onCreateDialog then reads them, so settings must be
 * in place before the dialog is shown. Each button dismisses the fragment and then calls onConfirm
 * or onCancel on the callback. The callback is not in the saved state, so a dialog recreated by
 * the system only closes when a button is pressed.
 */
package com.quarinex.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import callback.ActionCallback;

/**
 * The confirm dialog: an optional title, a message, a confirm button and (unless hidden) a cancel
 * button; each button closes the dialog and tells the callback. In the factories the first flag
 * says whether the dialog may be cancelled (back key, touch outside), the second, where given,
 * whether the cancel button is shown (shown when not given).
 */
public class BaseConfirmDialog extends BaseDialogFragment {

    private String title;
    private String content;
    /**
     * Applied to the fragment's cancelable flag (back key) in onCreate and to
     * cancel-on-touch-outside in onCreateDialog.
     */
    private boolean dialogCancelable = true;
    private boolean showCancel = true;
    private String cancelText = "取消";
    private String confirmText = "确定";
    /**
     * A Gravity value for the message text; only Builder.setContentGravity changes it.
     */
    private int contentGravity = Gravity.CENTER;
    /**
     * Kept in memory only; when it is null the buttons just close the dialog.
     */
    private ActionCallback callback;

    /**
     * Bundle keys used by onSaveInstanceState and onCreate; every field except the callback has
     * one.
     */
    private static final String KEY_TITLE = "confirm_dialog_title";
    private static final String KEY_CONTENT = "confirm_dialog_content";
    private static final String KEY_CANCELABLE = "confirm_dialog_cancelable";
    private static final String KEY_SHOW_CANCEL = "confirm_dialog_show_cancel";
    private static final String KEY_CANCEL_TEXT = "confirm_dialog_cancel_text";
    private static final String KEY_CONFIRM_TEXT = "confirm_dialog_confirm_text";
    private static final String KEY_GRAVITY = "confirm_dialog_gravity";

    // ---- factories (one dialog, the names its callers use)

    public static BaseConfirmDialog newInstance(String content) {
        // Content only: cancelable, cancel button shown, default button texts, no callback.
        return new Builder().setContent(content).build();
    }

    /**
     * No title; the cancel button is shown.
     */
    public static BaseConfirmDialog newInstance(String content, boolean cancelable, ActionCallback callback) {
        return new Builder().setContent(content).setCancelable(cancelable).setCallback(callback).build();
    }

    /**
     * With a title; a null or empty title is left out of the dialog, so content-only callers can
     * use this too.
     */
    public static BaseConfirmDialog newInstance(String title, String content, boolean cancelable, ActionCallback callback) {
        return new Builder().setTitle(title).setContent(content).setCancelable(cancelable).setCallback(callback).build();
    }

    /**
     * Lets the caller hide the cancel button, for example for a notice with one button.
     */
    public static BaseConfirmDialog newInstance(String content, boolean cancelable, boolean showCancel, ActionCallback callback) {
        return new Builder().setContent(content).setCancelable(cancelable).setShowCancel(showCancel).setCallback(callback).build();
    }

    /**
     * Null or empty button texts keep the defaults, because the Builder setters skip them.
     */
    public static BaseConfirmDialog newInstance(String content, boolean cancelable, boolean showCancel,
                                                String cancelText, String confirmText, ActionCallback callback) {
        return new Builder().setContent(content).setCancelable(cancelable).setShowCancel(showCancel)
                .setCancelText(cancelText).setConfirmText(confirmText).setCallback(callback).build();
    }

    /**
     * Same as the four-argument newInstance with a title; every other factory that takes a title
     * also leads there.
     */
    public static BaseConfirmDialog newTitleInstance(String title, String content, boolean cancelable, ActionCallback callback) {
        return newInstance(title, content, cancelable, callback);
    }

    public static BaseConfirmDialog createWithTitle(String title, String content, boolean cancelable, ActionCallback callback) {
        return newInstance(title, content, cancelable, callback);
    }

    public static BaseConfirmDialog createConfirm(String title, String content, boolean cancelable, ActionCallback callback) {
        return newInstance(title, content, cancelable, callback);
    }

    public static BaseConfirmDialog createTitleDialog(String title, String content, boolean cancelable, ActionCallback callback) {
        return newInstance(title, content, cancelable, callback);
    }

    /**
     * Like the four-argument createTitleDialog with cancelable set to true.
     */
    public static BaseConfirmDialog createTitleDialog(String title, String content, ActionCallback callback) {
        return newInstance(title, content, true, callback);
    }

    public static BaseConfirmDialog create(String title, String content, ActionCallback callback) {
        return newInstance(title, content, true, callback);
    }

    /**
     * Same as the newInstance that takes showCancel, as is newInstanceWithOptions.
     */
    public static BaseConfirmDialog newMessageInstance(String content, boolean cancelable, boolean showCancel, ActionCallback callback) {
        return newInstance(content, cancelable, showCancel, callback);
    }

    public static BaseConfirmDialog newInstanceWithOptions(String content, boolean cancelable, boolean showCancel, ActionCallback callback) {
        return newInstance(content, cancelable, showCancel, callback);
    }

    /**
     * Same as newInstance(content, cancelable, callback), as is createMessageDialog.
     */
    public static BaseConfirmDialog newSimpleInstance(String content, boolean cancelable, ActionCallback callback) {
        return newInstance(content, cancelable, callback);
    }

    public static BaseConfirmDialog createMessageDialog(String content, boolean cancelable, ActionCallback callback) {
        return newInstance(content, cancelable, callback);
    }

    /**
     * Same as the six-argument newInstance, as are the two factories that follow.
     */
    public static BaseConfirmDialog newInstanceWithButtons(String content, boolean cancelable, boolean showCancel,
                                                           String cancelText, String confirmText, ActionCallback callback) {
        return newInstance(content, cancelable, showCancel, cancelText, confirmText, callback);
    }

    public static BaseConfirmDialog createWithButtons(String content, boolean cancelable, boolean showCancel,
                                                      String cancelText, String confirmText, ActionCallback callback) {
        return newInstance(content, cancelable, showCancel, cancelText, confirmText, callback);
    }

    public static BaseConfirmDialog newCustomInstance(String content, boolean cancelable, boolean showCancel,
                                                      String cancelText, String confirmText, ActionCallback callback) {
        return newInstance(content, cancelable, showCancel, cancelText, confirmText, callback);
    }

    // ---- settings

    public BaseConfirmDialog setShowCancel(boolean showCancel) {
        // Read in onCreateDialog, so a change made after the dialog is created does not affect the
        // dialog already showing.
        this.showCancel = showCancel;
        return this;
    }

    public BaseConfirmDialog setDialogCancelable(boolean cancelable) {
        // Unlike Builder.setCancelable, this also sets the fragment's flag right away; onCreate
        // sets it again from the field.
        this.dialogCancelable = cancelable;
        setCancelable(cancelable);
        return this;
    }

    public BaseConfirmDialog setCallback(ActionCallback callback) {
        this.callback = callback;
        return this;
    }

    /** Shows the dialog over the activity. */
    public void show(FragmentActivity activity, String tag) {
        // Uses the activity's support fragment manager; tag becomes the fragment's tag.
        show(activity.getSupportFragmentManager(), tag);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isShowCancel() {
        return showCancel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Only on recreation: each value comes from the bundle, falling back to the field's
            // current value when the key is missing.
            title = savedInstanceState.getString(KEY_TITLE, title);
            content = savedInstanceState.getString(KEY_CONTENT, content);
            dialogCancelable = savedInstanceState.getBoolean(KEY_CANCELABLE, dialogCancelable);
            showCancel = savedInstanceState.getBoolean(KEY_SHOW_CANCEL, showCancel);
            cancelText = savedInstanceState.getString(KEY_CANCEL_TEXT, cancelText);
            confirmText = savedInstanceState.getString(KEY_CONFIRM_TEXT, confirmText);
            contentGravity = savedInstanceState.getInt(KEY_GRAVITY, contentGravity);
        }
        // Runs on every creation, so a value from Builder.setCancelable, which only sets the
        // field, reaches the fragment here.
        setCancelable(dialogCancelable);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_CONTENT, content);
        outState.putBoolean(KEY_CANCELABLE, dialogCancelable);
        outState.putBoolean(KEY_SHOW_CANCEL, showCancel);
        outState.putString(KEY_CANCEL_TEXT, cancelText);
        outState.putString(KEY_CONFIRM_TEXT, confirmText);
        outState.putInt(KEY_GRAVITY, contentGravity);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // A null or empty title gives a dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(content);
        // The fragment is dismissed before the callback runs; the cancel button below does the
        // same.
        builder.setPositiveButton(confirmText, (d, which) -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
        // When the cancel button is hidden, confirm is the only button.
        if (showCancel) {
            builder.setNegativeButton(cancelText, (d, which) -> {
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            });
        }
        AlertDialog dialog = builder.create();
        // Touching outside follows the same flag as the back key.
        dialog.setCanceledOnTouchOutside(dialogCancelable);
        // The message view is looked up once the dialog shows, when its content is in place; if it
        // is missing, its gravity is left unchanged.
        dialog.setOnShowListener(d -> {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null) {
                message.setGravity(contentGravity);
            }
        });
        return dialog;
    }

    /** Builds a BaseConfirmDialog step by step. */
    public static class Builder {
        /**
         * Every setter writes into this one instance and build() returns it, so build() always
         * gives the same dialog and later setter calls change that dialog.
         */
        private final BaseConfirmDialog dialog = new BaseConfirmDialog();

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setContent(String content) {
            dialog.content = content;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.dialogCancelable = cancelable;
            return this;
        }

        public Builder setShowCancel(boolean showCancel) {
            dialog.showCancel = showCancel;
            return this;
        }

        public Builder setNegativeVisible(boolean visible) {
            return setShowCancel(visible);
        }

        public Builder setCancelText(String cancelText) {
            // Null or empty keeps the current text, which is the default unless it was set
            // earlier; setConfirmText follows the same rule.
            if (!TextUtils.isEmpty(cancelText)) {
                dialog.cancelText = cancelText;
            }
            return this;
        }

        public Builder setNegativeText(String cancelText) {
            return setCancelText(cancelText);
        }

        public Builder setConfirmText(String confirmText) {
            if (!TextUtils.isEmpty(confirmText)) {
                dialog.confirmText = confirmText;
            }
            return this;
        }

        public Builder setPositiveText(String confirmText) {
            return setConfirmText(confirmText);
        }

        /**
         * The only way to set contentGravity; it takes effect when the dialog shows.
         */
        public Builder setContentGravity(int gravity) {
            dialog.contentGravity = gravity;
            return this;
        }

        public Builder setCallback(ActionCallback callback) {
            dialog.callback = callback;
            return this;
        }

        public BaseConfirmDialog build() {
            return dialog;
        }
    }
}

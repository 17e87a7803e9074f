/*
 * Wraps a data-binding dialog's content in a white vertical frame with two equal-width buttons
 * below it, unless isOptionEnabled() is false, in which case the content is returned alone.
 * Tapping a button runs onCancel or onConfirm, both of which close the dialog by default, and then
 * closes it again unless shouldBlockDismiss() is true. A subclass that blocks this and overrides
 * the two methods decides for itself when to close.
 */
package com.quarinex.common.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.quarinex.basic.base.jetpack.JPBaseDialogFragment;

/**
 * A data-binding dialog with 取消/确定 buttons under its content (when isOptionEnabled()).
 * A button calls onCancel/onConfirm, which close the dialog; unless shouldBlockDismiss(), the
 * dialog also closes after the call, so a subclass that blocks it closes it itself (super).
 */
public abstract class BaseCustomConfirmDialog<B extends ViewDataBinding> extends JPBaseDialogFragment<B> {

    public boolean isOptionEnabled() {
        return true;
    }

    /**
     * When true, the buttons leave closing to onConfirm and onCancel; an override that does not
     * call super keeps the dialog open.
     */
    public boolean shouldBlockDismiss() {
        return false;
    }

    public void onConfirm() {
        dismissAllowingStateLoss();
    }

    public void onCancel() {
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content view from the superclass; it may be null, and then the frame holds only the
        // buttons.
        View content = super.onCreateView(inflater, container, savedInstanceState);
        if (!isOptionEnabled()) {
            return content;
        }
        LinearLayout frame = new LinearLayout(inflater.getContext());
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setBackgroundColor(Color.WHITE);
        if (content != null) {
            frame.addView(content);
        }
        LinearLayout buttons = new LinearLayout(inflater.getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Each button has width 0 and weight 1, so the two share the row evenly.
        buttons.addView(button(inflater, "取消", v -> {
            onCancel();
            if (!shouldBlockDismiss()) {
                dismissAllowingStateLoss();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button(inflater, "确定", v -> {
            onConfirm();
            if (!shouldBlockDismiss()) {
                dismissAllowingStateLoss();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        frame.addView(buttons);
        return frame;
    }

    private static TextView button(LayoutInflater inflater, String text, View.OnClickListener listener) {
        TextView button = new TextView(inflater.getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // 14 dp of vertical padding converted to pixels with the screen density, for example 42 px
        // at a density of 3.
        int padding = (int) (14 * inflater.getContext().getResources().getDisplayMetrics().density);
        button.setPadding(0, padding, 0, padding);
        button.setOnClickListener(listener);
        return button;
    }

    /** Collects the dialog's arguments; a subclass builder adds its own and builds the dialog. */
    public static class Builder<T extends Builder<T>> {
        /**
         * Shared arguments: subclass builders put their values here and read them back through
         * getArgs.
         */
        protected final Bundle args = new Bundle();

        public Bundle getArgs() {
            return args;
        }
    }
}

/*
 * Shows a loading box that the user cannot cancel, with a spinner and an optional line of text.
 * newInstance puts the message into the fragment arguments, and onCreate copies it into the
 * message field unless updateMessage already set one. onCreateView builds the views in code and
 * then calls showMessage. updateMessage can be called before or after the view exists: until
 * onCreateView creates the TextView, the text waits in the field.
 */
package com.quarinex.common.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The loading dialog: a spinner and an optional message, not cancelable.
 */
public class BaseLoadingDialog extends DialogFragment {

    private static final String KEY_MESSAGE = "message";

    /**
     * Null until onCreateView runs, so showMessage must check it before use.
     */
    private TextView messageView;
    /**
     * Set by updateMessage, or read from the arguments in onCreate if still null.
     */
    private String message;

    public static BaseLoadingDialog getInstance() {
        return newInstance(null);
    }

    public static BaseLoadingDialog newInstance(String message) {
        BaseLoadingDialog dialog = new BaseLoadingDialog();
        Bundle args = new Bundle();
        args.putString(KEY_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and touches outside the box do not close it, so the host must dismiss it
        // itself.
        setCancelable(false);
        // The null check keeps a message that updateMessage set before onCreate from being
        // replaced by the argument value.
        if (message == null && getArguments() != null) {
            message = getArguments().getString(KEY_MESSAGE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the rounded panel from onCreateView
            // visible, without the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The density turns dp into pixels: at density 2.0 the padding is 32 px, the corner radius
        // 16 px and the gap above the text 16 px.
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        root.setBackground(background);
        root.addView(new ProgressBar(inflater.getContext()));
        messageView = new TextView(inflater.getContext());
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, padding / 2, 0, 0);
        root.addView(messageView);
        // Applies any message set before the view existed.
        showMessage();
        return root;
    }

    /** Changes the message shown (also before the dialog is shown). */
    public void updateMessage(String message) {
        this.message = message;
        showMessage();
    }

    public String getMessage() {
        return message;
    }

    private void showMessage() {
        if (messageView != null) {
            messageView.setText(message);
            // A null or empty message hides the text view, so only the spinner shows and no blank
            // gap is left.
            messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }
}

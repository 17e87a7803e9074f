/*
 * Shows a one-line input docked at the bottom of the screen. Builder collects the title and the
 * number-only flag in a Bundle, and build sets that Bundle as the fragment arguments. onCreateView
 * reads those arguments to build a title, an EditText and a confirm button in code. onStart then
 * stretches the window to full width at the bottom. On confirm, the text goes to the listener
 * found through the inherited getDialogListener, and the dialog closes whether or not a listener
 * was found.
 */
package com.quarinex.common.dialog.simple;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinex.component.dialog.KidDialogFragment;

/**
 * A one-line input at the bottom of the screen: a title, the input (text or numbers) and a
 * confirm button; the text goes to the OnInputListener of the host (see getDialogListener).
 */
public class AppSimpleInputBottomDialog extends KidDialogFragment {

    /**
     * Builder and onCreateView share these keys, so a key changed in one place must be changed in
     * the other.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_NUMBER = "number";

    /** Gets the confirmed text. */
    public interface OnInputListener {
        void onInput(String text);
    }

    /**
     * Kept as a field so the click handler reads the text as it is when the button is pressed.
     */
    private EditText input;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments an empty Bundle is used: the title is then null and getBoolean returns
        // false, so the input takes plain text.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int pad = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(inflater.getContext());
        title.setText(args.getString(KEY_TITLE));
        input = new EditText(inflater.getContext());
        input.setSingleLine(true);
        // Only numberInput sets the flag to true, which switches to the number keyboard; otherwise
        // the input is plain text.
        input.setInputType(args.getBoolean(KEY_NUMBER) ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
        Button confirm = new Button(inflater.getContext());
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            // The listener is looked up on every click rather than kept, so a host recreated in
            // the meantime still receives the text.
            OnInputListener listener = getDialogListener(this, OnInputListener.class);
            if (listener != null) {
                // The text is passed as typed: it is not trimmed and may be empty.
                listener.onInput(input.getText().toString());
            }
            // Closes the dialog even after the host's state was saved, where a plain dismiss would
            // throw.
            dismissAllowingStateLoss();
        });
        root.addView(title);
        root.addView(input);
        root.addView(confirm);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // Set in onStart because the dialog window exists by then; this makes the dialog full
            // width and as tall as its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Builds the dialog: its title and whether only numbers are typed. */
    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder title(String title) {
            args.putString(KEY_TITLE, title);
            return this;
        }

        /**
         * Once set, the flag cannot be cleared on this Builder.
         */
        public Builder numberInput() {
            args.putBoolean(KEY_NUMBER, true);
            return this;
        }

        public AppSimpleInputBottomDialog build() {
            AppSimpleInputBottomDialog dialog = new AppSimpleInputBottomDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}

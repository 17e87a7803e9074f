/*
 * Lays out in code a title, the amount prefixed with ¥, and two tappable rows; the first two lines
 * have no click listener. The arguments carry title, amount and hasPassword, and the callback is a
 * field set by newInstance. Both choices go through choose, which dismisses the dialog and reports
 * "0" or "1". Cancelling reports onCancel instead.
 */
package com.quarinex.pos.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import input.InputCallback;

/**
 * How a card payment is verified: "0" by scanning the member's code, "1" by the member's pay
 * password ("免密支付" when the member has none).
 */
public class PosSelectPassDialog extends DialogFragment {

    private InputCallback callback;

    public static PosSelectPassDialog newInstance(String title, String amount, boolean hasPassword, InputCallback callback) {
        PosSelectPassDialog dialog = new PosSelectPassDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("amount", amount);
        args.putBoolean("hasPassword", hasPassword);
        dialog.setArguments(args);
        dialog.callback = callback;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(text(inflater, args.getString("title"), null));
        // A null amount shows as "¥null", because string concatenation prints null as text.
        root.addView(text(inflater, "¥" + args.getString("amount"), null));
        root.addView(text(inflater, "扫码验证", v -> choose("0")));
        // Only the label depends on hasPassword, and both labels report "1". The caller therefore
        // has to decide from its own flag whether to ask for a password.
        root.addView(text(inflater, args.getBoolean("hasPassword") ? "密码验证" : "免密支付", v -> choose("1")));
        return root;
    }

    /**
     * A null listener leaves the line as plain text. Padding is given in pixels.
     */
    private static TextView text(LayoutInflater inflater, String text, View.OnClickListener listener) {
        TextView view = new TextView(inflater.getContext());
        view.setText(text);
        view.setPadding(32, 24, 32, 24);
        if (listener != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    /**
     * The dialog is dismissed first, with state loss allowed, so it closes even after state is
     * saved. With no callback the choice is simply dropped.
     */
    private void choose(String way) {
        dismissAllowingStateLoss();
        if (callback != null) {
            callback.onInput(way);
        }
    }

    @Override
    public void onCancel(@NonNull android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }
}

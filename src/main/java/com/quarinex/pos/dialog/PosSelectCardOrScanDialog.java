/*
 * Builds a small chooser in code: a title and two tappable rows, each tagged with the code it
 * reports. A tap dismisses the dialog and then passes that code to the callback's onInput. A back
 * press or a touch outside goes through onCancel to the callback's onCancel instead, so a single
 * choice ends in exactly one of the two calls.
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
 * Chooses how an amount is paid: "1" by the member's card/wallet, "0" by scanning a code.
 */
public class PosSelectCardOrScanDialog extends DialogFragment {

    private InputCallback callback;

    public static PosSelectCardOrScanDialog newInstance(String title, String amount, InputCallback callback) {
        PosSelectCardOrScanDialog dialog = new PosSelectCardOrScanDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("amount", amount);
        dialog.setArguments(args);
        dialog.callback = callback;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TextView title = new TextView(inflater.getContext());
        title.setText(args.getString("title"));
        root.addView(title);
        root.addView(option(inflater, "会员卡支付", "1"));
        root.addView(option(inflater, "扫码支付", "0"));
        return root;
    }

    /**
     * Each row closes the dialog before reporting its value. dismissAllowingStateLoss lets the tap
     * close the dialog even after the host's state has been saved, instead of throwing.
     */
    private View option(LayoutInflater inflater, String text, final String value) {
        TextView view = new TextView(inflater.getContext());
        view.setText(text);
        view.setTag(value);
        // setPadding takes raw pixels, not dp, so the row spacing changes with screen density.
        view.setPadding(24, 24, 24, 24);
        view.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (callback != null) {
                callback.onInput(value);
            }
        });
        return view;
    }

    @Override
    public void onCancel(@NonNull android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        if (callback != null) {
            callback.onCancel();
        }
    }
}

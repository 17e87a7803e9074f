/*
 * Builds a decimal input dialog for a line or whole-order discount and checks the typed value
 * against an upper limit before reporting it. The title follows mode and the hint follows type. On
 * confirm the text must parse as a BigDecimal and not exceed the limit; only then is
 * DiscountCallback told the value, the handcheck flag and the kind.
 */
package com.quarinex.pos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.math.BigDecimal;

import input.InputCallback;
import prefs.SpUtil;

/**
 * Hand discount of a line or an order: type 0 is a rate in percent (0-100), type 1 an amount
 * off that may not exceed the base amount. With the "handcheck" parameter on, the discount
 * needs the server's approval ({@code needsVerify}).
 */
public class PosDiscountDialog extends PosInputDialog {

    public interface DiscountCallback {
        void onDiscount(int type, String value, boolean needsVerify, String code, String name, String kind);
    }

    public static PosDiscountDialog newInstance(final Context context, final int type, String value, int mode,
                                                final String amount, int points, int kind,
                                                final DiscountCallback callback) {
        PosDiscountDialog dialog = new PosDiscountDialog();
        Bundle args = new Bundle();
        // Only mode 1 gives the order title; every other mode gets the line title.
        args.putString("title", mode == 1 ? "整单折扣" : "单品折扣");
        args.putString("message", type == 0 ? "请输入折扣率(0-100)" : "请输入折让金额(最多" + amount + ")");
        // An empty value, "0" or "null" shows an empty field instead of a default.
        args.putString("default", TextUtils.isEmpty(value) || "0".equals(value) || "null".equals(value) ? null : value);
        args.putString("type", "point");
        dialog.setArguments(args);
        dialog.setListener(new InputCallback() {
            @Override
            public void onInput(String content) {
                // Empty or non-numeric text is dropped silently. The base dialog still closes
                // afterwards, since closeOnConfirm stays true.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                BigDecimal input;
                try {
                    input = new BigDecimal(content);
                } catch (NumberFormatException e) {
                    return;
                }
                // For type 1 with amount "25.50", an input of 30 is refused with a toast, while
                // 25.50 passes because compareTo returns 0. An empty amount gives a limit of 0.
                BigDecimal limit = type == 0 ? new BigDecimal(100)
                        : new BigDecimal(TextUtils.isEmpty(amount) ? "0" : amount);
                if (input.compareTo(limit) > 0) {
                    Toast.makeText(context, type == 0 ? "折扣率不能大于100" : "折让金额不能大于商品金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // needsVerify is true only when the stored handcheck setting is exactly "1".
                boolean needsVerify = "1".equals(SpUtil.getString("handcheck"));
                // Code and name go out empty, and kind is passed as its decimal string.
                callback.onDiscount(type, content, needsVerify, "", "", String.valueOf(kind));
            }

            @Override
            public void onCancel() {
            }
        });
        return dialog;
    }
}

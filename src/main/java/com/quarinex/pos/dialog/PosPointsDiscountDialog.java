package com.quarinex.pos.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import java.math.BigDecimal;

import input.InputCallback;

/**
 * Points deduction: the member enters how many points to use, at most {@code max}; the hint
 * shows the ratio (points per yuan) and what is already used. It stays open on confirm: the
 * checkout closes it once the points are taken, and an amount refused leaves it to be corrected.
 */
public class PosPointsDiscountDialog extends PosInputDialog {

    public static PosPointsDiscountDialog newInstance(final Context context, int pointsMax, final String max,
                                                      String ratio, String scoreAmount, String usedScore,
                                                      final InputCallback callback) {
        PosPointsDiscountDialog dialog = new PosPointsDiscountDialog();
        Bundle args = new Bundle();
        args.putString("title", "积分抵扣");
        args.putString("message", "最多可用" + max + "积分（" + ratio + "积分抵1元）");
        args.putString("default", TextUtils.isEmpty(usedScore) || "0".equals(usedScore) ? null : usedScore);
        args.putString("type", "number");
        dialog.setArguments(args);
        dialog.closeOnConfirm = false;
        dialog.setListener(new InputCallback() {
            @Override
            public void onInput(String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                if (new BigDecimal(content).compareTo(new BigDecimal(TextUtils.isEmpty(max) ? "0" : max)) > 0) {
                    Toast.makeText(context, "超过可用积分", Toast.LENGTH_SHORT).show();
                    return;
                }
                callback.onInput(content);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
        return dialog;
    }
}

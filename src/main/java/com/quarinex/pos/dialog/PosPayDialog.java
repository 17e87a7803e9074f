/*
 * Shows a dialog for entering a payment amount and an optional remark, then reports both to a
 * PayCallback. The factory methods pack every setting into the arguments bundle, onCreate reads it
 * back, and onViewCreated does the work. onViewCreated picks a prefill amount (the price, capped
 * by the balance when a balance label is given), installs a PrecisionInputFilter, formats the
 * prefill according to the change mode, and wires the two buttons. The callback lives outside the
 * bundle, so it has to be set with setCallBack for commit to do anything.
 */
package com.quarinex.pos.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import callback.PayCallback;

import com.quarinex.common.dialog.BaseDialogFragment;
import com.quarinex.pos.R;
import com.quarinex.pos.util.PayType;

import app.keyboard.PrecisionInputFilter;

import money.MoneyFormatter;
import toast.ToastUtil;

import java.math.BigDecimal;

/**
 * 支付金额输入对话框
 */
public class PosPayDialog extends BaseDialogFragment {

    /**
     * These view fields are filled in onViewCreated and are null before it runs.
     */
    private TextView titleView;
    private EditText contentEdit;
    private EditText descEdit;
    private TextView cancelView;
    private TextView commitView;
    private LinearLayout descLayout;
    /**
     * remark equal to 1 makes the remark field mandatory on commit. price is in hundredths of a
     * unit, the same scale getBalanceCents returns. change picks one of the prefill formats, 0 to
     * 4.
     */
    private int remark, price, change;
    private String title, type;
    /**
     * Set only through setCallBack. While it is null, commit does nothing and cancel just
     * dismisses.
     */
    private PayCallback callback;
    /**
     * When true, the change mode does not choose the prefill format, and the filter never receives
     * the cash-specific bound.
     */
    private boolean isAdth;
    /**
     * A non-empty balanceLabel turns on the balance row and caps the prefill at the balance.
     * balanceValue is decimal text such as "12.5".
     */
    private String balanceLabel;
    private String balanceValue;

    public PosPayDialog() {
        this.title = "";
        this.type = "";
    }

    /**
     * Passes no wallet coupon amount and no balance, so the coupon line and the balance row stay
     * hidden and the prefill is the full price.
     */
    public static PosPayDialog create(String title, String type, int price, int change, int remark, boolean isAdth) {
        return createWithWallet(title, type, price, change, remark, isAdth, 0, null, null);
    }

    /**
     * Every value goes into the arguments bundle, so onCreate can read it back, even after the
     * system recreates the fragment. The callback is not included.
     */
    public static PosPayDialog createWithWallet(String title, String type, int price, int change, int remark, boolean isAdth, int walletCouponMoney, String balanceLabel, String balanceValue) {

        PosPayDialog dialog = new PosPayDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("type", type);
        bundle.putInt("price", price);
        bundle.putInt("change", change);
        bundle.putInt("is_remark", remark);
        bundle.putBoolean("isAdth", isAdth);
        bundle.putInt("showWalletCouponMoney", walletCouponMoney);
        bundle.putString("balanceLabel", balanceLabel);
        bundle.putString("balanceValue", balanceValue);
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Parses the text as a float and scales it by 100, so "12.5" gives 1250. Empty or unparsable
     * text gives 0, and the int cast drops any fraction below one hundredth.
     */
    private int getBalanceCents() {
        if (TextUtils.isEmpty(balanceValue)) {
            return 0;
        }
        float balance = 0;
        try {
            balance = Float.valueOf(balanceValue);
        } catch (Exception e) {
            return 0;
        }
        int cent = (int) (balance * 100);

        return cent;
    }

    private void bindBalance(View view) {
        View layBalance = view.findViewById(R.id.balance_layout);
        TextView tvBalanceLabel = (TextView) view.findViewById(R.id.tv_balance_label);
        TextView tvBalanceValue = (TextView) view.findViewById(R.id.tv_balance_value);
        if (!TextUtils.isEmpty(balanceLabel)) {
            layBalance.setVisibility(View.VISIBLE);
            tvBalanceLabel.setText(balanceLabel);
            tvBalanceValue.setText(balanceValue);
        } else {
            layBalance.setVisibility(View.GONE);
        }
    }

    /**
     * The coupon line is made visible only for a positive amount. Otherwise it keeps whatever
     * visibility the layout assigns.
     */
    public void showWalletCoupon(View view) {
        TextView tvWalletCoupon = (TextView) view.findViewById(R.id.tv_wallet_coupon_small);
        if (walletCouponMoney > 0) {
            tvWalletCoupon.setVisibility(View.VISIBLE);
            String hbStr = String.format(getString(R.string.pos_wallet_coupon_money), MoneyFormatter.formatCents(walletCouponMoney, true));
            tvWalletCoupon.setText(hbStr);
        }
    }

    /**
     * Amount in hundredths, read from the "showWalletCouponMoney" argument. It is 0 when create
     * was used.
     */
    private int walletCouponMoney;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, R.style.DialogNoFrame);
        Bundle argument = getArguments();
        // Without arguments, title and type keep the constructor's empty strings and all numbers
        // stay 0.
        if (argument != null) {
            title = argument.getString("title");
            type = argument.getString("type");
            price = argument.getInt("price", 0);
            change = argument.getInt("change", 0);
            remark = argument.getInt("is_remark", 0);
            isAdth = argument.getBoolean("isAdth", false);
            walletCouponMoney = argument.getInt("showWalletCouponMoney", 0);
            balanceLabel = argument.getString("balanceLabel");
            balanceValue = argument.getString("balanceValue");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.pos_pay_dialog, container, false);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.title);
        contentEdit = (EditText) view.findViewById(R.id.content);
        descEdit = (EditText) view.findViewById(R.id.content_desc);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        commitView = (TextView) view.findViewById(R.id.commit);
        descLayout = (LinearLayout) view.findViewById(R.id.ll_desc);
        titleView.setText(title);
        bindBalance(view);

        // With a balance row, the prefill is the smaller of price and balance: price 5000 with
        // balance "30" gives 3000. Without a label, the balance is ignored.
        int balanceAmt = getBalanceCents();
        int validPrice = 0;
        if(TextUtils.isEmpty(balanceLabel)) {
            validPrice = price;
        } else {
            validPrice = Math.min(price, balanceAmt);
        }

        showWalletCoupon(view);
        boolean isClear = false;
        BigDecimal bigDecimal = new BigDecimal("100");
        // Dividing at scale 2 with ROUND_DOWN turns hundredths into units, so 3000 becomes 30.00
        // and 1999 becomes 19.99. The result is then narrowed to float.
        float minValue = new BigDecimal(validPrice).divide(bigDecimal, 2, BigDecimal.ROUND_DOWN).floatValue();
        if (!isAdth) {
            // Only a cash payment outside isAdth gets the fixed "1000000000" as the first filter
            // argument. Every other case passes the prefill amount.
            if (TextUtils.equals(PayType.XJ.INTERFACE_TYPE, type)) {
                contentEdit.setFilters(new InputFilter[]{new PrecisionInputFilter("1000000000", change + "", isAdth)});

            } else {
                contentEdit.setFilters(new InputFilter[]{new PrecisionInputFilter(minValue + "", change + "", isAdth)});
            }
        } else {
            contentEdit.setFilters(new InputFilter[]{new PrecisionInputFilter(minValue + "", change + "", isAdth)});
        }


        // Multiplies back to hundredths as float text, so 30.0 becomes "3000.0", which
        // MoneyFormatter then shapes per mode.
        String moneyStr = minValue * 100 + "";
        if (!TextUtils.isEmpty(moneyStr)) {
            if (isAdth) {
                //撞单不判断现金找零
                moneyStr = MoneyFormatter.formatAmount(moneyStr, false, 2, 1, false);
                // matches must cover the whole string, so isClear is true for a zero result such
                // as "0", "0.0" or "0.00".
                isClear = moneyStr.matches("^0.?0*");
                contentEdit.setText(moneyStr);

            } else {
                // If change is outside 0 to 4, no branch runs, the field stays empty and isClear
                // stays false.
                if ("0".equals(change + "")) {//0：0.00,不能找零
                    moneyStr = MoneyFormatter.formatAmount(moneyStr, false, 2, 1, false);
                    isClear = moneyStr.matches("^0.?0*");
                    contentEdit.setText(moneyStr);
                }
                if ("1".equals(change + "")) {//1：0.0
                    moneyStr = MoneyFormatter.formatAmount(moneyStr, false, 1, 1, false);
                    isClear = moneyStr.matches("^0.?0*");
                    contentEdit.setText(moneyStr);
                }
                if ("2".equals(change + "")) {
                    moneyStr = MoneyFormatter.formatAmount(moneyStr, false, 1, 4, false);
                    isClear = moneyStr.matches("^0.?0*");
                    contentEdit.setText(moneyStr);
                }
                if ("3".equals(change + "")) {//3：0元
                    moneyStr = MoneyFormatter.formatAmount(moneyStr, true, 0, 1, false);
                    isClear = moneyStr.matches("^0.?0*");
                    contentEdit.setText(moneyStr);
                }
                if ("4".equals(change + "")) {//4：1角
                    moneyStr = MoneyFormatter.formatAmount(moneyStr, true, 0, 4, false);
                    isClear = moneyStr.matches("^0.?0*");
                    contentEdit.setText(moneyStr);
                }
            }

            // Puts the cursor after the prefilled text so typing appends to it.
            if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
                contentEdit.setSelection(contentEdit.getText().toString().length());
            }
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancel();
                }
                dismissAllowingStateLoss();
            }
        });

        // The click listener can only capture an effectively final local, so isClear is copied
        // here.
        boolean isClearFinal = isClear;
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback == null) {
                    return;
                }
                if (remark == 1 && TextUtils.isEmpty(descEdit.getText().toString())) {
                    ToastUtil.showToast(getContext(), "必须填写备注");
                    return;
                }
                // "%" is escaped first so the percent signs added by the later replacements are
                // not escaped again; "a&b" becomes "a%26b". The amount text is passed exactly as
                // typed.
                callback.onConfirm(contentEdit.getText().toString(), descEdit.getText().toString().replace("%", "%25").replace("=", "%3D").replace("#", "%23").replace("/", "%2F").replace("?", "%3F").replace("&", "%26"),isClearFinal);
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Can be called before or after showing. Both buttons read the field at click time.
     */
    public void setCallBack(PayCallback callBack) {
        this.callback = callBack;
    }

}

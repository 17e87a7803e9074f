/*
 * Bottom sheet that shows a phone number taken from its arguments under KEY_PHONE. Tapping the
 * number first runs the optional click listener, then opens the dialer with the number filled in.
 * Cancel dismisses the sheet.
 */
package com.quarinex.common.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarinex.common.R;

import toast.ToastUtil;

public class SdeerCallPhoneDialog extends BaseBottomSheetDialog {

    public static final String KEY_PHONE = "key_phone";
    private TextView phoneView;
    private String phone;

    private View.OnClickListener listener;

    public static SdeerCallPhoneDialog createWithPhone(String phone) {
        return createWithListener(phone, null);
    }

    public static SdeerCallPhoneDialog createWithListener(String phone, View.OnClickListener listener) {
        SdeerCallPhoneDialog dialog = new SdeerCallPhoneDialog();
        dialog.setListener(listener);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PHONE, phone);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // Arguments come from the factory methods; a null or empty number shows a toast saying the
        // number is empty and dismisses the sheet at once.
        phone = getArguments().getString(KEY_PHONE);
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getContext(), "电话号码为空");
            dismiss();
        }
    }

    @Override
    public void bindData(Bundle savedInstanceState) {
        phoneView.setText(phone);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_call_phone;
    }

    @Override
    public void initView(View view) {
        phoneView = (TextView) view.findViewById(R.id.tv_phone);
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialer opens, and this tap does not dismiss the
                // sheet.
                if (listener != null) {
                    listener.onClick(v);
                }

                Intent intent = new Intent();
                // ACTION_DIAL only opens the dialer with a tel: URI made of tel: followed by the
                // number; the user still places the call, so no call permission is involved.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                getActivity().startActivity(intent);
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}

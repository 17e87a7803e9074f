/*
 * Shows a full-width, bottom-anchored password pad and forwards every change in the entered
 * password to a PasswordListener. onCreateDialog positions the window and blocks touch-outside
 * dismissal. onViewCreated links the PayPasswordView to the NumberKeyboardView and applies an
 * optional title from the arguments. Because onKey consumes the back key, the close icon is the
 * exit: it notifies the OnBackListener and then dismisses.
 */
package com.quarinex.pos.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinex.common.dialog.BaseDialogFragment;
import com.quarinex.pos.R;
import com.quarinex.pos.view.keyboard.NumberKeyboardView;
import com.quarinex.pos.view.keyboard.OnPasswordChangedListener;
import com.quarinex.pos.view.keyboard.PayPasswordView;

public class PosPayPasswordStateDialog extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    /**
     * Holds the last value reported by the password view.
     */
    private String password;

    private PasswordListener listener;
    private LinearLayout contentLayout;
    private PayPasswordView passwordView;
    private NumberKeyboardView keyboardView;
    private OnBackListener backListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BaseDialogFragment.STYLE_NO_FRAME, R.style.DialogNoFrame);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dlg = super.onCreateDialog(savedInstanceState);
        if (dlg.getWindow() == null) {
            return dlg;
        }

        // Moves the window to the bottom; onWindowAttributesChanged applies the changed
        // attributes.
        WindowManager.LayoutParams layoutParams = dlg.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(layoutParams);

        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.pos_dialog_paypwd, container, false);
        // Forces the content to at least the full screen width so the pad spans the bottom edge.
        v.setMinimumWidth(Resources.getSystem().getDisplayMetrics().widthPixels);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dlg = getDialog();
        ImageView closeTv = (ImageView) view.findViewById(R.id.close);
        passwordView = (PayPasswordView) view.findViewById(R.id.password);
        closeTv.setOnClickListener(this);
        // Routes key events to onKey, which swallows back presses.
        dlg.setOnKeyListener(this);
        passwordView.setOnPasswordChangedListener(new OnPasswordChangedListener() {
            @Override
            public void onPasswordChanged(String psw) {
                // Called with whatever the password view reports on each change. The listener is
                // notified every time, not just once.
                password = psw;
                if (listener != null) {
                    listener.onPasswordEntered(password);
                }
            }
        });
        keyboardView = (NumberKeyboardView) view.findViewById(R.id.number_keyboard);
        // The password view takes its digits from this keyboard.
        passwordView.setKeyboardView(keyboardView);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        contentLayout.setVisibility(View.VISIBLE);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // A missing or empty title leaves the layout's own text in place.
        if (getArguments() != null) {
            String title = getArguments().getString("title");
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
        }
    }

    /**
     * Empty override, so no window setup from the base class runs through this method. Placement
     * comes from onCreateDialog.
     */
    @Override
    public void applyDialogWindow() {
    }

    /**
     * Passes the title through the arguments so it survives fragment recreation.
     */
    public static PosPayPasswordStateDialog newWithTitle(String title) {
        PosPayPasswordStateDialog dialog = new PosPayPasswordStateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Only valid after onViewCreated, because passwordView is null before that.
     */
    public void clearInput() {
        this.passwordView.clearPassword();
    }

    /**
     * Returns this so it can be chained after newWithTitle.
     */
    public PosPayPasswordStateDialog setListener(PasswordListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // The back listener runs before dismissal, and only from this close icon.
        if (view.getId() == R.id.close) {
            if (backListener != null) {
                backListener.onBack();
            }
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes back-key events whose repeat count is zero. Repeated events from a held key are
        // not consumed.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    }

    public void setOnBackListener(OnBackListener backListener) {
        this.backListener = backListener;
    }

    public interface OnBackListener {
        void onBack();
    }

    /**
     * No arguments are set, so the title stays as the layout defines it.
     */
    public static PosPayPasswordStateDialog getInstance() {
        return new PosPayPasswordStateDialog();
    }

    public interface PasswordListener {
        void onPasswordEntered(String psw);
    }
}

/*
 * Error dialog fragment that shows an optional icon, title and message passed in its arguments
 * bundle; both the close button and an outside tap dismiss it. The dialog's key, dismiss and show
 * events come back to this object, which forwards them to a primary DialogEventListener. Dismissal
 * also goes to a second listener, which ErrorDialogTimer uses to stop its countdown.
 */
package com.quarinex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarinex.component.R;

public class BaseErrorDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    public static BaseErrorDialog createErrorDialog(String message, int iconId) {
        return newInstance(null, message, iconId, null);
    }

    public static BaseErrorDialog createErrorDialogWithListener(String message, int iconId, DialogEventListener listener) {
        return newInstance(null, message, iconId, listener);
    }

    /**
     * Title, message and icon travel in the arguments under the same keys that onActivityCreated
     * reads back.
     */
    public static BaseErrorDialog newInstance(String title, String message, int icon, DialogEventListener listener) {
        BaseErrorDialog dialog = new BaseErrorDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putInt("icon", icon);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    public static BaseErrorDialog createSimpleErrorDialog(String message) {
        // An icon of -1 fails the icon > 0 check, so no icon resource is set.
        return createErrorDialog(message, -1);
    }

    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;

    @Override
    public void applyStyle() {
        setStyle(STYLE_NO_FRAME, com.quarinex.component.R.style.DialogNoFrame);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the view fields are already bound; a null or empty title or
        // message leaves that view's text as inflated.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            String title = bundle.getString("title");
            String message = bundle.getString("message");
            int icon = bundle.getInt("icon");
            if (icon > 0) {
                iconView.setImageResource(icon);
            }
            if (!TextUtils.isEmpty(title) && titleView != null) {
                titleView.setText(title);
            }
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog reports key, dismiss and show events to this fragment, which relays them;
            // a touch outside cancels the dialog, and that also ends in onDismiss.
            dialog.setOnKeyListener(this);
            dialog.setOnDismissListener(this);
            dialog.setOnShowListener(this);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_dialog_base_error, container, false);
        iconView = (ImageView) view.findViewById(R.id.iv_error_icon);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_error_message);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss lets the close button work even after the host has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public void setListener(DialogEventListener listener) {
        this.listener = listener;
    }

    public DialogEventListener listener;
    public DialogEventListener listener2;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The superclass runs first so the fragment's own dismissal handling still happens, then
        // the primary listener, then the second one.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(dialog);
        }

        if (listener2 != null) {
            listener2.onDismiss(dialog);
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The primary listener's result decides whether the key is consumed; with no listener
        // every key passes through.
        if (listener != null) {
            return listener.onKey(dialog, keyCode, event);
        }
        return false;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Only the primary listener is told about showing.
        if (listener != null) {
            listener.onShow(dialog);
        }
    }

    public void setListener2(DialogEventListener listener2) {
        // Kept apart from listener so a helper such as ErrorDialogTimer can watch dismissal
        // without replacing the caller's listener.
        this.listener2 = listener2;
    }
}

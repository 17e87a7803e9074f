/*
 * Takes a member identifier typed or scanned into the base input dialog's text field and looks it
 * up with PosMemberLoginRequest.searchMember. onActivityCreated lets the base class set up the
 * views, then replaces both button listeners. Cancel and confirm therefore report to
 * MemberLoginCallback and never close the dialog themselves. A found member arrives as onResult
 * with an empty message, and a failure arrives with a null member and the error text.
 */
package com.quarinex.pos.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quarinex.basic.base.mvp.ExBaseView;
import com.quarinex.pos.model.MemberLoginInfo;
import com.quarinex.pos.presenter.PosMemberLoginRequest;

import kotlin.Unit;
import login.LoginAwareView;

/**
 * Member login: the cashier types or scans a mobile number, card, member code or name; the
 * member is looked up (several name matches open a choice list) and the result goes to the
 * callback. The dialog stays open; the callback decides when to dismiss it.
 */
public class PosMemberLoginDialog extends PosInputDialog {

    private ExBaseView view;
    private LoginAwareView sessionCallback;
    private MemberLoginCallback loginCallback;

    public interface MemberLoginCallback {
        void onCancel(DialogFragment dialog);

        void onResult(DialogFragment dialog, MemberLoginInfo info, String errorMsg);
    }

    public static PosMemberLoginDialog newInstance(Context context, String title, String hint, ExBaseView view,
                                                   LoginAwareView sessionCallback, MemberLoginCallback callback) {
        PosMemberLoginDialog dialog = new PosMemberLoginDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", hint);
        // "text" is neither "number" nor "point", so the field keeps the input type from the
        // layout.
        args.putString("type", "text");
        dialog.setArguments(args);
        dialog.view = view;
        dialog.sessionCallback = sessionCallback;
        dialog.loginCallback = callback;
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This replaces the base listener, which would have dismissed the dialog. The callback
        // gets the fragment and decides whether to close it.
        cancelButton.setOnClickListener(v -> {
            if (loginCallback != null) {
                loginCallback.onCancel(this);
            }
        });
        confirmButton.setOnClickListener(v -> login(inputView.getText().toString().trim()));
    }

    private void login(String code) {
        // Blank input shows a toast through view when one is set, and no search starts.
        if (code.isEmpty()) {
            if (view != null) {
                view.showToast("请输入会员信息");
            }
            return;
        }
        new PosMemberLoginRequest().searchMember(code, info -> {
            if (loginCallback != null) {
                loginCallback.onResult(this, info, "");
            }
            // The lambdas implement Kotlin function types that return Unit, so each one ends by
            // returning Unit.INSTANCE.
            return Unit.INSTANCE;
        }, message -> {
            if (loginCallback != null) {
                loginCallback.onResult(this, null, message);
            }
            return Unit.INSTANCE;
        });
    }
}

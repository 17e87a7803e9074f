/*
 * Adds BSBaseView to ExBaseActivity: each showErrorDialog form ends in the one that shows a
 * BaseConfirmDialog. Finishing with a result sets the result before closing, and reLogin clears
 * the stored login before opening the login route.
 */
package com.quarinex.common.base;

import android.content.Intent;

import com.quarinex.basic.base.mvp.ExBaseActivity;
import com.quarinex.basic.base.mvp.ExBasePresenter;
import com.quarinex.basic.base.mvp.ExBaseView;
import com.quarinex.common.dialog.BaseConfirmDialog;
import com.quarinex.common.function.LoginManager;
import com.quarinex.router.Router;

/**
 * The MVP page of the app: ExBaseActivity plus error dialogs, results and re-login.
 */
public abstract class BSBaseActivity<V extends ExBaseView, P extends ExBasePresenter<V>> extends ExBaseActivity<V, P> implements BSBaseView {

    /**
     * Every error dialog uses this single tag in the activity's fragment manager.
     */
    private static final String ERROR_DIALOG_TAG = "bs_error_dialog";

    @Override
    public void showErrorDialog(String message) {
        showErrorDialog(BaseConfirmDialog.newInstance(message).setShowCancel(false));
    }

    @Override
    public void showErrorDialog(BaseConfirmDialog dialog) {
        // Showing is skipped while finishing or once state is saved, since a fragment commit after
        // onSaveInstanceState throws.
        if (dialog == null || isFinishing() || getSupportFragmentManager().isStateSaved()) {
            return;
        }
        dialog.show(getSupportFragmentManager(), ERROR_DIALOG_TAG);
    }

    @Override
    public void showErrorDialog(BaseConfirmDialog.Builder builder) {
        if (builder != null) {
            showErrorDialog(builder.build());
        }
    }

    @Override
    public void finishActivityForResult(int resultCode, Intent data) {
        // setResult must come before finish for the result to reach the caller.
        setResult(resultCode, data);
        finish();
    }

    /** The login has expired: forget it, open the login page and close the app's pages. */
    @Override
    public void reLogin() {
        LoginManager.getInstance().clearLoginInfo();
        Router.getInstance().build("login").navigation(this);
        finishAllActivity();
    }

    public void finishAllActivity() {
        // Closes this activity and those below it in the task that share its affinity.
        finishAffinity();
    }

    public void startActivity(Class<?> activityClass) {
        startActivity(new Intent(this, activityClass));
    }
}

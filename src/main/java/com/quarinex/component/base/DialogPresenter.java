/*
 * Forwards loading and login requests to a DialogView attached with setViews; every call checks
 * the view first, so after clearViews each request does nothing.
 */
package com.quarinex.component.base;

import com.quarinex.common.dialog.BaseLoadingDialog;

public class DialogPresenter {

    public DialogView views;

    public void setViews(DialogView views) {
        this.views = views;
    }

    public void clearViews() {
        this.views = null;
    }

    public void showLoading() {
        if (views != null) {
            views.showLoadingDialog(null);
        }
    }

    public void handleFirstLogin(int event, int position) {
        if (views != null) {
            views.firstLogin(event, position);
        }
    }

    public void showLoginDialog(final int event, final int position) {
        if (views != null) {
            // Subclasses can override this empty hook; it runs before the dialog opens, and only
            // when a view is attached.
            onBeforeLogin();
            views.showLoginDialog(event, position);
        }
    }

    public void showDefaultLoading() {
        if (views != null) {
            views.showLoadingDialog(BaseLoadingDialog.getInstance());
        }
    }

    public void onBeforeLogin() {

    }
}

package com.quarinex.component.base;

import com.quarinex.common.dialog.BaseLoadingDialog;

/**
 * The page side of DialogPresenter: shows the loading dialog (null for the page's own) and the
 * login dialogs for an event at a list position.
 */
public interface DialogView {

    void showLoadingDialog(BaseLoadingDialog dialog);

    void firstLogin(int event, int position);

    void showLoginDialog(int event, int position);

    /** Whether error dialogs close by themselves after a while. */
    boolean isAutoDismissErrorDialog();

    void hideErrorDialog();
}

package com.quarinex.basic.base.mvp;

import android.content.Context;

/**
 * What a presenter or request may ask of its page.
 */
public interface ExBaseView extends login.LoginAwareView {

    void showLoadingProgress();

    void showLoadingProgress(String message);

    void hideLoadingProgress();

    void showToast(String message);

    /** The login has expired: clear it and open the login page. */
    void reLogin();

    void finishActivity();

    Context provideContext();

    /** An id of this page, to match the answers (events) meant for it. */
    int provideId();
}

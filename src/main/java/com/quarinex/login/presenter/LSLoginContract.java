/*
 * Defines what the login presenter may ask its page to do and the calls the page makes back, for
 * password and SMS-code login, platform choice and the password-change detour.
 */
package com.quarinex.login.presenter;

import android.content.Intent;

import com.quarinex.common.base.BSBasePresenter;
import com.quarinex.common.base.BSBaseView;
import com.quarinex.common.function.model.LSLoginInfoModel;

import java.util.ArrayList;

/**
 * The login page and its presenter: password (with captcha) or SMS-code login, platform choice,
 * forced password change.
 */
public interface LSLoginContract {

    interface View extends BSBaseView {

        /**
         * Flips the page between the password and SMS-code login modes.
         */
        void switchLoginType();

        void clearPassword();

        void showPlatformList(ArrayList<LSLoginInfoModel.Platform> ssoUserVoList);

        void startCountDown();

        void setUserNameText(String mobile);

        void setPasswordText(String password);

        void navigateToUpdate(String token);

        /**
         * true is sent once the login has been saved.
         */
        void onLoginResult(boolean success);

        void reloadCaptcha();

        void setUserInfo(String name);
    }

    interface Presenter extends BSBasePresenter<View> {

        void handleIntent(Intent intent);

        void initData();

        String getCaptchaUrl(String randomCode);

        void setCaptchaCode(String randomCode);

        void sendVerifyCode(String mobile);

        void login(String userName, String password, int loginMode, String captcha);

        /**
         * Sends no user name or password itself; the presenter reuses those stored by the last
         * login call.
         */
        void loginWithPlatform(String platformNum, int loginMode, String captcha);

        /**
         * Called after the password has been changed, to resume the login waiting for it.
         */
        void onUpdateSuccess();
    }
}

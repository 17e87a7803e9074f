/*
 * Drives login through a chain of requests, each started from the success callback of the one
 * before. Fields carry state between steps: login stores the user name and password so
 * loginWithPlatform can resend them with a chosen platform, setCaptchaCode must be called before a
 * password login to supply randomCode, and pending holds a login answer across the password-change
 * page until onUpdateSuccess. Every failure goes through one handler that shows a prompt and, for
 * login steps, asks for a fresh captcha.
 */
package com.quarinex.login.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.login.api.LSLoginApi;
import com.quarinex.login.model.LSLoginResultModel;
import com.quarinex.login.model.LSUserRoleModel;

import java.util.HashMap;
import java.util.Map;

import auth.login.LoginUrls;
import io.reactivex.functions.Consumer;
import net.ServiceFactory;

/**
 * Logs in with user name + password + captcha (loginUrl) or mobile + SMS code (loginByVcodeUrl).
 * An account on several platforms is asked to choose one, then logs in again with it. A password
 * that must change (pwdExpireInfoUrl) opens the update page first. The employee's store comes from
 * queryUserRoleUrl; then the login is saved and the page goes on to "main".
 */
public class LSLoginPresenter extends BSBasePresenterImpl<LSLoginContract.View> implements LSLoginContract.Presenter {

    /**
     * Written in saveLogin and read back in initData.
     */
    static final String KEY_LAST_USER = "ls_login_last_user";

    /**
     * The random code the captcha image was fetched with; it is sent as randomCode, or as "" if
     * never set.
     */
    private String captchaCode;
    private String userName;
    /**
     * In SMS mode this holds the SMS code, sent as vcode.
     */
    private String password;
    /** The login answer waiting for the password change, kept until onUpdateSuccess. */
    private LSLoginResultModel pending;

    private LSLoginApi api() {
        // A new service is created for every request.
        return ServiceFactory.createService(LSLoginApi.class);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent or absent extra leaves the field untouched.
        String mobile = intent == null ? null : intent.getStringExtra("mobile");
        if (!TextUtils.isEmpty(mobile) && isViewAttached()) {
            getView().setUserNameText(mobile);
        }
    }

    @Override
    public void initData() {
        // SPUtils returns an empty string when the key is missing, which the isEmpty check skips.
        String last = SPUtils.getInstance().getString(KEY_LAST_USER);
        if (!TextUtils.isEmpty(last) && isViewAttached()) {
            getView().setUserInfo(last);
        }
    }

    @Override
    public String getCaptchaUrl(String randomCode) {
        // Appends randomCode as given, without URL encoding; for "abc" the result is
        // LoginUrls.getNumberUrl followed by "code=abc".
        return LoginUrls.getNumberUrl + "code=" + randomCode;
    }

    @Override
    public void setCaptchaCode(String randomCode) {
        this.captchaCode = randomCode;
    }

    @SuppressLint("CheckResult")
    @Override
    public void sendVerifyCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            getView().showToast("请输入手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        api().post(LoginUrls.sendVerifyCodeUrl, params)
                .compose(handleEverythingResult(true))
                .subscribe(entity -> {
                    if (isViewAttached()) {
                        getView().startCountDown();
                    }
                }, failure(false));
    }

    @Override
    public void login(String userName, String password, int loginMode, String captcha) {
        if (TextUtils.isEmpty(userName)) {
            getView().showToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            // loginMode 1 is SMS login, where the second field is the code.
            getView().showToast(loginMode == 1 ? "请输入短信验证码" : "请输入密码");
            return;
        }
        // The captcha is required only for mode 0.
        if (loginMode == 0 && TextUtils.isEmpty(captcha)) {
            getView().showToast("请输入图形验证码");
            return;
        }
        this.userName = userName;
        // Stored before the request so a later platform choice can resend the same credentials.
        this.password = password;
        requestLogin(null, loginMode, captcha);
    }

    @Override
    public void loginWithPlatform(String platformNum, int loginMode, String captcha) {
        // Without an earlier login call there are no credentials, so nothing is sent.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        requestLogin(platformNum, loginMode, captcha);
    }

    @SuppressLint("CheckResult")
    private void requestLogin(String platformNum, int loginMode, String captcha) {
        Map<String, String> params = new HashMap<>();
        String url;
        // Mode 1 posts mobile and vcode; any other mode posts userName, password, verifyCode and
        // randomCode, with null values sent as "".
        if (loginMode == 1) {
            url = LoginUrls.loginByVcodeUrl;
            params.put("mobile", userName);
            params.put("vcode", password);
        } else {
            url = LoginUrls.loginUrl;
            params.put("userName", userName);
            params.put("password", password);
            params.put("verifyCode", captcha == null ? "" : captcha);
            params.put("randomCode", captchaCode == null ? "" : captchaCode);
        }
        // Added only on the second round, after a platform was chosen.
        if (!TextUtils.isEmpty(platformNum)) {
            params.put("platformNum", platformNum);
        }
        api().login(url, params)
                .compose(handleEverythingResult(true))
                .subscribe(entity -> {
                    LSLoginResultModel result = entity.getContent();
                    // Null content or a detached page ends the chain with no prompt.
                    if (result == null || !isViewAttached()) {
                        return;
                    }
                    // The choice is offered only when there is no token and more than one
                    // platform. With an empty token and one platform or none, the flow still goes
                    // on to checkPassword.
                    if (TextUtils.isEmpty(result.token) && result.ssoUserVoList != null && result.ssoUserVoList.size() > 1) {
                        getView().showPlatformList(result.ssoUserVoList);
                        return;
                    }
                    checkPassword(result);
                }, failure(true));
    }

    /** A password the server marks as expired must be changed before the login goes on. */
    @SuppressLint("CheckResult")
    private void checkPassword(LSLoginResultModel result) {
        Map<String, String> params = new HashMap<>();
        params.put("token", result.token);
        api().pwdExpireInfo(LoginUrls.pwdExpireInfoUrl, params)
                .compose(handleEverythingResult(true))
                .subscribe(entity -> {
                    // Null content is treated as no change needed.
                    if (entity.getContent() != null && entity.getContent().needUpdate) {
                        // Saved even if the page has detached, so onUpdateSuccess can still
                        // resume.
                        pending = result;
                        if (isViewAttached()) {
                            getView().navigateToUpdate(result.token);
                        }
                    } else {
                        queryUserRole(result);
                    }
                }, failure(true));
    }

    @Override
    public void onUpdateSuccess() {
        if (pending != null) {
            LSLoginResultModel result = pending;
            // Cleared before the query so a repeated call does nothing.
            pending = null;
            queryUserRole(result);
        }
    }

    @SuppressLint("CheckResult")
    private void queryUserRole(LSLoginResultModel result) {
        Map<String, String> params = new HashMap<>();
        params.put("token", result.token);
        // A null platform number is sent as "".
        params.put("_platform_num", result.platformNum == null ? "" : result.platformNum);
        api().userRole(LoginUrls.queryUserRoleUrl, params)
                .compose(handleEverythingResult(true))
                .subscribe(entity -> {
                    // Saved even when the role content is null; saveLogin then keeps only the
                    // login answer's fields.
                    saveLogin(result, entity.getContent());
                    if (isViewAttached()) {
                        getView().onLoginResult(true);
                    }
                }, failure(true));
    }

    private void saveLogin(LSLoginResultModel result, LSUserRoleModel role) {
        LSLoginInfoModel model = new LSLoginInfoModel();
        model.setToken(result.token);
        model.setUserId(result.userId);
        model.setMUid(result.mUid);
        model.setCode(result.code);
        model.setMobile(result.mobile);
        model.setName(result.name);
        model.setCompanyName(result.companyName);
        model.setPlatformNum(result.platformNum);
        model.setSso_user_id(result.sso_user_id);
        if (role != null) {
            model.setEmpId(role.empId);
            // The role's name replaces the login name only when it is non-empty.
            if (!TextUtils.isEmpty(role.name)) {
                model.setName(role.name);
            }
            model.setPicUrl(role.picUrl);
            model.setDeptCode(role.deptCode);
            model.setDeptName(role.deptName);
            model.setBelongingDeptCode(role.belongingDeptCode);
            // True only when the belonging code is non-empty and equal to deptCode: "A01" and
            // "A01" give true, "A01" and "B02" give false, and "" with "" gives false.
            model.setDeptListContainBelongDeptCode(!TextUtils.isEmpty(role.belongingDeptCode)
                    && TextUtils.equals(role.belongingDeptCode, role.deptCode));
        }
        LoginManager.getInstance().setLsLoginInfoModel(model);
        // Stores the entered account (the mobile in SMS mode), not the display name.
        SPUtils.getInstance().put(KEY_LAST_USER, userName);
    }

    /** Shows the server's (or the network's) message; a failed login also gets a new captcha. */
    private Consumer<Throwable> failure(boolean reloadCaptcha) {
        return throwable -> {
            if (!isViewAttached()) {
                return;
            }
            // An empty or null exception message falls back to the generic login-failed prompt.
            getView().showToast(TextUtils.isEmpty(throwable.getMessage()) ? "登录失败" : throwable.getMessage());
            if (reloadCaptcha) {
                getView().reloadCaptcha();
            }
        };
    }
}

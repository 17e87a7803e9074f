/*
 * Handles the password-reset page with two form posts that share one helper. The get-code button
 * sends the trimmed mobile number. The submit button sends mobile, code and new password. Each
 * post runs through call, which issues the request on the io scheduler and runs the given action
 * on the main thread only when the answer reports success; otherwise it shows the server's
 * message, or a generic network prompt if the request itself fails.
 */
package com.quarinex.login.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarinex.common.model.BaseAppEntity;
import com.quarinex.common.view.clear.ClearEditText;
import com.quarinex.common.view.countdown.CountDownButton;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.login.R;
import com.quarinex.login.api.LSLoginApi;

import java.util.HashMap;
import java.util.Map;

import auth.login.LoginUrls;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import net.ServiceFactory;
import router.Route;
import toast.ToastUtil;

/**
 * Forgotten password: an SMS code to the mobile (sendVerifyCodeUrl), then the new password with
 * that code (getBackPwdUrl).
 */
@Route(path = "forget")
public class LSForgetPassWordActivity extends KidBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Both buttons read the fields at click time, so no state is kept between the two
        // requests.
        findViewById(R.id.tv_forget_get_code).setOnClickListener(v -> sendCode());
        findViewById(R.id.tv_forget_submit).setOnClickListener(v -> submit());
    }

    private String text(int id) {
        ClearEditText editText = findViewById(id);
        // A null Editable counts as empty text. Trimming makes a blank-only entry fail the isEmpty
        // checks below.
        return editText.getText() == null ? "" : editText.getText().toString().trim();
    }

    private void sendCode() {
        String mobile = text(R.id.et_forget_mobile);
        // Only emptiness is checked; the number's format is left to the server.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(this, "请输入手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The countdown starts only after a successful answer, so a rejected request leaves the
        // button usable.
        call(LoginUrls.sendVerifyCodeUrl, params, () -> ((CountDownButton) findViewById(R.id.tv_forget_get_code)).start());
    }

    private void submit() {
        String mobile = text(R.id.et_forget_mobile);
        String code = text(R.id.et_forget_code);
        String pwd = text(R.id.et_forget_new_pwd);
        // All three trimmed fields must be non-empty; no local check is made on code length or
        // password strength.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, "请填写手机号、验证码和新密码");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("vcode", code);
        params.put("newPassword", pwd);
        // On success the page closes after the prompt to log in again.
        call(LoginUrls.getBackPwdUrl, params, () -> {
            ToastUtil.show(this, "密码已重置，请重新登录");
            finish();
        });
    }

    @SuppressLint("CheckResult")
    private void call(String url, Map<String, String> params, Runnable onSuccess) {
        // A fresh service is created for every request.
        Observable<BaseAppEntity<Object>> request = ServiceFactory.createService(LSLoginApi.class).post(url, params);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // An answer that arrives but is not successful shows the server's message, not
                    // the network prompt.
                    if (entity.isSuccessful()) {
                        onSuccess.run();
                    } else {
                        ToastUtil.show(this, entity.getMessage());
                    }
                }, throwable -> ToastUtil.show(this, "网络异常，请稍后重试"));
    }
}

/*
 * Checks the three password fields on the device, then posts token, oldPassword and newPassword
 * through LSSettingApi. The reply is handled on the main thread: success shows a toast, sets
 * RESULT_OK and closes the page. A failure reply shows the server's message, and a transport error
 * shows a generic network toast.
 */
package com.quarinex.mine.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.component.base.KidBaseActivity;
import com.quarinex.mine.R;
import com.quarinex.mine.presenter.LSSettingApi;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiUrls;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import net.ServiceFactory;
import router.Route;
import toast.ToastUtil;

/**
 * Changes the password (ApiUrls.changePwdUrl): old password, new one typed twice. The login page
 * opens it with the new session's "token" when the password must change first; from settings the
 * logged-in user's token is used. Success closes the page with RESULT_OK.
 */
@Route(path = "lsupdate")
public class LSUpdatePassWordActivity extends KidBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        findViewById(R.id.tv_update_submit).setOnClickListener(v -> submit());
    }

    /**
     * A null Editable is read as "", so the checks below never see null.
     */
    private String text(int id) {
        EditText editText = findViewById(id);
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    /**
     * A "token" extra from the opener takes precedence over the logged-in user's token. With
     * neither, "" is sent.
     */
    private String token() {
        String token = getIntent().getStringExtra("token");
        if (TextUtils.isEmpty(token)) {
            LSLoginInfoModel login = LoginManager.getInstance().getLsLoginInfoModel();
            token = login == null ? "" : login.getToken();
        }
        return token == null ? "" : token;
    }

    @SuppressLint("CheckResult")
    private void submit() {
        String oldPwd = text(R.id.et_old_pwd);
        String newPwd = text(R.id.et_new_pwd);
        // Empty fields are checked before the confirm match, so a blank new password reports the
        // missing input. Text is not trimmed, so spaces count as characters.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            ToastUtil.show(this, "请输入原密码和新密码");
            return;
        }
        // The confirm field must match exactly. "abc1" against "abc1 " fails and nothing is sent.
        if (!newPwd.equals(text(R.id.et_confirm_pwd))) {
            ToastUtil.show(this, "两次输入的新密码不一致");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", token());
        params.put("oldPassword", oldPwd);
        params.put("newPassword", newPwd);
        ServiceFactory.createService(LSSettingApi.class).post(ApiUrls.changePwdUrl, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    // A failed reply leaves the page open with the typed values, so the user can
                    // correct them and submit again.
                    if (entity.isSuccessful()) {
                        ToastUtil.show(this, "密码修改成功");
                        // RESULT_OK lets a page that opened this one for a result continue after
                        // the change.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.show(this, entity.getMessage());
                    }
                }, throwable -> ToastUtil.show(this, "网络异常，请稍后重试"));
    }
}

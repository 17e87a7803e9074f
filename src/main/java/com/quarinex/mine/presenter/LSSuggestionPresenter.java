/*
 * Validates the feedback text, then posts it with the user's id and token through LSSettingApi's
 * generic post. A successful answer toasts and closes the attached page, and failures go to the
 * shared throwable handler.
 */
package com.quarinex.mine.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiUrls;
import net.ServiceFactory;

/**
 * Sends the feedback text (ApiUrls.addFeedbackUrl); on success the page closes.
 */
public class LSSuggestionPresenter extends BSBasePresenterImpl<LSSuggestionContract.View> implements LSSuggestionContract.Presenter {

    @SuppressLint("CheckResult")
    @Override
    public void submitFeedback(String content) {
        // Blank input, such as null or only spaces, is rejected before any request is made. The
        // text is checked after trimming but sent as typed.
        if (TextUtils.isEmpty(content == null ? null : content.trim())) {
            getView().showToast("请输入反馈内容");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        LSLoginInfoModel login = LoginManager.getInstance().getLsLoginInfoModel();
        // Without a login, the request carries only the content.
        if (login != null) {
            params.put("userId", login.getUserId() == null ? "" : login.getUserId());
            params.put("token", login.getToken() == null ? "" : login.getToken());
        }
        ServiceFactory.createService(LSSettingApi.class).post(ApiUrls.addFeedbackUrl, params)
                .compose(handleEverythingResult(true))
                .subscribe(entity -> {
                    // Skips the toast and close when the page was detached while the request ran.
                    if (isViewAttached()) {
                        getView().showToast("提交成功");
                        getView().finishActivity();
                    }
                }, handleThrowableConsumer(null));
    }
}

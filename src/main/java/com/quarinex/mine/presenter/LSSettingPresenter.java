/*
 * Drives the settings page through LSSettingApi. getSwitchState reads the voice switch and
 * setSwitchState posts a new value, and both hand the value to showState, which writes the
 * preference before updating the attached view. requestLogout posts to the logout URL and calls
 * the view's logout on both the success and the error path. Every request carries the logged-in
 * user's id and token as form fields.
 */
package com.quarinex.mine.presenter;

import android.annotation.SuppressLint;

import com.quarinex.common.base.BSBasePresenterImpl;
import com.quarinex.common.function.LoginManager;
import com.quarinex.common.function.model.LSLoginInfoModel;
import com.quarinex.common.net.host.UrlConstants;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiUrls;
import net.ServiceFactory;
import prefs.SpUtil;

/**
 * Reads and sets the user's voice notification switch (kept locally as "extra_open_push_speak"),
 * and logs out: the server ends the session, then the page forgets the login whatever the answer.
 */
public class LSSettingPresenter extends BSBasePresenterImpl<LSSettingContract.View> implements LSSettingContract.Presenter {

    static final String QUERY_SWITCH_URL = UrlConstants.HostUrls.appHost + "app/msgSwitch/querySwitchState.do";
    static final String SET_SWITCH_URL = UrlConstants.HostUrls.appHost + "app/msgSwitch/voicePushSwitch.do";

    /**
     * Asks ServiceFactory for the service on every request; nothing is cached in this presenter.
     */
    private LSSettingApi api() {
        return ServiceFactory.createService(LSSettingApi.class);
    }

    /**
     * Returns a new mutable map on each call so setSwitchState can add its own field. With no
     * login the map is empty, and a null id or token is sent as an empty string.
     */
    private static Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        LSLoginInfoModel login = LoginManager.getInstance().getLsLoginInfoModel();
        if (login != null) {
            params.put("userId", login.getUserId() == null ? "" : login.getUserId());
            params.put("token", login.getToken() == null ? "" : login.getToken());
        }
        return params;
    }

    @SuppressLint("CheckResult")
    @Override
    public void getSwitchState() {
        api().switchState(QUERY_SWITCH_URL, userParams())
                .compose(handleEverythingResult())
                .subscribe(entity -> {
                    // A successful answer without content leaves both the preference and the view
                    // unchanged.
                    if (entity.getContent() != null) {
                        showState(entity.getContent().voiceNotificationType);
                    }
                }, handleThrowableConsumer(null));
    }

    @SuppressLint("CheckResult")
    @Override
    public void setSwitchState(int voiceNotificationType) {
        Map<String, String> params = userParams();
        params.put("voiceNotificationType", String.valueOf(voiceNotificationType));
        // The preference and the view change only after the server accepts, and the stored value
        // is the one requested, not one read from the answer.
        api().post(SET_SWITCH_URL, params)
                .compose(handleEverythingResult(true))
                .subscribe(entity -> showState(voiceNotificationType), handleThrowableConsumer(null));
    }

    private void showState(int voiceNotificationType) {
        // Any value other than 1 is stored as off: for example, 0 and 2 both give false.
        SpUtil.putBoolean("extra_open_push_speak", voiceNotificationType == 1);
        // The preference is written even when the page has gone, so a late answer still updates
        // the stored setting.
        if (isViewAttached()) {
            getView().setVoiceNotificationType(voiceNotificationType);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void requestLogout() {
        api().post(ApiUrls.logoutUrl, userParams())
                .compose(handleOnlyNetworkResult(true))
                .subscribe(entity -> {
                    if (isViewAttached()) {
                        getView().logout();
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getView().logout();
                    }
                });
    }
}

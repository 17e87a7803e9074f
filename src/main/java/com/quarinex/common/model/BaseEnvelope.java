package com.quarinex.common.model;

import android.text.TextUtils;

import com.quarinex.basic.network.bean.ExBaseEntity;

import model.PosModel;

/**
 * The app backend's envelope fields (BaseAppEntity's and BaseDataEntity's): code "0" (or success
 * true) is success, "1024" an expired login; the text is in "message" (or "msg").
 */
public abstract class BaseEnvelope implements ExBaseEntity, PosModel {

    private String code;
    private String message;
    protected String msg;
    private boolean success;

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message != null ? message : msg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The "success" flag as the server sent it. */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public boolean isSuccessful() {
        return TextUtils.equals("0", code) || success;
    }

    @Override
    public boolean isExpireLogin() {
        return TextUtils.equals(CODE_LOGIN_EXPIRED, code);
    }
}

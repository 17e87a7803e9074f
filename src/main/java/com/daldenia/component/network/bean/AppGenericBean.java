package com.daldenia.component.network.bean;

import android.text.TextUtils;

import com.quarinex.basic.network.bean.ExBaseEntity;

import model.PosModel;

/**
 * A response envelope with a payload in "data": code "0" is success, "1024" an expired login;
 * the text is in "message" (or "msg").
 */
public class AppGenericBean<T> implements ExBaseEntity, PosModel {

    protected String code;
    protected String message;
    protected String msg;
    protected T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isSuccessful() {
        return TextUtils.equals("0", code);
    }

    @Override
    public boolean isExpireLogin() {
        return TextUtils.equals(CODE_LOGIN_EXPIRED, code);
    }
}

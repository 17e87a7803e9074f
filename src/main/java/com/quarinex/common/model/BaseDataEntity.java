package com.quarinex.common.model;

import android.text.TextUtils;

import com.quarinex.basic.network.bean.ExBaseEntity;

import model.PosModel;

/**
 * An envelope with its payload in "data": code "0" (or success true) is success, "1024" an
 * expired login; the text is in "message" (or "msg"). BaseDataEntity2..7 are the same envelope
 * under the names their callers use.
 */
public class BaseDataEntity<T> implements ExBaseEntity, PosModel {

    private String code;
    private String message;
    private String msg;
    private boolean success;
    public T data;
    private int count;

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        return message != null ? message : msg;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** A count some answers carry besides (or instead of) data, e.g. usable member cards. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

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

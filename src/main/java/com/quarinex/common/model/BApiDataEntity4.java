package com.quarinex.common.model;

import android.text.TextUtils;

import com.quarinex.basic.network.bean.ExBaseEntity;

import model.PosModel;

/**
 * The API envelope with "errno" ("0" is success, "1024" an expired login), "errmsg" and the
 * payload in "data".
 */
public class BApiDataEntity4<T> implements ExBaseEntity, PosModel {

    public String errno;
    public String errmsg;
    private T data;

    public String getErrno() {
        return errno;
    }

    public void setErrno(String errno) {
        this.errno = errno;
    }

    /** Category-discount code the add-item answer carries with errno "6" (the POS sends it back). */
    public String DisBarCodeInfo;

    /** Same as getErrno (the POS reads the code under this name too). */
    public String getErrCode() {
        return errno;
    }

    /** Same as getErrmsg (the POS reads the message under this name too). */
    public String getErrMsg() {
        return errmsg;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String getCode() {
        return errno;
    }

    @Override
    public String getMessage() {
        return errmsg;
    }

    @Override
    public boolean isSuccessful() {
        return TextUtils.equals("0", errno);
    }

    @Override
    public boolean isExpireLogin() {
        return TextUtils.equals(CODE_LOGIN_EXPIRED, errno);
    }
}

/*
 * Holds the status fields of a server response and derives the success and re-login checks from
 * them.
 */
package com.quarinex.component.base;

import com.quarinex.component.mvp.ResponseStatus;

import model.PosModel;

public class RespModel implements PosModel, ResponseStatus {

    private int code;
    private String errmsg;
    /**
     * Starts at -1, so success() is false until a response sets errno to 0.
     */
    private int errno = -1;
    private String msg;

    private static final int LOGIN_EXPIRES = 1024;

    @Override
    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrno() {
        return errno;
    }

    @Override
    public String getMessage() {
        return getMsg();
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public boolean reLogin() {
        // Either field matching LOGIN_EXPIRES asks for a new login, even when the other field
        // holds a different value.
        return code == LOGIN_EXPIRES || errno == LOGIN_EXPIRES;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean success() {
        return errno == 0;
    }

}

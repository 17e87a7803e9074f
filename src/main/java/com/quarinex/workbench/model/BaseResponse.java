/*
 * Holds common response status fields that a reply may carry in several forms. These are the
 * numeric errno and code, text in errmsg, msg and message, a success boolean and a string flag.
 */
package com.quarinex.workbench.model;

import model.PosModel;

public class BaseResponse implements PosModel {

    /**
     * A new instance has errno and code at -1 rather than 0, and success stays false until set.
     * This lets a value of 0 be told apart from "never set".
     */
    private int errno = -1;
    private String errmsg;
    private int code = -1;
    private String msg;
    private String message;
    private boolean success;
    private String flag;


    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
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

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

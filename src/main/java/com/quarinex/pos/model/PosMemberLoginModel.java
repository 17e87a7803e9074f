/*
 * Holds a member login reply as three properties that the setters store and the getters return
 * unchanged. No method here reads return_code, so choosing between data and error_msg is left to
 * the caller.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

/**
 * Answer of the member login: return_code "0" with the member in data, else error_msg.
 */
public class PosMemberLoginModel implements PosModel, Serializable {
    private String return_code;
    private String error_msg;
    /**
     * Null until setData runs, and getData returns this same object rather than a copy.
     */
    private MemberLoginInfo data;

    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public MemberLoginInfo getData() {
        return data;
    }

    public void setData(MemberLoginInfo data) {
        this.data = data;
    }
}

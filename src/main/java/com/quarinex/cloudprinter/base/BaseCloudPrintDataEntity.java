/*
 * Generic response holder with code, msg and data. isSuccess is true only for code "0" and puts
 * the literal first, so a null code reads as failure; for example, "200" or null gives false.
 */
package com.quarinex.cloudprinter.base;

import model.PosModel;

/**
 * The cloud-print answer: code ("0" is success), message and the payload.
 */
public class BaseCloudPrintDataEntity<T> implements PosModel {

    private String code;
    private String msg;
    private T data;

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

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return "0".equals(code);
    }
}

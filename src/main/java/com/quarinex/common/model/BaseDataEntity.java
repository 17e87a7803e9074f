package com.quarinex.common.model;

/**
 * An envelope with its payload in "data": code "0" (or success true) is success, "1024" an
 * expired login; the text is in "message" (or "msg").
 */
public class BaseDataEntity<T> extends BaseEnvelope {

    public T data;
    private int count;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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
}

/*
 * Wraps a menu response made of an error code string, a message and a list of DailyToolMenu
 * groups. Unlike DailyToolMenu.getItems, getData returns null when data was never set.
 */
package com.quarinex.component.function.behaviortrack.model;

import android.text.TextUtils;

import java.util.List;

import model.PosModel;

public class MenuData implements PosModel {

    private String errorCode;
    private List<DailyToolMenu> data;
    private String msg;


    public List<DailyToolMenu> getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isExpireLogin() {
        // TextUtils.equals is null-safe, so a null errorCode returns false. Only the exact text
        // 1024 gives true.
        return TextUtils.equals(errorCode, "1024");
    }

    public void setData(List<DailyToolMenu> data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}

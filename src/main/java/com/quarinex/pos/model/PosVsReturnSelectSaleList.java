package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

/**
 * Carries one user's uid, mobile, name and nickname together with the list of returnable sale
 * entries. Each member is a plain field with a getter and a setter, and nothing here links the
 * user fields to the list.
 */
public class PosVsReturnSelectSaleList implements PosModel, Serializable {
    private String uid;
    private String userMobile;
    private String userName;
    private String userNickname;
    /**
     * Unlike the list in PosVsReturnSelectSaleAssemble, this field has no initializer. It is null
     * until set and must be null-checked before iterating.
     */
    private ArrayList<PosVsReturnSelectSaleModel> returnableList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public ArrayList<PosVsReturnSelectSaleModel> getReturnableList() {
        return returnableList;
    }

    public void setReturnableList(ArrayList<PosVsReturnSelectSaleModel> returnableList) {
        this.returnableList = returnableList;
    }
}

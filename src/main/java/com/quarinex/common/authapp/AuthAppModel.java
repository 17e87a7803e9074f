/*
 * Holds the authorised mini-program list as a PosModel: data is a list of Data entries, each with
 * a type, an appid and a userName.
 */
package com.quarinex.common.authapp;

import java.util.List;

import model.PosModel;

/**
 * The platform's authorised mini programs, as the app-info service answers.
 */
public class AuthAppModel implements PosModel {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Entries are read-only through this class, and each string may be null.
     */
    public static class Data implements PosModel {
        private String type;
        private String appid;
        private String userName;

        public String getType() {
            return type;
        }

        public String getAppid() {
            return appid;
        }

        public String getUserName() {
            return userName;
        }
    }
}

package com.quarinex.login.model;

import model.PosModel;

/** The "content" of queryUserPwdExpireInfo: whether the password must be changed first. */
public class LSPwdExpireModel implements PosModel {

    public boolean needUpdate;
    public String message;
}

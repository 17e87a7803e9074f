package com.quarinex.login.model;

import com.quarinex.common.function.model.LSLoginInfoModel;

import java.util.ArrayList;

import model.PosModel;

/**
 * The "content" of a login answer: the session token and the employee, or, for an account on
 * several platforms, the platforms to choose from (ssoUserVoList).
 */
public class LSLoginResultModel implements PosModel {

    public String token;
    public String userId;
    public String mUid;
    public String code;
    public String mobile;
    public String name;
    public String companyName;
    public String platformNum;
    public String sso_user_id;
    public ArrayList<LSLoginInfoModel.Platform> ssoUserVoList;
}

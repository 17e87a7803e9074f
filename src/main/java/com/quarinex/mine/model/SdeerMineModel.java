package com.quarinex.mine.model;

import model.PosModel;

/** The mine page header: the employee, the store, the shop-manager badge and the amounts. */
public class SdeerMineModel implements PosModel {

    public boolean shopManagerFlag;
    public String storeName;
    public String name;
    public String headPicUrl;
    public String commissionOff;
    public int vipCount;
    public String account_amt;
}

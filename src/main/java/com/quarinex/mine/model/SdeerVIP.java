package com.quarinex.mine.model;

import model.PosModel;

/** The member count page of the employee's members (queryMember/count). */
public class SdeerVIP implements PosModel {

    public int totalCount;
}

/*
 * Refund record holding deal codes, employee, refund ids and generation time as strings, plus an
 * item list; with no accessors, its private fields are reachable only by reflection.
 */
package com.quarinex.pos.model;

import java.util.ArrayList;

import model.PosModel;

public class AfterSaleDealInfo implements PosModel {
    private String bDealCode;

    private String brefundId;

    private String dealCode;

    private String employeeId;

    private String employeeName;

    private String refundEntityId;

    private String refundGenTime;

    private ArrayList<AfterSaleProductInfo> itemList = new ArrayList<>();
}

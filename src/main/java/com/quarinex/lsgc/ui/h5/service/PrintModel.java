package com.quarinex.lsgc.ui.h5.service;

import model.PosModel;

/**
 * Answer of a single-order print request: the order number and whether it was queued.
 */
public class PrintModel implements PosModel {
    private String orderNum;
    private boolean printed;

    public String getOrderNum() {
        return orderNum;
    }

    public boolean isPrinted() {
        return printed;
    }
}

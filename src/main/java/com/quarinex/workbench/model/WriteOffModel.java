package com.quarinex.workbench.model;

import java.util.List;

/**
 * One page of orders waiting to be written off.
 */
public class WriteOffModel {
    private List<WriteOffInfo> orderList;

    public List<WriteOffInfo> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<WriteOffInfo> orderList) {
        this.orderList = orderList;
    }
}

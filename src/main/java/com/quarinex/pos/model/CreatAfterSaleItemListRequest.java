/*
 * Wraps an ArrayList of CreatAfterSaleRequestList entries, each of which can hold its own
 * sub-items; the list is stored and returned as the same reference.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class CreatAfterSaleItemListRequest implements PosModel, Serializable {
    private ArrayList<CreatAfterSaleRequestList> itemList;

    public ArrayList<CreatAfterSaleRequestList> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<CreatAfterSaleRequestList> itemList) {
        this.itemList = itemList;
    }
}

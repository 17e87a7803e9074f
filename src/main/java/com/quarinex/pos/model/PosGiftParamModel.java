/*
 * Holds a list of gift parameter items.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class PosGiftParamModel implements PosModel, Serializable {
    /**
     * Starts as an empty ArrayList, so getItemList() returns non-null unless setItemList(null) has
     * been called.
     */
    private ArrayList<PosGiftParamItem> itemList = new ArrayList<>();

    public ArrayList<PosGiftParamItem> getItemList() {
        return itemList;
    }

    public void setItemList(ArrayList<PosGiftParamItem> itemList) {
        this.itemList = itemList;
    }
}

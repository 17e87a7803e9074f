package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

/**
 * Answer of add-item: candidate goods (errno 8/2/9) or the children of a combination (errno 3).
 */
public class PosGoodsSaleAddItemData implements PosModel, Serializable {
    private List<PosGoodsSale> goodsList;
    private List<PosGoodsSale> childInfo;

    public List<PosGoodsSale> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<PosGoodsSale> goodsList) {
        this.goodsList = goodsList;
    }

    public List<PosGoodsSale> getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(List<PosGoodsSale> childInfo) {
        this.childInfo = childInfo;
    }
}

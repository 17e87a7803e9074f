package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class QueryBatchInfoByGoodsRequest implements PosModel, Serializable {
    private String goodsCode;

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }
}

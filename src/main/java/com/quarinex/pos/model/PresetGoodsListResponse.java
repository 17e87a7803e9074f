/*
 * Response wrapper whose result field holds the preset goods entries. It is null until set, so
 * callers must check it before iterating.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PresetGoodsListResponse implements PosModel, Serializable {
    private List<PresetGoodsListModel> result;

    public List<PresetGoodsListModel> getResult() {
        return result;
    }

    public void setResult(List<PresetGoodsListModel> result) {
        this.result = result;
    }
}

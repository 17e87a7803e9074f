/*
 * Holds one preset goods entry: a goods code plus the code and name of its preset category.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PresetGoodsListModel implements PosModel, Serializable {
    /**
     * All three values are plain strings with no checks, and each is null until set.
     */
    private String goods_code;
    private String preset_catecode;
    private String preset_catename;

    public String getGoods_code() {
        return goods_code;
    }

    public void setGoods_code(String goods_code) {
        this.goods_code = goods_code;
    }

    public String getPreset_catecode() {
        return preset_catecode;
    }

    public void setPreset_catecode(String preset_catecode) {
        this.preset_catecode = preset_catecode;
    }

    public String getPreset_catename() {
        return preset_catename;
    }

    public void setPreset_catename(String preset_catename) {
        this.preset_catename = preset_catename;
    }
}

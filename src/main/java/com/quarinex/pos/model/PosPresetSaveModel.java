/*
 * Carries a list of PresetGoodsListModel entries, set either through the one-argument constructor
 * or through setListModels. Both keep the caller's list reference rather than a copy.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosPresetSaveModel implements PosModel, Serializable {
    private List<PresetGoodsListModel> listModels;

    public List<PresetGoodsListModel> getListModels() {
        return listModels;
    }

    public void setListModels(List<PresetGoodsListModel> listModels) {
        this.listModels = listModels;
    }

    /**
     * Leaves listModels null until setListModels is called.
     */
    public PosPresetSaveModel() {
    }

    public PosPresetSaveModel(List<PresetGoodsListModel> listModels) {
        this.listModels = listModels;
    }
}

/*
 * Wraps a list of preset goods entries in one object so the whole list travels as a single event
 * payload. It can be built empty and filled through the setter, or built directly from a list.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

/**
 * EventBus event: preset or picked goods to add to the cart.
 */
public class PresetGoodsAddItemEventBean implements PosModel, Serializable {
    private List<PresetGoodsListModel> listModels;

    public List<PresetGoodsListModel> getListModels() {
        return listModels;
    }

    public void setListModels(List<PresetGoodsListModel> listModels) {
        this.listModels = listModels;
    }

    public PresetGoodsAddItemEventBean() {
    }

    /**
     * Keeps the given list reference as it is, so later changes to that list show through this
     * event.
     */
    public PresetGoodsAddItemEventBean(List<PresetGoodsListModel> listModels) {
        this.listModels = listModels;
    }
}

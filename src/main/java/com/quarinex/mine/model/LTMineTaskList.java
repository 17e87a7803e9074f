package com.quarinex.mine.model;

import java.util.ArrayList;
import java.util.List;

import model.PosModel;

/**
 * The mine page configuration (CMS "newMine.json" data): the task grid, whether commission is
 * off ("0" shows the member count and amount), and the header background.
 */
public class LTMineTaskList implements PosModel {

    private List<LTMineTaskItem> items = new ArrayList<>();
    private String commissionOff;
    private MineBgImageModel bgimage;

    public List<LTMineTaskItem> getItems() {
        return items;
    }

    public void setItems(List<LTMineTaskItem> items) {
        this.items = items;
    }

    public String getCommissionOff() {
        return commissionOff;
    }

    public void setCommissionOff(String commissionOff) {
        this.commissionOff = commissionOff;
    }

    public MineBgImageModel getBgimage() {
        return bgimage;
    }

    public void setBgimage(MineBgImageModel bgimage) {
        this.bgimage = bgimage;
    }
}

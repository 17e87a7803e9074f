package com.quarinex.mine.model;

import model.PosModel;

/** The background image of the mine page header. */
public class MineBgImageModel implements PosModel {

    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

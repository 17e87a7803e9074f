package com.quarinex.mine.model;

import model.PosModel;

/** One entry of the mine page's task grid: a local icon or an image URL, a title and a link. */
public class LTMineTaskItem implements PosModel {

    private int icon;
    private String image;
    private String title;
    private String link;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

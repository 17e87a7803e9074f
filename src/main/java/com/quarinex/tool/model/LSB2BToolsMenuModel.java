package com.quarinex.tool.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled group of tools (one row of the all-tools list). The user's own home tools are the
 * group with {@code custom} set.
 */
public class LSB2BToolsMenuModel extends LSB2BToolsItemModel {
    private String title;
    private boolean custom;
    private List<LSB2BToolsBaseModel> items = new ArrayList<>();

    public LSB2BToolsMenuModel(String title, boolean custom, List<LSB2BToolsBaseModel> items) {
        this.title = title;
        this.custom = custom;
        this.items = items;
    }

    public String getTitle() { return title; }
    public boolean isCustom() { return custom; }
    public List<LSB2BToolsBaseModel> getItems() { return items; }
}

package com.quarinex.tool.model;

/**
 * A tab of the all-tools page, leading to its group of tools.
 */
public class LSB2BToolsTabItemModel {
    private final String title;
    private final LSB2BToolsMenuModel menuModel;

    public LSB2BToolsTabItemModel(String title, LSB2BToolsMenuModel menuModel) {
        this.title = title;
        this.menuModel = menuModel;
    }

    public String getTitle() { return title; }
    public LSB2BToolsMenuModel getMenuModel() { return menuModel; }
}

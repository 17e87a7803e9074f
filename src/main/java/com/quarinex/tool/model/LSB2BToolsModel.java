package com.quarinex.tool.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The tools of one tab configuration: the groups the user may open, and the user's home tools
 * ({@code customMenu}, the same objects as in the groups, in the user's order).
 */
public class LSB2BToolsModel {
    private final List<LSB2BToolsMenuModel> menus = new ArrayList<>();
    private List<LSB2BToolsBaseModel> customMenu = new ArrayList<>();
    private LSB2BToolsTabModel tab;

    public List<LSB2BToolsMenuModel> getMenus() { return menus; }
    public List<LSB2BToolsBaseModel> getCustomMenu() { return customMenu; }
    public void setCustomMenu(List<LSB2BToolsBaseModel> customMenu) { this.customMenu = customMenu; }
    public LSB2BToolsTabModel getTab() { return tab; }

    /**
     * The list rows: the home tools first, then one row a group; each group gets its tab. Null when
     * there is no group.
     */
    public List<LSB2BToolsItemModel> parseOnlyMenuItems() {
        if (menus.isEmpty()) {
            return null;
        }
        List<LSB2BToolsItemModel> rows = new ArrayList<>();
        rows.add(new LSB2BToolsMenuModel("首页应用", true, customMenu));
        tab = new LSB2BToolsTabModel();
        for (LSB2BToolsMenuModel menu : menus) {
            rows.add(menu);
            tab.getItem().add(new LSB2BToolsTabItemModel(menu.getTitle(), menu));
        }
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).setPosition(i);
        }
        return rows;
    }

    /** Every tool of every group, for the search page. */
    public ArrayList<LSB2BToolsBaseModel> getAllMenu() {
        ArrayList<LSB2BToolsBaseModel> all = new ArrayList<>();
        for (LSB2BToolsMenuModel menu : menus) {
            all.addAll(menu.getItems());
        }
        return all;
    }
}

package com.quarinex.tool.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the all-tools page, one a group.
 */
public class LSB2BToolsTabModel {
    private final List<LSB2BToolsTabItemModel> item = new ArrayList<>();

    public List<LSB2BToolsTabItemModel> getItem() { return item; }
}

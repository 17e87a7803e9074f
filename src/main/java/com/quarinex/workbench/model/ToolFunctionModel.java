/*
 * Groups tool items under a function tag string. Both the tag and the list of ToolItemModel
 * entries may be null.
 */
package com.quarinex.workbench.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class ToolFunctionModel implements PosModel {
    @Nullable
    private String functionTag;
    /**
     * Stored and returned by reference, so a change to the list is seen by every holder of it.
     */
    @Nullable
    private List<ToolItemModel> items;


    @Nullable
    public final String getFunctionTag() {
        return this.functionTag;
    }

    @Nullable
    public final List<ToolItemModel> getItems() {
        return this.items;
    }

    public final void setFunctionTag(@Nullable String functionTag) {
        this.functionTag = functionTag;
    }

    public final void setItems(@Nullable List<ToolItemModel> items) {
        this.items = items;
    }


}

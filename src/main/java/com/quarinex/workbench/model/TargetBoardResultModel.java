/*
 * Holds the result of a target board reply: a list of data scope strings and a list of
 * TargetBoardDetailItemModel rows, both nullable.
 */
package com.quarinex.workbench.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class TargetBoardResultModel implements PosModel {
    @Nullable
    private List<String> dataScope;
    /**
     * Both null and an empty list can occur. getDetailList does not turn null into an empty list.
     */
    @Nullable
    private List<TargetBoardDetailItemModel> detailList;

    @Nullable
    public final List<String> getDataScope() {
        return this.dataScope;
    }

    @Nullable
    public final List<TargetBoardDetailItemModel> getDetailList() {
        return this.detailList;
    }

    public final void setDataScope(@Nullable List<String> dataScope) {
        this.dataScope = dataScope;
    }

    public final void setDetailList(@Nullable List<TargetBoardDetailItemModel> detailList) {
        this.detailList = detailList;
    }
}

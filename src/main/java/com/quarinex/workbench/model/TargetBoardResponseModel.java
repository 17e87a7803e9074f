/*
 * Wraps a TargetBoardResultModel under a nullable result field. getResult returns null until
 * setResult is called.
 */
package com.quarinex.workbench.model;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class TargetBoardResponseModel implements PosModel {
    @Nullable
    private TargetBoardResultModel result;

    @Nullable
    public final TargetBoardResultModel getResult() {
        return this.result;
    }

    /**
     * Stores the given instance without copying it.
     */
    public final void setResult(@Nullable TargetBoardResultModel targetBoardResultModel) {
        this.result = targetBoardResultModel;
    }
}

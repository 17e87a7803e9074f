/*
 * Holds the nullable list of ToolFunctionModel groups, each of which holds its own tool items.
 * getFunctions returns null until setFunctions is called.
 */
package com.quarinex.workbench.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class WorkBenchToolsModel implements PosModel {
    @Nullable
    private List<ToolFunctionModel> functions;


    @Nullable
    public final List<ToolFunctionModel> getFunctions() {
        return this.functions;
    }

    public final void setFunctions(@Nullable List<ToolFunctionModel> functions) {
        this.functions = functions;
    }


}

/*
 * Holds an experiment's three parameter strings: action path, source address and destination
 * address. They are set and read without checks. Through its toString, KWABModel's printed output
 * includes these values.
 */
package com.quarinex.abtest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import model.PosModel;

/**
 * 参数实体
 */
public final class KWABParamModel implements PosModel {

    /**
     * 实验动作路径
     */
    @Nullable
    private String actionPath;

    /**
     * 源地址
     */
    @Nullable
    private String sourceUrl;

    /**
     * 目的地址
     */
    @Nullable
    private String desUrl;

    @Override
    public @NotNull String toString() {
        // String concatenation prints an absent value as "null", so an unset field is visible in
        // the output.
        return "KWABParamModel(actionPath=" + actionPath + ", sourceUrl=" + sourceUrl + ", desUrl=" + desUrl + ')';
    }

    /**
     * Any string, empty or null, is stored as given.
     */
    public final void setActionPath(@Nullable String actionPath) {
        this.actionPath = actionPath;
    }

    public final void setSourceUrl(@Nullable String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public final void setDesUrl(@Nullable String desUrl) {
        this.desUrl = desUrl;
    }

    public final @Nullable String getActionPath() {
        return this.actionPath;
    }

    public final @Nullable String getSourceUrl() {
        return this.sourceUrl;
    }

    public final @Nullable String getDesUrl() {
        return this.desUrl;
    }
}

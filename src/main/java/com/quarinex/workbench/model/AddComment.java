/*
 * Holds a response with a code string, a message and a list of strings as data. Every field may be
 * null and has a plain getter and setter.
 */
package com.quarinex.workbench.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class AddComment implements PosModel {
    @Nullable
    private String code;
    /**
     * Null when absent, so callers must check it before iterating.
     */
    @Nullable
    private List<String> data;
    @Nullable
    private String message;

    @Nullable
    public final String getCode() {
        return this.code;
    }

    @Nullable
    public final List<String> getData() {
        return this.data;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final void setCode(@Nullable String code) {
        this.code = code;
    }

    public final void setData(@Nullable List<String> data) {
        this.data = data;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }
}

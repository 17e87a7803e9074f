/*
 * Holds a user's name and head picture URL as nullable strings, with plain getters and setters;
 * both are null until set.
 */
package com.daldenia.app.maintab.model;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class MainPortalUserInfo implements PosModel {
    @Nullable
    private String headPicUrl;
    @Nullable
    private String name;

    @Nullable
    public final String getHeadPicUrl() {
        return this.headPicUrl;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final void setHeadPicUrl(@Nullable String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }
}

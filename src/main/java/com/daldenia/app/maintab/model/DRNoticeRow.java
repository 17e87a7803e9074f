/*
 * Holds one notice entry as three nullable strings: an id, a name and a detail URL. The getters
 * and setters do no checks and set no defaults, so every field stays null until it is set.
 */
package com.daldenia.app.maintab.model;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class DRNoticeRow implements PosModel {
    @Nullable
    private String annId;
    @Nullable
    private String annName;
    @Nullable
    private String detailUrl;

    @Nullable
    public final String getAnnId() {
        return this.annId;
    }

    @Nullable
    public final String getAnnName() {
        return this.annName;
    }

    @Nullable
    public final String getDetailUrl() {
        return this.detailUrl;
    }

    public final void setAnnId(@Nullable String annId) {
        this.annId = annId;
    }

    public final void setAnnName(@Nullable String annName) {
        this.annName = annName;
    }

    public final void setDetailUrl(@Nullable String detailUrl) {
        this.detailUrl = detailUrl;
    }
}

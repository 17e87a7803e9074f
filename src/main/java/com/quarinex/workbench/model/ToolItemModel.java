/*
 * Holds one tool entry with an image URL, a limitId, a link and a name, plus three int fields:
 * isDefault, selected and status. The string fields may be null.
 */
package com.quarinex.workbench.model;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class ToolItemModel implements PosModel {
    @Nullable
    private String imageUrl;

    /**
     * An int, not a boolean, so the getter isDefault() returns an int and the matching setter is
     * named setDefault.
     */
    private int isDefault;
    @Nullable
    private String limitId;
    @Nullable
    private String link;
    @Nullable
    private String name;
    /**
     * selected, status and isDefault are all 0 when never set.
     */
    private int selected;
    private int status;

    @Nullable
    public final String getImageUrl() {
        return this.imageUrl;
    }

    @Nullable
    public final String getLimitId() {
        return this.limitId;
    }

    @Nullable
    public final String getLink() {
        return this.link;
    }

    @Nullable
    public final String getName() {
        return this.name;
    }

    public final int getSelected() {
        return this.selected;
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * Returns the raw int value, so callers compare it with a number rather than testing it
     * directly.
     */
    public final int isDefault() {
        return this.isDefault;
    }

    public final void setDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public final void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setLimitId(@Nullable String limitId) {
        this.limitId = limitId;
    }

    public final void setLink(@Nullable String link) {
        this.link = link;
    }

    public final void setName(@Nullable String name) {
        this.name = name;
    }

    public final void setSelected(int selected) {
        this.selected = selected;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

}

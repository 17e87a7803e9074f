/*
 * Holds one content item with an image, a link, text and a limitId string, all nullable, each with
 * a plain getter and setter. WorkBenchModel keeps lists of this type for its banner, background
 * image, entrance and notice entries.
 */
package com.quarinex.workbench.model;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class Content implements PosModel {
    @Nullable
    private String image;
    @Nullable
    private String limitId;
    /**
     * May be null, so readers must check it before opening it.
     */
    @Nullable
    private String link;
    @Nullable
    private String text;

    @Nullable
    public final String getImage() {
        return this.image;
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
    public final String getText() {
        return this.text;
    }

    public final void setImage(@Nullable String image) {
        this.image = image;
    }

    public final void setLimitId(@Nullable String limitId) {
        this.limitId = limitId;
    }

    public final void setLink(@Nullable String link) {
        this.link = link;
    }

    public final void setText(@Nullable String text) {
        this.text = text;
    }
}

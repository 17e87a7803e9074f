/*
 * Holds the workbench page data. It has lists of Content for banner, background image, entrance
 * and notice, a belongstoreonoff string, and a SoulMate object. Each field is nullable and has a
 * plain getter and setter that store and return the reference as given.
 */
package com.quarinex.workbench.model;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class WorkBenchModel implements PosModel {
    @Nullable
    private List<Content> banner;
    /**
     * Held as a string, not a boolean, and passed through unchanged.
     */
    @Nullable
    private String belongstoreonoff;
    /**
     * A list of Content, not a single image, despite the singular name.
     */
    @Nullable
    private List<Content> bgimage;
    @Nullable
    private List<Content> entrance;
    @Nullable
    private List<Content> notice;
    /**
     * A single object, unlike the list-valued fields beside it.
     */
    @Nullable
    private SoulMate soulMate;

    @Nullable
    public final List<Content> getBanner() {
        return this.banner;
    }

    @Nullable
    public final String getBelongstoreonoff() {
        return this.belongstoreonoff;
    }

    @Nullable
    public final List<Content> getBgimage() {
        return this.bgimage;
    }

    @Nullable
    public final List<Content> getEntrance() {
        return this.entrance;
    }

    @Nullable
    public final List<Content> getNotice() {
        return this.notice;
    }

    @Nullable
    public final SoulMate getSoulMate() {
        return this.soulMate;
    }

    public final void setBanner(@Nullable List<Content> banner) {
        this.banner = banner;
    }

    public final void setBelongstoreonoff(@Nullable String belongstoreonoff) {
        this.belongstoreonoff = belongstoreonoff;
    }

    public final void setBgimage(@Nullable List<Content> bgimage) {
        this.bgimage = bgimage;
    }

    public final void setEntrance(@Nullable List<Content> entrance) {
        this.entrance = entrance;
    }

    public final void setNotice(@Nullable List<Content> notice) {
        this.notice = notice;
    }

    public final void setSoulMate(@Nullable SoulMate soulMate) {
        this.soulMate = soulMate;
    }
}

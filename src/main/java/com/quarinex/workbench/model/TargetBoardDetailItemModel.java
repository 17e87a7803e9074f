/*
 * Holds one row of a target board: an index name, its target, the achieved value and an
 * achievement rate, all kept as nullable strings.
 */
package com.quarinex.workbench.model;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class TargetBoardDetailItemModel implements PosModel {
    /**
     * Stored as text, not as a number. Any arithmetic needs the caller to parse it, and null must
     * be handled first.
     */
    @Nullable
    private String achieve_rate;
    @Nullable
    private String index_achieve;
    /**
     * The underscore field names are mirrored in the getters and setters, such as getIndex_name.
     */
    @Nullable
    private String index_name;
    @Nullable
    private String index_target;

    @Nullable
    public final String getAchieve_rate() {
        return this.achieve_rate;
    }

    @Nullable
    public final String getIndex_achieve() {
        return this.index_achieve;
    }

    @Nullable
    public final String getIndex_name() {
        return this.index_name;
    }

    @Nullable
    public final String getIndex_target() {
        return this.index_target;
    }

    public final void setAchieve_rate(@Nullable String achieve_rate) {
        this.achieve_rate = achieve_rate;
    }

    public final void setIndex_achieve(@Nullable String index_achieve) {
        this.index_achieve = index_achieve;
    }

    public final void setIndex_name(@Nullable String index_name) {
        this.index_name = index_name;
    }

    public final void setIndex_target(@Nullable String index_target) {
        this.index_target = index_target;
    }
}

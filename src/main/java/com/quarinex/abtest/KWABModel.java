/*
 * Mutable record for one A/B experiment entry, holding string fields, boxed integers and a nested
 * KWABParamModel and KWABRuleModel. Every field may be null, and no setter checks or converts its
 * input. KWABManager.updateModels receives lists of these and passes them to its resolver.
 */
package com.quarinex.abtest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class KWABModel implements PosModel {

    @Nullable
    private String appversion;

    /**
     * Boxed Integer rather than int, so a missing value stays null instead of reading as 0;
     * unboxing a null one throws NullPointerException.
     */
    @Nullable
    private Integer type;

    @Nullable
    private Integer os;

    @Nullable
    private Integer funtype;

    @Nullable
    private String abid;

    /**
     * Times and the valid flag are kept as raw strings; nothing in this class parses them or
     * checks their format.
     */
    @Nullable
    private String startTime;

    @Nullable
    private String endTime;

    @Nullable
    private String valid;

    @Nullable
    private KWABParamModel param;

    @Nullable
    private KWABRuleModel rule;

    @Override
    public @NotNull String toString() {
        // Nested param and rule print through their own toString, so the output shows the whole
        // tree; any null field prints as the text "null".
        return "KWABModel(appversion=" + appversion + ", type=" + type + ", os=" + os + ", funtype=" + funtype + ", abid=" + abid + ", startTime=" + startTime + ", endTime=" + endTime + ", valid=" + valid + ", param=" + param + ", rule=" + rule + ")";
    }

    /**
     * Setters store exactly what they are given, null included; object values are kept by
     * reference, not copied.
     */
    public final void setAppversion(@Nullable String appversion) {
        this.appversion = appversion;
    }

    public final void setType(@Nullable Integer type) {
        this.type = type;
    }

    public final void setOs(@Nullable Integer os) {
        this.os = os;
    }

    public final void setFuntype(@Nullable Integer funtype) {
        this.funtype = funtype;
    }

    public final void setAbid(@Nullable String abid) {
        this.abid = abid;
    }

    public final void setStartTime(@Nullable String startTime) {
        this.startTime = startTime;
    }

    public final void setEndTime(@Nullable String endTime) {
        this.endTime = endTime;
    }

    public final void setValid(@Nullable String valid) {
        this.valid = valid;
    }

    public final void setParam(@Nullable KWABParamModel param) {
        this.param = param;
    }

    public final void setRule(@Nullable KWABRuleModel rule) {
        this.rule = rule;
    }

    public final @Nullable String getAppversion() {
        return this.appversion;
    }

    public final @Nullable Integer getType() {
        return this.type;
    }

    public final @Nullable Integer getOs() {
        return this.os;
    }

    public final @Nullable Integer getFuntype() {
        return this.funtype;
    }

    public final @Nullable String getAbid() {
        return this.abid;
    }

    public final @Nullable String getStartTime() {
        return this.startTime;
    }

    public final @Nullable String getEndTime() {
        return this.endTime;
    }

    public final @Nullable String getValid() {
        return this.valid;
    }

    public final @Nullable KWABParamModel getParam() {
        return this.param;
    }

    public final @Nullable KWABRuleModel getRule() {
        return this.rule;
    }
}

/*
 * Rule part of an experiment: a nullable list of whitelist strings plus a nested special rule
 * holding a value, a percent and its own whitelist. Both levels are mutable holders with no
 * checks. The outer toString embeds the special rule's text, so one call prints both levels.
 */
package com.quarinex.abtest;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class KWABRuleModel implements PosModel {

    /**
     * Setter and getter share the caller's list reference, so later changes to that list show
     * through this model.
     */
    @Nullable
    private List<String> whitelist;

    @Nullable
    private KWABRuleSpecialModel special;

    @Override
    public @NotNull String toString() {
        return "KWABRuleModel(whitelist=" + whitelist + ", special=" + special + ')';
    }

    public final void setWhitelist(@Nullable List<String> whitelist) {
        this.whitelist = whitelist;
    }

    public final void setSpecial(@Nullable KWABRuleSpecialModel special) {
        this.special = special;
    }

    public final @Nullable List<String> getWhitelist() {
        return this.whitelist;
    }

    public final @Nullable KWABRuleSpecialModel getSpecial() {
        return this.special;
    }

    /**
     * Static nested, so it can be created and filled without an outer KWABRuleModel instance, then
     * attached through setSpecial.
     */
    public static final class KWABRuleSpecialModel implements PosModel {

        @Nullable
        private Integer value;

        /**
         * Not range-checked: null, negative or over-100 values are all kept as given.
         */
        @Nullable
        private Integer percent;

        /**
         * Unlike the outer class's list, this whitelist is a single String.
         */
        @Nullable
        private String whitelist;

        @Override
        public @NotNull String toString() {
            return "KWABRuleSpecialModel(value=" + value + ", percent=" + percent + ", whitelist=" + whitelist + ')';
        }

        public final void setValue(@Nullable Integer value) {
            this.value = value;
        }

        public final void setPercent(@Nullable Integer percent) {
            this.percent = percent;
        }

        public final void setWhitelist(@Nullable String whitelist) {
            this.whitelist = whitelist;
        }

        public final @Nullable Integer getValue() {
            return this.value;
        }

        public final @Nullable Integer getPercent() {
            return this.percent;
        }

        public final @Nullable String getWhitelist() {
            return this.whitelist;
        }
    }
}

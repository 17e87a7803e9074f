/*
 * Holds three read-only text values, each set to the empty string by the no-argument constructor.
 * There are no setters, so in plain Java code they keep the constructor's values.
 */
package com.quarinex.workbench.model;

import org.jetbrains.annotations.Nullable;

import model.PosModel;

public final class RulesDetailsModel implements PosModel {
    @Nullable
    private final String opportunitytext1;
    @Nullable
    private final String opportunitytext2;
    @Nullable
    private final String opportunitytext3;

    /**
     * The fields are final, so this is the only place they get values.
     */
    public RulesDetailsModel() {
        this.opportunitytext1 = "";
        this.opportunitytext2 = "";
        this.opportunitytext3 = "";
    }

    @Nullable
    public final String getOpportunitytext1() {
        return this.opportunitytext1;
    }

    @Nullable
    public final String getOpportunitytext2() {
        return this.opportunitytext2;
    }


    @Nullable
    public final String getOpportunitytext3() {
        return this.opportunitytext3;
    }
}

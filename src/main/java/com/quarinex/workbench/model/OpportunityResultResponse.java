/*
 * Wraps an OpportunityInfoListResponse under a result field. getResult returns null until
 * setResult is called.
 */
package com.quarinex.workbench.model;

import model.PosModel;

public class OpportunityResultResponse implements PosModel {

    private OpportunityInfoListResponse result;

    public OpportunityInfoListResponse getResult() {
        return result;
    }

    public void setResult(OpportunityInfoListResponse result) {
        this.result = result;
    }
}

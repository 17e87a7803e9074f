/*
 * Wraps a list of PosTicketTemplateResult entries under result. The list is stored and returned by
 * reference and is null until setResult runs.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosTicketTemplateModel implements PosModel, Serializable {
    private List<PosTicketTemplateResult> result;

    public List<PosTicketTemplateResult> getResult() {
        return result;
    }

    public void setResult(List<PosTicketTemplateResult> result) {
        this.result = result;
    }
}

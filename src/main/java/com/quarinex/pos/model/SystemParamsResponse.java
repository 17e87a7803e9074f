/*
 * Wraps a list of SystemParamsInfo pairs in result; the list is null until set, and nothing
 * prevents two entries with the same paramCode.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class SystemParamsResponse implements PosModel, Serializable {
    private List<SystemParamsInfo> result;

    public List<SystemParamsInfo> getResult() {
        return result;
    }

    public void setResult(List<SystemParamsInfo> result) {
        this.result = result;
    }
}

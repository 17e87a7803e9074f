package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class ConsumerListResponse implements PosModel, Serializable {
    private List<ConsumerInfo> result;

    public List<ConsumerInfo> getResult() {
        return result;
    }

    public void setResult(List<ConsumerInfo> result) {
        this.result = result;
    }
}

package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class QueryBatchInfoResponse implements PosModel, Serializable {
    private ArrayList<QueryBatchInfo> result;

    public ArrayList<QueryBatchInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<QueryBatchInfo> result) {
        this.result = result;
    }

    public static class QueryBatchInfo implements PosModel, Serializable {
    }
}

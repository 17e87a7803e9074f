/*
 * Response listing, for each goods code, which batch details must be entered: validate code, batch
 * number, produce date and expire date.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.ArrayList;

import model.PosModel;

public class QueryBatchInfoResponse implements PosModel, Serializable {
    /**
     * This is an ArrayList, not a List, and it is null until set.
     */
    private ArrayList<QueryBatchInfo> result;

    public ArrayList<QueryBatchInfo> getResult() {
        return result;
    }

    public void setResult(ArrayList<QueryBatchInfo> result) {
        this.result = result;
    }

    /**
     * The four boolean flags have getters but no setters, so code can only read them. They hold
     * values only when something writes the fields directly, such as reflection-based
     * deserialization, and otherwise stay false.
     */
    public static class QueryBatchInfo implements PosModel, Serializable {
        private String goodsCode;
        private boolean mustInputValidateCode;
        private boolean mustInputBatchNo;
        private boolean mustInputProduceDate;
        private boolean mustInputExpireDate;

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }

        public boolean isMustInputValidateCode() {
            return mustInputValidateCode;
        }

        public boolean isMustInputBatchNo() {
            return mustInputBatchNo;
        }

        public boolean isMustInputProduceDate() {
            return mustInputProduceDate;
        }

        public boolean isMustInputExpireDate() {
            return mustInputExpireDate;
        }
    }
}

/*
 * Wraps one ResultBean holding a success flag and a remark String; getResult returns null until a
 * result is set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class HandDiscountCheckResponse implements PosModel, Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements PosModel, Serializable {
        private String remark;
        /**
         * A primitive boolean, so a result whose flag was never set reads false, the same as an
         * explicit failure.
         */
        private boolean success;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}

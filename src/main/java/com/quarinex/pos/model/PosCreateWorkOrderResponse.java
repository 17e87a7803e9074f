/*
 * Wraps a create-work-order answer as a list of ResultBean entries, each with its own success flag
 * and message.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

/**
 * msg holds the bill number when success is true, else the failure message.
 */
public class PosCreateWorkOrderResponse implements PosModel, Serializable {
    /**
     * Each entry carries its own success flag, so a caller has to check every entry, not just the
     * first; the list stays null until set.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements PosModel, Serializable {
        /**
         * A primitive boolean that is false until set, so an entry missing the flag reads as a
         * failure.
         */
        private boolean success;
        private String msg;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}

/*
 * Nests three levels: the response holds one ResultBean, which holds a list of OpertionBean
 * entries, each with a single operKey String. Reading a key means calling getResult, then
 * getOpertion, then getOperKey, and either of the first two calls may return null, so each step
 * needs a check.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class EmployeePosOperationResponse implements PosModel, Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements PosModel, Serializable {
        private List<OpertionBean> opertion;

        public List<OpertionBean> getOpertion() {
            return opertion;
        }

        public void setOpertion(List<OpertionBean> opertion) {
            this.opertion = opertion;
        }

        public static class OpertionBean implements PosModel, Serializable {
            private String operKey;

            public String getOperKey() {
                return operKey;
            }

            public void setOperKey(String operKey) {
                this.operKey = operKey;
            }
        }
    }
}

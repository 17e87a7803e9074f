/*
 * Holds the parameter values for one business code as a list of code and value pairs, while the
 * request item in PosBusinessParamRequestListItem carries bare strings.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosBusinessParamResponseModel implements PosModel, Serializable {
    private String businessCode;
    private List<ParamListBean> paramList;

    public String getBusinessCode() {
        return businessCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public List<ParamListBean> getParamList() {
        return paramList;
    }

    public void setParamList(List<ParamListBean> paramList) {
        this.paramList = paramList;
    }

    /**
     * paramValue is a String for every parameter, so the caller must parse typed values such as
     * numbers or flags.
     */
    public static class ParamListBean implements PosModel, Serializable {
        private String paramCode;
        private String paramValue;

        public String getParamCode() {
            return paramCode;
        }

        public void setParamCode(String paramCode) {
            this.paramCode = paramCode;
        }

        public String getParamValue() {
            return paramValue;
        }

        public void setParamValue(String paramValue) {
            this.paramValue = paramValue;
        }
    }
}

/*
 * Holds a list of result entries, each pairing a goodsCode with a list of detail entries whose
 * element type is borrowed from SingleValidityPeriodResponse2 rather than declared here.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class CombinationValidityPeriodResponse implements PosModel, Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements PosModel, Serializable {
        /**
         * Typed with the nested detail bean of SingleValidityPeriodResponse2, so any change to
         * that class also changes the elements of this list.
         */
        private List<SingleValidityPeriodResponse2.ResultBean.DetailListBean> detailList;
        private String goodsCode;

        public List<SingleValidityPeriodResponse2.ResultBean.DetailListBean> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<SingleValidityPeriodResponse2.ResultBean.DetailListBean> detailList) {
            this.detailList = detailList;
        }

        public String getGoodsCode() {
            return goodsCode;
        }

        public void setGoodsCode(String goodsCode) {
            this.goodsCode = goodsCode;
        }
    }
}

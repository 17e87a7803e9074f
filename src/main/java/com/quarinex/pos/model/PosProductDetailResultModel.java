/*
 * Nests a list of PosProductDetailModel entries one level down, inside ResultBean, so details are
 * read through getResult().getDetailList(). Either step may yield null if it was never set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosProductDetailResultModel implements PosModel, Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static, so it can be built without an outer instance.
     */
    public static class ResultBean implements PosModel, Serializable {
        private List<PosProductDetailModel> detailList;

        public List<PosProductDetailModel> getDetailList() {
            return detailList;
        }

        public void setDetailList(List<PosProductDetailModel> detailList) {
            this.detailList = detailList;
        }
    }
}

/*
 * Wraps market coupons two levels deep: result holds a ResultBean whose list holds
 * PosMarketCouponModel entries. Either level may be null until set, so getResult().getList() needs
 * a null check on result first.
 */
package com.quarinex.pos.model;

import java.io.Serializable;
import java.util.List;

import model.PosModel;

public class PosMarketCouponContent implements PosModel, Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements PosModel, Serializable {
        private List<PosMarketCouponModel> list;

        public List<PosMarketCouponModel> getList() {
            return list;
        }

        public void setList(List<PosMarketCouponModel> list) {
            this.list = list;
        }
    }
}

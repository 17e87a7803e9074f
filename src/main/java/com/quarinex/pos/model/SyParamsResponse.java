/*
 * Wraps one ResultBean of settings in result. ResultBean mixes private fields with two public
 * ones, PERIODBARCODEPREFIX and PERIODBARCODECOUNT, which can be read or written directly as well
 * as through their accessors. No setting is parsed or checked, so text stays text and the boolean
 * defaults to false.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class SyParamsResponse implements PosModel, Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements PosModel, Serializable {
        /**
         * The accessor names repeat this spelling exactly, so a rename must change the field,
         * getter and setter together.
         */
        private String patchCodePerfix;
        /**
         * Being public, this field can be assigned without setPERIODBARCODEPREFIX, so writes are
         * not guaranteed to pass through the setter.
         */
        public String PERIODBARCODEPREFIX;
        /**
         * Held as text, so any count it holds is not parsed here; a null or non-numeric value is
         * kept as is.
         */
        public String PERIODBARCODECOUNT;
        /**
         * chkInventory is text, not a boolean, so it is stored exactly as given.
         */
        private String chkInventory;
        /**
         * Defaults to false when never set; its getter is isXQgoodsxianjinxianchu, matching the
         * field name as written.
         */
        private boolean XQgoodsxianjinxianchu;

        public String getPatchCodePerfix() {
            return patchCodePerfix;
        }

        public void setPatchCodePerfix(String patchCodePerfix) {
            this.patchCodePerfix = patchCodePerfix;
        }

        public String getPERIODBARCODEPREFIX() {
            return PERIODBARCODEPREFIX;
        }

        public void setPERIODBARCODEPREFIX(String PERIODBARCODEPREFIX) {
            this.PERIODBARCODEPREFIX = PERIODBARCODEPREFIX;
        }

        public String getPERIODBARCODECOUNT() {
            return PERIODBARCODECOUNT;
        }

        public void setPERIODBARCODECOUNT(String PERIODBARCODECOUNT) {
            this.PERIODBARCODECOUNT = PERIODBARCODECOUNT;
        }

        public String getChkInventory() {
            return chkInventory;
        }

        public void setChkInventory(String chkInventory) {
            this.chkInventory = chkInventory;
        }

        public boolean isXQgoodsxianjinxianchu() {
            return XQgoodsxianjinxianchu;
        }

        public void setXQgoodsxianjinxianchu(boolean XQgoodsxianjinxianchu) {
            this.XQgoodsxianjinxianchu = XQgoodsxianjinxianchu;
        }
    }
}

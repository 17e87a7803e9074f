/*
 * Wraps the print text in a ResultBean under result, so reading it takes
 * getResult().getPrinttext(), and result may be null at that first step.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosCashierPaymentPrintResponse implements PosModel, Serializable {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements PosModel, Serializable {
        /** The slip as printer text. */
        private String printtext;

        public String getPrinttext() {
            return printtext;
        }

        public void setPrinttext(String printtext) {
            this.printtext = printtext;
        }
    }
}

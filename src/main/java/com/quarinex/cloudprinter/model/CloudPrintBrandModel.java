package com.quarinex.cloudprinter.model;

import model.PosModel;

/**
 * A cloud printer brand/model the store can bind: its code and the name shown (kept as the bound
 * printer's PrinterInfo.BrandModel).
 */
public class CloudPrintBrandModel implements PosModel {

    private String pcode;
    private String pname;

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }
}

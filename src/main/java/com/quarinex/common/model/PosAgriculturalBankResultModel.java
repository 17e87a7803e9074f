package com.quarinex.common.model;

import java.io.Serializable;

import model.PosModel;

/**
 * Answer of the Agricultural Bank of China channel (tongYiZhiFu): c_Fhm is the return code ("00"
 * paid, "101" still pending), c_Fhxx its message and c_Zxls the bank's centre serial number.
 */
public class PosAgriculturalBankResultModel implements PosModel, Serializable {
    private String c_Fhm;
    private String c_Fhxx;
    private String c_Zxls;

    public String getC_Fhm() {
        return c_Fhm;
    }

    public void setC_Fhm(String c_Fhm) {
        this.c_Fhm = c_Fhm;
    }

    public String getC_Fhxx() {
        return c_Fhxx;
    }

    public void setC_Fhxx(String c_Fhxx) {
        this.c_Fhxx = c_Fhxx;
    }

    public String getC_Zxls() {
        return c_Zxls;
    }

    public void setC_Zxls(String c_Zxls) {
        this.c_Zxls = c_Zxls;
    }
}

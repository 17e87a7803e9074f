/*
 * Plain bean of three strings, each stored and returned exactly as given with no checks or
 * defaults beyond null. RegisterDeviceResponse holds one of these as its result.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class RegisterDeviceModel implements PosModel, Serializable {
    private String companyCode;
    private String macCode;
    private String secondLogoUrl;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getMacCode() {
        return macCode;
    }

    public void setMacCode(String macCode) {
        this.macCode = macCode;
    }

    public String getSecondLogoUrl() {
        return secondLogoUrl;
    }

    public void setSecondLogoUrl(String secondLogoUrl) {
        this.secondLogoUrl = secondLogoUrl;
    }
}

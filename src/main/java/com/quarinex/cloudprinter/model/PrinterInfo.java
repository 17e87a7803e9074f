/*
 * The cloud print setting page writes this holder with Gson after a bind and reads it back to show
 * and unbind the printer. BrandModel holds only the display name. A saved JSON without brandModel
 * leaves it null, which the page shows as not configured.
 */
package com.quarinex.cloudprinter.model;

import model.PosModel;

/**
 * The cloud printer saved as JSON under "key_cloud_printer": its brand/model and device id.
 */
public class PrinterInfo implements PosModel {

    private BrandModel brandModel;
    private String deviceId;

    public BrandModel getBrandModel() {
        return brandModel;
    }

    public void setBrandModel(BrandModel brandModel) {
        this.brandModel = brandModel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public static class BrandModel implements PosModel {

        private String pname;

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }
    }
}

package com.quarinex.cloudprinter.model;

import model.PosModel;

/**
 * A bound cloud printer's state as the cloud reports it ("online", "offline").
 */
public class PrinterStatusModel implements PosModel {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

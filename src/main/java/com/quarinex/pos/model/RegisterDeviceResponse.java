/*
 * Wraps a single RegisterDeviceModel in its result field, which stays null until set.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class RegisterDeviceResponse implements PosModel, Serializable {
    private RegisterDeviceModel result;

    public RegisterDeviceModel getResult() {
        return result;
    }

    public void setResult(RegisterDeviceModel result) {
        this.result = result;
    }
}

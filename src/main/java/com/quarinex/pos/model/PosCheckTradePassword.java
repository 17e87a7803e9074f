/*
 * Holds the outcome of a trade-password check as a success flag and an error message.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class PosCheckTradePassword implements PosModel, Serializable {
    /**
     * A primitive boolean that is false until set, so an unset result reads as a failed check.
     */
    private boolean success;
    private String error_msg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}

package com.quarinex.common.share.sharekey;

import model.PosModel;

/** The share key the server made (result). */
public class ShareKeyResponse implements PosModel {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}

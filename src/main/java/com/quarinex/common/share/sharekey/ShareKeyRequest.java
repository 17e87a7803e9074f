package com.quarinex.common.share.sharekey;

import java.util.Map;

import model.PosModel;

/** A share-key request: the method code of what is shared (0008 activity, 0013 goods...) and its parameters. */
public class ShareKeyRequest implements PosModel {

    private String method;
    private Map<String, Object> params;

    public ShareKeyRequest(String method, Map<String, Object> params) {
        this.method = method;
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}

/*
 * PosModel that carries a raw OkHttp ResponseBody unparsed for the caller to read.
 */
package com.quarinex.component.function.net;

import okhttp3.ResponseBody;

import model.PosModel;

public class KWKeepRespModel implements PosModel {
    private ResponseBody body;

    public ResponseBody getBody() {
        return body;
    }

    public void setBody(ResponseBody body) {
        this.body = body;
    }
}

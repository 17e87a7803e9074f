/*
 * Carries the four string fields of a payment cancel request: the platform number, the pay number,
 * a timestamp and sign. Accessors copy values in and out unchanged, with no checks. The leading
 * underscore in _platform_num is kept in the accessor names as well.
 */
package com.quarinex.pos.model;

import java.io.Serializable;

import model.PosModel;

public class CancelPayRequest implements PosModel, Serializable {
    private String _platform_num;
    private String paynumber;
    private String timestamp;
    private String sign;

    public String get_platform_num() {
        return _platform_num;
    }

    public void set_platform_num(String _platform_num) {
        this._platform_num = _platform_num;
    }

    public String getPaynumber() {
        return paynumber;
    }

    public void setPaynumber(String paynumber) {
        this.paynumber = paynumber;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}

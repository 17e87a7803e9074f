package com.quarinex.kibana;

import java.io.Serializable;

/**
 * The log collector's answer to a posted log; an empty model stands for a report that failed.
 */
public class KibanaRespModel implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

package com.quarinex.component.h5.event;

import org.json.JSONObject;

/**
 * The app's answer to an H5 call: a result code ("0" success, "101"/"104"/"105"/"106" failures)
 * with either a message text or a data object.
 */
public class Native2H5Event {

    private final String code;
    private final String message;
    private final JSONObject data;

    public Native2H5Event(String code, String message) {
        this.code = code;
        this.message = message;
        this.data = null;
    }

    public Native2H5Event(String code, JSONObject data) {
        this.code = code;
        this.message = null;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getData() {
        return data;
    }
}

package com.quarinex.component.h5.event;

/**
 * The app's answer to an H5 call: a result code ("0" success, "101"/"104"/"105"/"106" failures)
 * with its data: a message text, a JSON object or a JSON array.
 */
public class Native2H5Event<T> {

    private final String code;
    private final T data;

    public Native2H5Event(String code, T data) {
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    /** The text answer, when the data is one. */
    public String getMessage() {
        return data instanceof String ? (String) data : null;
    }
}

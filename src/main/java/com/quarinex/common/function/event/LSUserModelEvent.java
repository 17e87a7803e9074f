package com.quarinex.common.function.event;

/**
 * A field of the logged-in user changed (key, e.g. "head" for the picture, and its new value).
 */
public class LSUserModelEvent {
    private final String key;
    private final String value;

    public LSUserModelEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

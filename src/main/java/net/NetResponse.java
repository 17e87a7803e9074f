package net;

import com.google.gson.JsonElement;

/**
 * A backend answer read without a page-specific bean: the envelope's code and message, and its
 * content left as JSON.
 */
public class NetResponse {

    private String code;
    private String message;
    private JsonElement content;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getContent() {
        return content;
    }
}

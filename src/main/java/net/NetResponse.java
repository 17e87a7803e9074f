package net;

import com.google.gson.JsonElement;
import com.quarinex.basic.network.bean.ExBaseEntity;

/**
 * A backend answer read without a page-specific bean: the envelope's code and message (code "0"
 * or the success flag is success, "1024" an expired login), its content left as JSON.
 */
public class NetResponse implements ExBaseEntity {

    private String code;
    private String message;
    private boolean success;
    private JsonElement content;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public boolean isSuccessful() {
        return "0".equals(code) || success;
    }

    @Override
    public boolean isExpireLogin() {
        return CODE_LOGIN_EXPIRED.equals(code);
    }

    public JsonElement getContent() {
        return content;
    }
}

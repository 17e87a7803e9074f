// Stand-in for the CC component bus (com.billy.cc, not served): the result of a component call.
package com.billy.cc.core.component;

import java.util.HashMap;
import java.util.Map;

public class CCResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERROR_NO_COMPONENT_FOUND = -5;
    public static final int CODE_ERROR_CALLBACK_NOT_INVOKED = -10;
    public static final int CODE_ERROR_EXCEPTION_RESULT = -7;

    private final int code;
    private final String errorMessage;
    private final Map<String, Object> data = new HashMap<>();

    private CCResult(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public static CCResult success(Map<String, Object> data) {
        CCResult result = new CCResult(CODE_SUCCESS, null);
        if (data != null) {
            result.data.putAll(data);
        }
        return result;
    }

    public static CCResult error(int code, String message) {
        return new CCResult(code, message);
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Map<String, Object> getDataMap() {
        return data;
    }

    @Override
    public String toString() {
        return "CCResult{code=" + code + ", errorMessage='" + errorMessage + "', data=" + data + "}";
    }
}

/*
 * Each constant pairs a code with a user message, and ExceptionConverter builds a KResultException
 * from both. The five codes from -1000 to -1004 are negative. ERROR_LOGIN_EXPIRED uses "1024", the
 * same code as ExBaseEntity.CODE_LOGIN_EXPIRED.
 */
package com.quarinex.basic.network.exception;

/**
 * The app's codes for failures that never got a server answer.
 */
public enum AppNetError {
    ERROR_UNKNOWN("-1000", "未知错误"),
    ERROR_CONNECT("-1001", "网络连接失败，请检查网络"),
    ERROR_CONNECT_TIMEOUT("-1002", "网络连接超时"),
    ERROR_HTTP("-1003", "网络请求失败"),
    ERROR_PARSE("-1004", "数据解析错误"),
    ERROR_LOGIN_EXPIRED("1024", "登录已过期，请重新登录");

    public final String code;
    public final String message;

    AppNetError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

package com.quarinex.basic.network.exception;

import java.io.IOException;

/**
 * The login has expired (or there is none): the user must log in again. An IOException so that
 * an OkHttp interceptor may throw it.
 */
public class KLoginExpiresException extends IOException {

    public KLoginExpiresException() {
        super("登录已过期，请重新登录");
    }

    public KLoginExpiresException(String message) {
        super(message);
    }
}

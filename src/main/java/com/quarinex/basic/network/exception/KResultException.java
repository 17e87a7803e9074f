package com.quarinex.basic.network.exception;

/**
 * A call that reached the server but failed: the server's (or the app's network-error) code and
 * message.
 */
public class KResultException extends RuntimeException {

    private final String code;

    public KResultException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

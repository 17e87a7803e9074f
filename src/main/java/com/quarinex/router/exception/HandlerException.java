/*
 * Unchecked exception that carries only a detail message.
 */
package com.quarinex.router.exception;

public class HandlerException extends RuntimeException {
    public HandlerException(String detailMessage) {
        super(detailMessage);
    }
}

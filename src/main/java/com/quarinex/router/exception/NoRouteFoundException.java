/*
 * Unchecked exception that carries only a detail message; callers need not declare it.
 */
package com.quarinex.router.exception;

public class NoRouteFoundException extends RuntimeException {
    public NoRouteFoundException(String detailMessage) {
        super(detailMessage);
    }
}

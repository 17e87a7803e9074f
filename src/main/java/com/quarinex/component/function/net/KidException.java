package com.quarinex.component.function.net;

/**
 * The app's own failure with a message for the user and an error type (0 unless given; callers
 * give their own codes, e.g. 1 for a failed share, 101 for a card payment to retry).
 */
public class KidException extends RuntimeException {

    private final int errorType;

    public KidException() {
        this(null, 0);
    }

    public KidException(String message) {
        this(message, 0);
    }

    public KidException(String message, int errorType) {
        super(message);
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }

    /** True when the failure came from the network (the cause is an IOException). */
    public boolean isNetError() {
        return getCause() instanceof java.io.IOException;
    }
}

// Stand-in for the Landi EPT SDK (com.landicorp.android.eptapi), not served: a terminal request failed.
package com.landicorp.android.eptapi.exception;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}

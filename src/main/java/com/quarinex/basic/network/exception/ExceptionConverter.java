/*
 * handleException tests the failure's type in a fixed order and returns the first match.
 * ErrorTransformer.Fallback passes each Rx failure through it. The private error helper builds a
 * KResultException from an AppNetError's code and message, and the private constructor leaves only
 * the static methods.
 */
package com.quarinex.basic.network.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns a failure into what the pages show: server and app failures pass through, network and
 * parse failures become a KResultException with an AppNetError code and message.
 */
public class ExceptionConverter {

    private ExceptionConverter() {
    }

    public static Throwable handleException(Throwable e) {
        if (e instanceof KResultException || e instanceof KLoginExpiresException) {
            return e;
        }
        // SocketTimeoutException is a subclass of InterruptedIOException, so it is matched first.
        // Both end as ERROR_CONNECT_TIMEOUT.
        if (e instanceof SocketTimeoutException) {
            return error(AppNetError.ERROR_CONNECT_TIMEOUT);
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return error(AppNetError.ERROR_CONNECT);
        }
        if (e instanceof InterruptedIOException) {
            return error(AppNetError.ERROR_CONNECT_TIMEOUT);
        }
        if (e instanceof HttpException) {
            // The HTTP status becomes the code. For example, a 404 gives code "404" with the
            // ERROR_HTTP message.
            return new KResultException(String.valueOf(((HttpException) e).code()), AppNetError.ERROR_HTTP.message);
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return error(AppNetError.ERROR_PARSE);
        }
        return e;
    }

    private static KResultException error(AppNetError error) {
        return new KResultException(error.code, error.message);
    }
}

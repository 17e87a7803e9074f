/*
 * Declares a logger contract covering OkHttp responses with start and end times, codes with a
 * path, durations, timestamps, named events with a data map, throwables and KWKibanaException
 * records. Two methods that take field maps and a tag are marked deprecated.
 */
package com.quarinex.component.function.kibana;

import java.util.Map;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public interface KibanaLogger {
    void setTag(String tag);

    /**
     * Start and end times are passed separately in milliseconds rather than as one precomputed
     * duration.
     */
    void logHttp(Response request, String body,long startMs,long endMs);

    void logCode(int code, String path, CharSequence desc);

    void logRequest(@NotNull Response request, String body, @NotNull String error, @NotNull String response, long startMs, long endMs);

    void logDuration(long ms);

    void logEvent(long eventTime,String eventName,String step,Map<String,String> dataMap,int duration);

    void logTimestamp(long time);

    void logThrowable(Throwable throwable);

    @Deprecated
    void logWithFields(String msg, String exceptionMsg, Map<String, String> newField, Map<String, String> dataJson, Object tag);

    void logException(KWKibanaException kibanaException);

    @Deprecated
    void logLegacy(String msg, String exceptionMsg, Map<String, String> newField, Map<String, String> dataJson, Object tag, @NotNull String level, @NotNull String type);
}

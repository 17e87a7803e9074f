/*
 * Turns an OkHttp Response into the JSON string of one report. It holds the report parameters
 * given to reportOkHttpResponse and zips five sources: the host, the resolved address, the
 * query-free URL, the dump from RequestDumpCallable and the reporter's base info.
 * ResponseLogCombiner then merges these into one object. Each source emits exactly one item, so
 * the zip produces one string.
 */
package com.quarinex.kibana;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import okhttp3.Request;
import okhttp3.Response;

class ResponseLogFunction implements Function<Response, Observable<String>> {
    /**
     * Read by RequestDumpCallable and ResponseLogCombiner to reach the reporter's sequence counter
     * and fillRequestFields.
     */
    public final KibanaReporter reporter;
    public final String responseBody;
    public final String logType;
    public final String level;
    public final String bizCode;
    public final long requestTime;
    public final long responseTime;

    public ResponseLogFunction(KibanaReporter outer, String responseBody, String logType, String level, String bizCode, long requestTime, long responseTime) {
        this.reporter = outer;
        this.responseBody = responseBody;
        this.logType = logType;
        this.level = level;
        this.bizCode = bizCode;
        this.requestTime = requestTime;
        this.responseTime = responseTime;
    }

    @Override
    public Observable<String> apply(final Response response) {
        final Request request = response.request();

        // Deferred, so the sequence number and dump are produced only when the zip subscribes.
        final Observable<String> rx1 = Observable.defer(new RequestDumpCallable(this, request, response));

        String requestUrl = request.url().toString();

        // The source order here sets the argument order of ResponseLogCombiner.apply.
        return Observable.zip(
                KibanaReporter.resolveHostOf(reporter, requestUrl),
                KibanaReporter.resolveIpOf(reporter, requestUrl),
                KibanaReporter.stripQueryOf(reporter, requestUrl),
                rx1,
                KibanaReporter.buildBaseInfoOf(reporter),
                new ResponseLogCombiner(this, response)
        );
    }
}

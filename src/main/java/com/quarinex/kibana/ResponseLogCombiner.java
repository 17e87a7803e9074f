/*
 * Merges the five values zipped by ResponseLogFunction into the final JSON string of an OkHttp
 * response record. It writes the shared request fields through KibanaReporter.fillRequestFields,
 * then adds the business code and the request and response times as strings.
 */
package com.quarinex.kibana;

import io.reactivex.functions.Function5;

import okhttp3.Response;

import org.json.JSONObject;

final class ResponseLogCombiner
        implements Function5<String, String, String, String, JSONObject, String> {
    public final ResponseLogFunction outer;
    public final Response response;

    public ResponseLogCombiner(ResponseLogFunction outer, Response response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public String apply(String domainName, String _remoteIp, String url,
                        String info, JSONObject object) throws Exception {
        KibanaReporter reporter = outer.reporter;
        reporter.fillRequestFields(object, info, url, domainName, _remoteIp,
                response.request().method(), response.code(), outer.logType, outer.level);
        object.put("bizCode", outer.bizCode);
        object.put("requesttime", Long.toString(outer.requestTime));
        object.put("reponsetime", Long.toString(outer.responseTime));
        return object.toString();
    }
}

/*
 * Builds the request-and-response text that becomes the "info" field of OkHttp response records.
 * The text starts with the reporter's next sequence number and the request URL, then the request
 * parameters, the response body cut to at most 5000 characters, the request headers, the status
 * code and the response headers. ResponseLogFunction wraps it in Observable.defer, so the sequence
 * number is taken only when the zip subscribes.
 */
package com.quarinex.kibana;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

final class RequestDumpCallable implements Callable<io.reactivex.ObservableSource<String>> {
    public final ResponseLogFunction outer;
    public final Request request;
    public final Response response;

    public RequestDumpCallable(ResponseLogFunction outer, Request request, Response response) {
        this.outer = outer;
        this.request = request;
        this.response = response;
    }

    @Override
    public ObservableSource<String> call() {
        StringBuilder sb = new StringBuilder();
        sb.append(KibanaReporter.nextSequenceOf(outer.reporter));
        sb.append("@");
        sb.append("##").append("requestUrl:").append(request.url().toString());
        // Form bodies are written as "name=value," pairs; for example a=1 and b=2 give "a=1,b=2,".
        if (request.body() instanceof FormBody) {
            sb.append("\n##params:");
            FormBody params = (FormBody) request.body();
            int innerCount = (params == null) ? 0 : params.size();
            for (int i = 0; i < innerCount; i++) {
                sb.append(params.name(i));
                sb.append("=");
                sb.append(params.value(i));
                sb.append(",");
            }
        } else if (!(request.body() instanceof MultipartBody)) {
            String paramsString = KibanaUtils.requestBodyToString(request.body());
            if (!TextUtils.isEmpty(paramsString)) {
                sb.append("\n##params:");
                sb.append(paramsString);
            }
        }
        String response = outer.responseBody;
        // Only the first 5000 characters of the body are kept. A null body is appended as the text
        // "null".
        if (response != null && response.length() > 5000) {
            response = response.substring(0, 5000);
        }

        sb.append("\n##").append("response:").append(response)
                .append("\n\n##").append("headers:").append(request.headers().toString())
                .append("\n##").append("statusCode:").append(this.response.code())
                .append("##").append("responseHeaders:")
                .append(this.response.headers().toString());

        return Observable.just(sb.toString());
    }
}

/*
 * Measures the wall-clock time of each call down the chain and, when it finishes in under 30
 * seconds, sends the duration, URL, host, response headers and status code to ComponentHub's
 * Kibana logger. A call that throws propagates without being logged.
 */
package app.network;

import android.text.TextUtils;

import com.quarinex.component.function.kibana.KibanaLogger;
import com.quarinex.component.internal.ComponentHub;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求耗时统计（30秒以内的请求）
 *
 */
public class SlowRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long t2 = System.currentTimeMillis();
        // The bound is exclusive: a call of 29999 ms is logged, one of 30000 ms or more is not.
        if (t2 - t1 < 30000) {
            KibanaLogger kibanaLogger = ComponentHub.getInstance() != null ? ComponentHub.getInstance().getKibanaer() : null;
            if (kibanaLogger != null) {
                Map<String, String> headerMap = new HashMap<>(16);
                Headers headers = response.headers();
                if (headers != null) {
                    for (String name : headers.names()) {
                        // Headers.get gives one value per name, so a repeated header is recorded
                        // once; empty names or values are skipped.
                        String value = headers.get(name);
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                            headerMap.put(name, value);
                        }
                    }
                }
                kibanaLogger.logEvent(t2 - t1, request.url().toString(), request.url().host(), headerMap, response.code());
            }
        }
        return response;
    }
}

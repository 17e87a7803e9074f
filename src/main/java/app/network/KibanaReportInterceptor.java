/*
 * Times each call further down the chain and reports it to the Kibana logger held by ComponentHub.
 * A successful response has its body read as text without consuming it and is passed to logHttp
 * with the start and end times. A failure is reported outside the test environment as a
 * KWKibanaException, tagged as a timeout or a server exception, with the query stripped from the
 * URL, and is then rethrown unchanged.
 */
package app.network;

import android.net.Uri;

import com.quarinex.component.function.kibana.KWKibanaException;
import com.quarinex.component.function.kibana.KibanaLogger;
import com.quarinex.component.function.net.host.ServerHostUtils;
import com.quarinex.component.internal.ComponentHub;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * 上报接口响应及异常到kibana
 *
 */
public class KibanaReportInterceptor implements Interceptor {

    public static final String TIMEOUT_EXCEPTION = "timeoutxception";
    public static final String SERVER_EXCEPTION = "serverexception";
    public static final String ERROR_LEVEL = "ERROR";

    private static void logResponse(Response response, long startTime, long endTime) throws IOException {
        String contentEncoding = response.headers().get("Content-Encoding");
        // Any declared encoding other than identity, gzip for instance, skips logging; an absent
        // header is treated like identity.
        boolean isUngzippedStream = contentEncoding != null && !"identity".equalsIgnoreCase(contentEncoding);
        if (isUngzippedStream) {
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return;
        }
        BufferedSource source = body.source();
        // Asking for Long.MAX_VALUE bytes loads the entire body into the source's buffer before it
        // is decoded.
        source.request(Long.MAX_VALUE);

        Buffer buffer = source.getBuffer();
        MediaType contentType = body.contentType();
        Charset charset = contentType != null ? contentType.charset() : null;
        if (charset == null) {
            // Without a declared charset, the platform default charset decodes the body.
            charset = Charset.defaultCharset();
        }

        // Reading from a clone leaves the buffered bytes in place, so the caller can still read
        // the full body from the returned response.
        String body1 = buffer.clone().readString(charset);

        KibanaLogger logger = ComponentHub.getInstance() != null ? ComponentHub.getInstance().getKibanaer() : null;
        if (logger != null) {
            logger.logHttp(response, body1, startTime, endTime);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            Request newRequest = request;

            long t1 = System.currentTimeMillis();
            Response response = chain.proceed(newRequest);
            long t2 = System.currentTimeMillis();
            KibanaReportInterceptor.logResponse(response, t1, t2);
            return response;
        } catch (SocketTimeoutException socketTimeout) {
            if (!ServerHostUtils.isTestEvn()) {
                KibanaLogger kibanaLogger = ComponentHub.getInstance() != null ? ComponentHub.getInstance().getKibanaer() : null;
                if (kibanaLogger != null) {
                    KWKibanaException exception = new KWKibanaException(TIMEOUT_EXCEPTION, null, ERROR_LEVEL);
                    String url = Uri.parse(chain.request().url().toString()).buildUpon().clearQuery().toString();
                    exception.putNewField("url", url);
                    exception.putNewField("isInterface", "true");
                    kibanaLogger.logException(exception);
                }
            }
            throw socketTimeout;
        } catch (Exception e) {
            // Errors from logResponse after a response arrived are caught by these handlers too,
            // so reading the body can make the call fail and be reported.
            if (!ServerHostUtils.isTestEvn()) {
                KibanaLogger kibanaLogger = ComponentHub.getInstance() != null ? ComponentHub.getInstance().getKibanaer() : null;
                if (kibanaLogger != null) {
                    KWKibanaException exception = new KWKibanaException(SERVER_EXCEPTION, null, ERROR_LEVEL);
                    String url = Uri.parse(chain.request().url().toString()).buildUpon().clearQuery().toString();
                    exception.putNewField("url", url);
                    exception.putNewField("isInterface", "true");
                    exception.putInfo("error", e.getMessage());
                    kibanaLogger.logException(exception);
                }
            }
            // Rethrowing passes the original failure on to the caller after it has been reported.
            throw e;
        }
    }
}

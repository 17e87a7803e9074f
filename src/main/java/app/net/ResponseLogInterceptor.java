/*
 * Logs selected HTTP responses to the Kibana logger, tagged with an event name. After the call
 * returns, URLs containing an ignored path are skipped. Otherwise the URL is matched against
 * PACKAGE_RULES, and if no event was logged, the class name of the top activity is matched against
 * the EVENT_RULES prefixes. The body is read from a buffered copy, so the caller still receives
 * the full, unread response.
 */
package app.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quarinex.basic.app.UVBaseApplication;
import com.quarinex.component.function.kibana.KibanaLogger;
import com.quarinex.component.internal.ComponentHub;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class ResponseLogInterceptor implements Interceptor {

    public static final String EVENT_POS_URL_INFO = "event_pos_url_info";
    public static final String EVENT_SHOP_INSPECTION_TOUR = "event_shop_inspection_tour";
    /**
     * These are substring matches: any URL containing one of them returns before any logging.
     */
    private final String[] IGNORED_PATHS = new String[]{
            "/trace/apptrace/",
            "/trace/appmetric/",
            "/track/newflow",
            "/flow/flow/send",
            "retailApp-web/menu/reportMenu.do",
            "/sendinfo/queryRecentMsgList.do"
    };
    private final String[] EXTRA_PATHS = new String[]{
    };
    private final String[] POS_PACKAGES = new String[]{
            "com.quarinex.pos.",
    };
    private final String[] CASHIER_PACKAGES = new String[]{
            "com.quarinex.cashier.",
            "com.quarinex.appcashier."
    };
    /**
     * LinkedHashMaps keep insertion order, so rules are tried in the order they were added and the
     * first match wins.
     */
    private final Map<String, String[]> PACKAGE_RULES = new LinkedHashMap<>();
    private final Map<String, String[]> EVENT_RULES = new LinkedHashMap<>();

    public ResponseLogInterceptor() {
        EVENT_RULES.put(EVENT_POS_URL_INFO, POS_PACKAGES);
        // Activity prefix rules: the POS event is checked before the inspection tour event.
        EVENT_RULES.put(EVENT_SHOP_INSPECTION_TOUR, new String[]{
                "com.daldenia.app.shopinspectiontour."
        });
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Request time is taken before proceed and response time once proceed returns, so the span
        // ends before logResponse reads the body.
        long requestTime = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long responseTime = System.currentTimeMillis();
        String url = request.url().toString();
        for (String ignorePath : IGNORED_PATHS) {
            if (url.contains(ignorePath)) {
                return response;
            }
        }

        // The activity fallback runs only when no URL rule logged, so one response is logged at
        // most once.
        if (!logByUrl(url, response, requestTime, responseTime)) {
            logByActivity(response, requestTime, responseTime);
        }

        return response;
    }

    /**
     * Returns true only if a rule matched and the response was logged. Null or empty path lists
     * and empty entries are skipped.
     */
    private boolean logByUrl(String url, Response response, long requestTime, long responseTime) throws IOException {
        boolean logged = false;
        for (String eventName : PACKAGE_RULES.keySet()) {
            String[] paths = PACKAGE_RULES.get(eventName);
            if (paths == null || paths.length == 0) {
                continue;
            }
            for (String path : paths) {
                if (!TextUtils.isEmpty(path) && url.contains(path)) {
                    logged = true;
                    break;
                }
            }
            if (logged) {
                logResponse(response, eventName, requestTime, responseTime);
                break;
            }

        }
        return logged;
    }

    private boolean logByActivity(Response response, long requestTime, long responseTime) throws IOException {
        boolean logged = false;
        // With no top activity, nothing is logged and false is returned.
        Activity activity = UVBaseApplication.Companion.getInstance().getTopActivity();
        if (activity != null) {
            String actName = activity.getClass().getName();
            for (String eventName : EVENT_RULES.keySet()) {
                String[] packages = EVENT_RULES.get(eventName);
                if (packages == null || packages.length == 0) {
                    continue;
                }
                for (String pkg : packages) {
                    // This is a prefix match on the fully qualified class name. For example, a
                    // class whose name begins with the first POS prefix yields the POS event.
                    if (!TextUtils.isEmpty(pkg) && actName.startsWith(pkg)) {
                        logged = true;
                        break;
                    }
                }
                if (logged) {
                    logResponse(response, eventName, requestTime, responseTime);
                    break;
                }
            }
        }
        return logged;
    }

    private static void logResponse(Response response,
                                    String eventName,
                                    long requestTime,
                                    long responseTime) throws IOException {
        String contentEncoding = response.headers().get("Content-Encoding");
        // An identity encoding counts as none. Any other value, such as gzip, means the buffered
        // bytes are not plain text.
        boolean hasContentEncoding = contentEncoding != null && !"identity".equalsIgnoreCase(contentEncoding);
        // Encoded bodies are not logged
        if (hasContentEncoding) {
            return;
        }
        ResponseBody body = response.body();
        if (body == null) {
            return;
        }
        BufferedSource source = body.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.getBuffer();
        Charset charset = null;
        MediaType contentType = body.contentType();
        if (contentType != null) {
            charset = contentType.charset();
        }
        if (charset == null) {
            // When the content type gives no charset, the platform default charset is used.
            charset = Charset.defaultCharset();
        }
        // Reading a clone leaves the source's buffer untouched, so whoever reads the body later
        // still gets every byte.
        String content = buffer.clone().readString(charset);

        // Without a hub or a logger nothing is sent, although the body has already been buffered.
        KibanaLogger logger = ComponentHub.getInstance() != null ? ComponentHub.getInstance().getKibanaer() : null;
        if (logger != null) {
            logger.logRequest(response, content, eventName, "INFO", requestTime, responseTime);
        }
    }


}

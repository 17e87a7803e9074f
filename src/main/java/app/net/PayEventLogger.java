/*
 * Listens to HTTP client events and forwards those whose URL contains one of the pay cashier paths
 * to the Kibana logger. EVENT_RULES maps each event key to its path list. onEvent checks the keys
 * in map order and logs under the first key with a matching path, so one call logs at most once.
 */
package app.net;

import android.text.TextUtils;

import com.quarinex.component.function.kibana.KibanaLogger;
import com.quarinex.component.function.net.HttpClient;
import com.quarinex.component.internal.ComponentHub;

import java.util.HashMap;
import java.util.Map;

public class PayEventLogger implements HttpClient.EventListener {

    public static final String EVENT_B2B_PAY_INFO = "event_b2b_pay_info";
    private final String[] PAY_PATHS = new String[]{
            "pay-cashier/paycashier/query",
            "pay-cashier/paycashier/submit",
            "pay-cashier/paycashier/notify"
    };
    /**
     * A HashMap does not fix key order, which does not matter with the single key the constructor
     * adds.
     */
    private final Map<String, String[]> EVENT_RULES = new HashMap<>();

    public PayEventLogger() {
        EVENT_RULES.put(EVENT_B2B_PAY_INFO, PAY_PATHS);
    }

    @Override
    public void onEvent(String eventId,
                        String url,
                        Map<String, String> requestData,
                        Map<String, String> requestHeaders,
                        Object responseData) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        for (String key : EVENT_RULES.keySet()) {
            String[] paths = EVENT_RULES.get(key);
            if (paths == null) {
                continue;
            }
            boolean logged = false;
            for (String path : paths) {
                // Empty entries are skipped, because contains with an empty string would match
                // every URL.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                if (url.contains(path)) {
                    logged = true;
                    break;
                }
            }

            if (logged) {
                logEvent(key, eventId, url, requestData, requestHeaders, responseData);
                break;
            }
        }
    }

    private void logEvent(String key,
                          String eventId,
                          String url,
                          Map<String, String> requestData,
                          Map<String, String> requestHeaders,
                          Object responseData) {

        // Without a hub or a logger, the event is dropped silently.
        KibanaLogger logger = ComponentHub.getInstance() != null ? ComponentHub.getInstance().getKibanaer() : null;
        if (logger != null) {
            // Long string responses are cut to 4000 characters
            if (responseData != null && responseData instanceof String && ((String) responseData).length() > 4000) {
                // A 5000-character response keeps characters 0 to 3999; non-string data is passed
                // through as is.
                responseData = ((String) responseData).substring(0, 4000);
            }
            logger.logLegacy(eventId, url, requestData, requestHeaders, responseData, key, "INFO");
        }
    }
}

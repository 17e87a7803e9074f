package app.contract;

import android.net.Uri;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The checks an A/B rule is made of: app version, time window, and matching/replacing a router or H5 address.
 */
public final class AbRuleUtils {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private AbRuleUtils() {
    }

    /**
     * versions: empty (every version), or a comma list of versions ("120") and ranges ("100-130",
     * either end may be left open: "100-", "-130").
     */
    public static boolean matchAppVersion(int appVersion, String versions) {
        if (TextUtils.isEmpty(versions)) {
            return true;
        }
        for (String part : versions.split(",")) {
            String item = part.trim();
            if (item.isEmpty()) {
                continue;
            }
            try {
                int dash = item.indexOf('-');
                if (dash < 0) {
                    if (Integer.parseInt(item) == appVersion) {
                        return true;
                    }
                } else {
                    String low = item.substring(0, dash).trim();
                    String high = item.substring(dash + 1).trim();
                    if ((low.isEmpty() || appVersion >= Integer.parseInt(low))
                            && (high.isEmpty() || appVersion <= Integer.parseInt(high))) {
                        return true;
                    }
                }
            } catch (NumberFormatException ignored) {
                // a malformed entry matches nothing
            }
        }
        return false;
    }

    /**
     * True when now lies between start and end ("yyyy-MM-dd HH:mm:ss"); an empty end is open. An unreadable
     * bound fails the check.
     */
    public static boolean isInTimeRange(String startTime, String endTime) {
        long now = System.currentTimeMillis();
        try {
            SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
            if (!TextUtils.isEmpty(startTime) && now < format.parse(startTime).getTime()) {
                return false;
            }
            return TextUtils.isEmpty(endTime) || now <= format.parse(endTime).getTime();
        } catch (ParseException e) {
            return false;
        }
    }

    /** A router address matches when its path (before any '?') equals the rule's source. */
    public static boolean matchRouterUrl(String url, String source) {
        return url != null && pathOf(url).equals(pathOf(source));
    }

    /** An H5 address matches when host and path equal the rule's source, whatever scheme and query. */
    public static boolean matchH5Url(String url, String source) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(source)) {
            return false;
        }
        Uri a = Uri.parse(url);
        Uri b = Uri.parse(source);
        return TextUtils.equals(a.getHost(), b.getHost()) && TextUtils.equals(trimSlash(a.getPath()), trimSlash(b.getPath()));
    }

    /** The rule's target with the original address's query carried over. */
    public static String replaceUrl(String url, String des) {
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) {
            return des;
        }
        String query = url.substring(q + 1);
        if (query.isEmpty()) {
            return des;
        }
        return des + (des.contains("?") ? "&" : "?") + query;
    }

    private static String pathOf(String url) {
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

    private static String trimSlash(String path) {
        if (path == null) {
            return "";
        }
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }
}

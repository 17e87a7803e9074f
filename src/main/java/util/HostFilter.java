package util;

import android.text.TextUtils;

import com.quarinex.component.function.net.host.ServerHostUtils;

import java.util.Locale;

/**
 * Says which request hosts get no WebView URL parameters: any host that is not the app host or
 * under the app's base domain (third-party services), and an empty host.
 */
public class HostFilter {

    public static boolean shouldSkip(String host) {
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        String appHost = ServerHostUtils.getAppHost();
        if (!TextUtils.isEmpty(appHost) && host.equalsIgnoreCase(appHost)) {
            return false;
        }
        String baseDomain = ServerHostUtils.getBaseDomain();
        if (TextUtils.isEmpty(baseDomain)) {
            return true;
        }
        String suffix = baseDomain.startsWith(".") ? baseDomain : "." + baseDomain;
        return !host.toLowerCase(Locale.ROOT).endsWith(suffix.toLowerCase(Locale.ROOT));
    }
}

package hosts;

import android.text.TextUtils;

/**
 * Hosts the H5 layer leaves as they are (no https upgrade, no forwarding): local hosts and bare
 * IP addresses.
 */
public class HostUtil {
    public static boolean isExcludedHost(String host) {
        return TextUtils.isEmpty(host) || "localhost".equals(host) || host.matches("\\d{1,3}(\\.\\d{1,3}){3}");
    }
}

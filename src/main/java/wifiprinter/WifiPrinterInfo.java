package wifiprinter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

/**
 * The network receipt printer's address as entered in the settings (IP and port); it is the
 * selected printer while an IP is set.
 */
public final class WifiPrinterInfo {
    private static final String KEY_IP = "wifi_printer_ip";
    private static final String KEY_PORT = "wifi_printer_port";

    private WifiPrinterInfo() {
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getApp());
    }

    public static String getIp() {
        return prefs().getString(KEY_IP, "");
    }

    public static String getPort() {
        return prefs().getString(KEY_PORT, "");
    }

    public static void save(String ip, String port) {
        prefs().edit().putString(KEY_IP, ip).putString(KEY_PORT, port).apply();
    }

    public static boolean isSelected() {
        return !TextUtils.isEmpty(getIp());
    }
}

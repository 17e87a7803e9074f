package com.quarinex.pos.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * Device identity for POS registration and the pay gateway's terminal id, and small view helpers.
 */
public class DeviceUtil {

    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    /**
     * The Android id of the device; "" when the system has none.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The MAC address of the WiFi interface, upper case with colons. Android hides the real
     * address from WifiInfo since 6.0, so the wlan0 network interface is read first; the
     * placeholder 02:00:00:00:00:00 is returned when neither gives one.
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] bytes = nif.getHardwareAddress();
                if (bytes == null || bytes.length == 0) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format(Locale.US, "%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            if (info != null && !TextUtils.isEmpty(info.getMacAddress())) {
                return info.getMacAddress().toUpperCase(Locale.US);
            }
        } catch (Exception ignored) {
        }
        return UNKNOWN_MAC;
    }

    /**
     * Bytes as upper-case hex, two digits a byte, no separators.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02X", b));
            }
        }
        return sb.toString();
    }

    /**
     * Reverses the byte order of a hex string ("A1B2C3" gives "C3B2A1"); an odd last digit stays
     * a byte of its own.
     */
    public static String toReversed(String hex) {
        if (hex == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int end = hex.length(); end > 0; end = (end - 1) / 2 * 2) {
            sb.append(hex, (end - 1) / 2 * 2, end);
        }
        return sb.toString();
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The height of the status bar in pixels, 0 when the system declares none.
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

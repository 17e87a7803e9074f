/*
 * Static helpers that report device facts as strings: whether one package is installed, an id, the
 * serial number, OS release, model, screen size and network type. Only the id is cached, in a
 * static field; the other helpers read Build, resources or NetworkUtils on every call. The package
 * and serial lookups catch their exceptions and print them, returning false or "" instead of
 * throwing.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.quarinex.kibana.KibanaUtils;

import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * Holds the value from getDeviceId for the rest of the process. It stays null until the first
     * call.
     */
    private static String cachedDeviceId;

    // 检查手机上是否安装appium应用
    public static boolean hasAppiumSettings(Context context) {
        boolean isAppiumInstalled = false;
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws when the package is not installed. The catch turns this into a
            // null packageInfo, so the result is false.
            packageInfo = context.getPackageManager().getPackageInfo("io.appium.settings", 0);
        } catch (Exception e) {
            e.printStackTrace();
            packageInfo = null;
        }
        if (packageInfo != null) {
            isAppiumInstalled = true;
        }
        return isAppiumInstalled;
    }

    public static String getDeviceId(Context context) {
        // The cached value is reused only when it is non-empty; otherwise KibanaUtils is asked
        // again on this call.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = KibanaUtils.getAppVersionName(context);
        }
        return cachedDeviceId;
    }

    //序列号
    @SuppressLint({"NewApi", "MissingPermission"})
    public static String getSerialno() {
        String serial = "";
        try {

            // From API 26 on, Build.getSerial is used, which throws SecurityException without
            // phone-state permission, leaving "". Older releases read the ro.serialno system
            // property by reflection on the hidden SystemProperties class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = android.os.Build.getSerial();
            } else {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method get = clazz.getMethod("get", String.class);
                serial = (String) get.invoke(clazz, "ro.serialno");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }

    /** Android release, e.g. "13". */
    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    /** Device model, e.g. "Pixel 7". */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /** Screen size in pixels as "width*height". */
    public static String getDisplay(Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 2400 pixel screen gives "1080*2400".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /** Network type: WIFI, 5G/4G/3G/2G, other, or -1 when there is none. */
    public static String getNetworkType(Context context) {
        // NETWORK_NO maps to "-1", and every enum value not listed here falls through to "other".
        switch (com.blankj.utilcode.util.NetworkUtils.getNetworkType()) {
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_5G:
                return "5G";
            case NETWORK_4G:
                return "4G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_2G:
                return "2G";
            case NETWORK_NO:
                return "-1";
            default:
                return "other";
        }
    }

}

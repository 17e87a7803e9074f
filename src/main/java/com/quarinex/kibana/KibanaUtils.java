/*
 * Static helpers for the Kibana reporter: no-op Rx consumers used as subscribe callbacks, app and
 * device info lookups, request body text, and two regex-based URL splitters that
 * MonitorConfigFilter uses to build domain keys.
 */
package com.quarinex.kibana;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quarinex.component.util.CommonUtil;

import io.reactivex.functions.Consumer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.RequestBody;

public class KibanaUtils {

    /**
     * Ignores every emitted item; the reporter's chains need no result.
     */
    public static final Consumer<String> successConsumer = new Consumer<String>() {
        @Override
        public void accept(String s) {
        }
    };

    /**
     * Swallows every error; because an error callback is given, RxJava does not pass failures to
     * its global error handler.
     */
    public static final Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
        }
    };

    /**
     * Returns "" for a null body, the UTF-8 text when writing succeeds, or a fixed message if
     * writing throws; the buffer is closed in every case.
     */
    public static String requestBodyToString(RequestBody body) {
        okio.Buffer buffer = null;
        try {
            buffer = new okio.Buffer();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.readUtf8();
            }
            return "";
        } catch (Exception e) {
            return "get request body failed";
        } finally {
            if (buffer != null) {
                buffer.close();
            }
        }
    }

    /**
     * Returns null when the package manager cannot find this app's own package.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getSimOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            return telephonyManager.getSimOperatorName();
        }
        return CommonUtil.nullToEmpty(null);
    }


    /**
     * Maps both null and empty input to "".
     */
    public static String toStringOrEmpty(CharSequence charSequence) {
        return TextUtils.isEmpty(charSequence) ? "" : charSequence.toString();
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only a connected active network counts: Wi-Fi gives "WIFI", any other type gives "WAN",
        // and no connection gives "NotNet".
        return info != null && info.isConnected() ? info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "WAN" : "NotNet";
    }


    /**
     * 获取主域名、一级path，返回形如 host/path
     */
    public static String getHostAndFirstPathSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String reg = "(" + Uri.parse(url).getHost() + ")(?::\\d+)?(/)(\\S+?)(/)";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(url);
        return matcher.find() ? matcher.group(1).concat(matcher.group(2)).concat(matcher.group(3)) : null;
    }

    /**
     * 获取一级path
     */
    public static String getFirstPathSegment(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The lazy match stops at the first following slash, so the path /api/v1/x gives "api" and
        // /api gives null.
        String reg = "(/)(\\S+?)(/)";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(Uri.parse(url).getPath());
        return matcher.find() ? matcher.group(2) : null;
    }
}

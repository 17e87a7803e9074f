/*
 * Gives static access to the current environment's URLs. isTestEvn reads and caches a preference
 * flag, getServerHost maps that flag to AppServerHost.TEST or RELEASE, and the getters read fields
 * from that constant. isAppUri matches a URI's host against the configured domains.
 */
package com.quarinex.component.function.net.host;

import android.net.Uri;
import android.text.TextUtils;

import com.quarinex.basic.utils.preferences.PreferencesHelper;

import java.util.Locale;

import app.config3.AppConfig;

public class ServerHostUtils {

    /**
     * In the test environment the subdomain replaces %s in the backend pattern. In release it is
     * ignored and the plain backend URL is returned.
     */
    public static String getBackend(String subdomain) {
        if (isTestEvn()) {
            return String.format(getServerHost().backend, subdomain);
        }
        return getServerHost().backend;
    }

    public static String getBackendUrl(String subdomain) {
        if (isTestEvn()) {
            return String.format(getServerHost().backend, subdomain);
        }
        return getServerHost().backend + subdomain + "/";
    }

    public static boolean isAppUri(Uri uri){
        if (uri == null){
            return false;
        }
        String host = uri.getHost();
        // The host must equal appHost or end with baseDomain. Then its first label, for example
        // "app-x" from "app-x.ex.com", must be "app", start with "app-" or equal the configured
        // backend domain, compared case-sensitively.
        if (!TextUtils.isEmpty(host) && isInAppDomain(host)){
            int dotIndex = host.indexOf(".");
            String subdomain = dotIndex >= 0 ? host.substring(0, dotIndex) : host;
            if (TextUtils.equals(subdomain, "app") || subdomain.startsWith("app-") || TextUtils.equals(subdomain, AppConfig.getString("domain_backendDomain"))){
                return true;
            }
        }
        return false;
    }

    private static boolean isInAppDomain(String host) {
        String appHost = getAppHost();
        if (!TextUtils.isEmpty(appHost) && host.equalsIgnoreCase(appHost)) {
            return true;
        }
        String baseDomain = getBaseDomain();
        if (TextUtils.isEmpty(baseDomain)) {
            return false;
        }
        // A leading dot is ensured so that "ex.com" does not match "myex.com", and the comparison
        // ignores case.
        String suffix = baseDomain.startsWith(".") ? baseDomain : "." + baseDomain;
        return host.toLowerCase(Locale.ROOT).endsWith(suffix.toLowerCase(Locale.ROOT));
    }

    public static String getAppHost() {
        return getServerHost().appHost;
    }

    public static String getBackendDomain() {
        return getServerHost().backendDomain;
    }

    public static String getBackendHost() {
        // In test an empty subdomain makes %s vanish, which leaves testEvnDomain joined directly
        // to baseDomain.
        return getBackend("");
    }

    public static String getBaseDomain() {
        return getServerHost().baseDomain;
    }

    public static String getCms100100Host() {
        return getServerHost().cms100100;
    }

    public static String getCmsDecorateHost() {
        return getServerHost().decorate;
    }

    public static String getCmsHost() {
        return getServerHost().cms;
    }

    public static String getFrontDomain() {
        return getServerHost().frontDomain;
    }

    public static String getFrontHost() {
        return getServerHost().front;
    }

    public static AppServerHost getServerHost() {
        return (isTestEvn() ? AppServerHost.TEST : AppServerHost.RELEASE);
    }

    private static Boolean testEnvCache;

    /**
     * The first result is cached in testEnvCache, including the false fallback used when the
     * preference read throws. Nothing in this class clears the cache, so a later change of the
     * preference is not seen here.
     */
    public static boolean isTestEvn() {
        if (testEnvCache != null) {
            return testEnvCache;
        }
        try {
            testEnvCache = PreferencesHelper.getBoolean("KEY_ENV_TEST_ON", false);
        }catch (Exception e){
            e.printStackTrace();
            testEnvCache = false;
        }
        return testEnvCache;
    }

}

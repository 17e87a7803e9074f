package com.quarinex.component.h5;

import android.app.Activity;
import android.webkit.WebView;

import com.quarinex.component.h5.event.H52NativeHandler;
import com.quarinex.component.h5.event.Native2H5Event;

import java.util.List;
import java.util.Map;

/**
 * What the shell tells the H5 layer and the network layer about web pages: URL handling, cookies,
 * user agent, app domains and the H5-to-native handlers. {@link #formatUrl} and
 * {@link #appendUrlParams} are what the network layer applies to request URLs.
 */
public interface H5Callbacks {

    boolean interceptAlipay(Activity activity, WebView webView, String url);

    List<String> getInterceptUrlList();

    List<String> getDisableRefreshDomains();

    String processUrl(String url);

    String processInitialUrl(String url, boolean isNewIntent);

    List<String> getAppDomains();

    Map<String, String> getCustomCookies(Map<String, String> customMaps);

    Map<String, Map<String, String>> getDomainCookies(String domain);

    Map<String, String> getCookies(Map<String, String> customMaps);

    String getWebViewUserAgent();

    boolean isAppDomain(String url);

    List<H52NativeHandler> getH52NativeEventHandlers();

    /** A request URL as the provider formats it; the shell's callbacks change none. */
    default String formatUrl(String url) {
        return url;
    }

    /** A URL with the provider's extra parameters; the shell's callbacks add none. */
    default String appendUrlParams(String url, boolean initial) {
        return url;
    }

    /**
     * Where a handler sends its (later) answer to the page.
     */
    interface NativeCallback {
        void onResult(Native2H5Event event);
    }
}

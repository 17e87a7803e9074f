/*
 * Runs a script in a WebView after dropping a leading "javascript:" scheme, so "javascript:f()"
 * runs as "f()"; a null view or empty script does nothing.
 */
package com.quarinex.component.h5;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Runs a script ("javascript:..." or plain) in a page, on the main thread.
 */
public final class WebViewJsUtil {

    private static final String PREFIX = "javascript:";

    private WebViewJsUtil() {
    }

    public static void evaluateJs(String script, WebView webView) {
        if (webView == null || TextUtils.isEmpty(script)) {
            return;
        }
        final String js = script.startsWith(PREFIX) ? script.substring(PREFIX.length()) : script;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            // Off the main thread the call is posted to the main looper, where WebView calls must
            // run, so it runs after this method returns.
            new Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(js, null));
        }
    }
}

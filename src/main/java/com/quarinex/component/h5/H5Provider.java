/*
 * A null-safe facade over the shell's H5Callbacks. Each override forwards to the wrapped callbacks
 * when they exist and otherwise returns a neutral value, so callers such as KidH5Fragment only
 * need to check that a provider is registered. The builder keeps the application context taken
 * from setContext. build returns the object typed as H5Callbacks, so reaching getContext requires
 * a cast back to H5Provider.
 */
package com.quarinex.component.h5;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.quarinex.component.h5.event.H52NativeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The WebView provider the shell registers in ComponentHub: the shell's H5Callbacks behind one
 * object, built with its application context. Without callbacks every answer is the neutral one
 * (no interception, empty lists and maps, URLs unchanged).
 */
public class H5Provider implements H5Callbacks {

    /**
     * Holds an application context, or null when setContext was never given one.
     */
    private final Context context;
    private final H5Callbacks callbacks;

    private H5Provider(Context context, H5Callbacks callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean interceptAlipay(Activity activity, WebView webView, String url) {
        // Without callbacks this is false, so the WebView goes on to the listener's own override
        // check.
        return callbacks != null && callbacks.interceptAlipay(activity, webView, url);
    }

    @Override
    public List<String> getInterceptUrlList() {
        // On the fallback path each call returns a new empty list that callers may change; when
        // callbacks exist, their list is returned as it is.
        return callbacks == null ? new ArrayList<String>() : callbacks.getInterceptUrlList();
    }

    @Override
    public List<String> getDisableRefreshDomains() {
        return callbacks == null ? new ArrayList<String>() : callbacks.getDisableRefreshDomains();
    }

    @Override
    public String processUrl(String url) {
        return callbacks == null ? url : callbacks.processUrl(url);
    }

    @Override
    public String processInitialUrl(String url, boolean isNewIntent) {
        return callbacks == null ? url : callbacks.processInitialUrl(url, isNewIntent);
    }

    @Override
    public List<String> getAppDomains() {
        return callbacks == null ? new ArrayList<String>() : callbacks.getAppDomains();
    }

    @Override
    public Map<String, String> getCustomCookies(Map<String, String> customMaps) {
        return callbacks == null ? new HashMap<String, String>() : callbacks.getCustomCookies(customMaps);
    }

    @Override
    public Map<String, Map<String, String>> getDomainCookies(String domain) {
        return callbacks == null ? new HashMap<String, Map<String, String>>() : callbacks.getDomainCookies(domain);
    }

    @Override
    public Map<String, String> getCookies(Map<String, String> customMaps) {
        return callbacks == null ? new HashMap<String, String>() : callbacks.getCookies(customMaps);
    }

    @Override
    public String getWebViewUserAgent() {
        // Unlike the other fallbacks this one is null; KidH5Fragment treats null and empty alike
        // and keeps the default user agent.
        return callbacks == null ? null : callbacks.getWebViewUserAgent();
    }

    @Override
    public boolean isAppDomain(String url) {
        // Without callbacks this is false, so loadPage sets no cookies.
        return callbacks != null && callbacks.isAppDomain(url);
    }

    @Override
    public List<H52NativeHandler> getH52NativeEventHandlers() {
        return callbacks == null ? new ArrayList<H52NativeHandler>() : callbacks.getH52NativeEventHandlers();
    }

    @Override
    public String formatUrl(String url) {
        // Delegates even when the callbacks keep the interface default, which returns url
        // unchanged.
        return callbacks == null ? url : callbacks.formatUrl(url);
    }

    @Override
    public String appendUrlParams(String url, boolean initial) {
        return callbacks == null ? url : callbacks.appendUrlParams(url, initial);
    }

    public static class H5ProviderBuilder {
        private Context context;
        private H5Callbacks callbacks;

        public H5ProviderBuilder setContext(Context context) {
            // Stores the application context so the provider holds no Activity; a null context
            // stays null.
            this.context = context == null ? null : context.getApplicationContext();
            return this;
        }

        public H5ProviderBuilder setCallbacks(H5Callbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * The declared return type is the interface, so callers that need getContext must cast to
         * H5Provider.
         */
        public H5Callbacks build() {
            return new H5Provider(context, callbacks);
        }
    }
}

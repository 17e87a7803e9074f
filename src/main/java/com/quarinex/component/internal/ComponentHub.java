package com.quarinex.component.internal;

import ccsapi.CcsManager;

import com.quarinex.component.function.kibana.KibanaLogger;
import com.quarinex.component.function.net.HttpClient;
import com.quarinex.component.function.statistic.IKWTrackClient;
import com.quarinex.component.function.toast.ToastCallback;
import com.quarinex.component.function.toast.ToastManager;
import com.quarinex.component.h5.H5Callbacks;
import com.quarinex.component.interceptor.Interceptor;
import com.quarinex.component.share.ShareConfig;
import com.quarinex.router.Router;

import config.ShellConfig;

/**
 * Where the components find what the shell provides (account, router, tracking, toast, share,
 * WebView settings, Kibana logger). The shell sets its ShellConfig once at start; before that every
 * handle is null. Handles that hold state (track client, CCS manager, logger, WebView provider,
 * API client, toast, interceptor) are built once per config, the track client (and with it the
 * monitor config) as the config is set; the account is read from the shell on every call, and
 * each share gets a new share handle.
 */
public class ComponentHub {

    private static final ComponentHub INSTANCE = new ComponentHub();

    private volatile ShellConfig config;
    private volatile Router router;

    private IKWTrackClient trackClient;
    private CcsManager ccsManager;
    private KibanaLogger kibanaer;
    private H5Callbacks webViewProvider;
    private HttpClient apiClient;
    private ToastManager toast;
    private Interceptor interceptor;

    private ComponentHub() {
    }

    public static ComponentHub getInstance() {
        return INSTANCE;
    }

    public synchronized ComponentHub setConfig(ShellConfig config) {
        this.config = config;
        trackClient = config == null ? null : config.getTrackClient();
        ccsManager = null;
        kibanaer = null;
        webViewProvider = null;
        apiClient = null;
        toast = null;
        interceptor = null;
        return this;
    }

    public ShellConfig getConfig() {
        return config;
    }

    public ComponentHub setRouter(Router router) {
        this.router = router;
        return this;
    }

    public Router getRouter() {
        if (router == null && config != null) {
            router = config.getRouter();
        }
        return router;
    }

    public AuthAccount getAuthAccount() {
        ShellConfig c = config;
        return c == null ? null : c.getAuthAccount();
    }

    public ShareConfig getShare() {
        ShellConfig c = config;
        return c == null ? null : c.getShare();
    }

    public synchronized Interceptor getInterceptor() {
        if (interceptor == null && config != null) {
            interceptor = config.getInterceptor();
        }
        return interceptor;
    }

    public synchronized IKWTrackClient getTrackClient() {
        if (trackClient == null && config != null) {
            trackClient = config.getTrackClient();
        }
        return trackClient;
    }

    public synchronized CcsManager getCcsManager() {
        if (ccsManager == null && config != null) {
            ccsManager = config.getCcsManager();
        }
        return ccsManager;
    }

    public synchronized KibanaLogger getKibanaer() {
        if (kibanaer == null && config != null) {
            kibanaer = config.getKibanaer();
        }
        return kibanaer;
    }

    public synchronized H5Callbacks getWebViewProvider() {
        if (webViewProvider == null && config != null) {
            webViewProvider = config.getWebViewProvider();
        }
        return webViewProvider;
    }

    public synchronized HttpClient getApiClient() {
        if (apiClient == null && config != null) {
            apiClient = config.getApiClient();
        }
        return apiClient;
    }

    public synchronized ToastManager getToast() {
        if (toast == null && config != null) {
            ToastCallback callback = config.getToast();
            toast = callback instanceof ToastManager ? (ToastManager) callback
                    : new ToastManager.Builder().setCallback(callback).build();
        }
        return toast;
    }
}

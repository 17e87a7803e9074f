/*
 * Immutable holder of the API client settings, built through ApiClientBuilder. The builder takes a
 * context and then an optional app code, debug flag, server type, version name and event listener.
 * build copies them all into final fields, and any value not set stays null, false or 0.
 */
package com.quarinex.framework.net;

import android.content.Context;

import com.quarinex.component.function.net.HttpClient;

/**
 * The shell's API client settings as the hub hands them out: app code, debug, server type,
 * version and the listener told about the calls it logs.
 */
public class ApiClient implements HttpClient {
    private final Context context;
    private final String appCode;
    private final boolean debug;
    private final int serverType;
    private final String versionName;
    private final EventListener eventLogger;

    /**
     * Private, so instances come only from the builder, which supplies each field exactly once.
     */
    private ApiClient(ApiClientBuilder builder) {
        this.context = builder.context;
        this.appCode = builder.appCode;
        this.debug = builder.debug;
        this.serverType = builder.serverType;
        this.versionName = builder.versionName;
        this.eventLogger = builder.eventLogger;
    }

    public static class ApiClientBuilder {
        /**
         * The context is the only value the builder requires, through its constructor; every other
         * setting is optional.
         */
        private final Context context;
        private String appCode;
        private boolean debug;
        private int serverType;
        private String versionName;
        private EventListener eventLogger;

        public ApiClientBuilder(Context context) {
            this.context = context;
        }

        public ApiClientBuilder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public ApiClientBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ApiClientBuilder setServerType(int serverType) {
            this.serverType = serverType;
            return this;
        }

        public ApiClientBuilder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public ApiClientBuilder setEventLogger(EventListener eventLogger) {
            this.eventLogger = eventLogger;
            return this;
        }

        /**
         * Each call makes a new client from the builder's current values, so a builder changed
         * afterwards does not affect clients already built.
         */
        public ApiClient build() {
            return new ApiClient(this);
        }
    }
}

/*
 * CcsManager implementation built through its nested builder. Each setter stores one value and
 * returns the builder for chaining. build hands the whole builder to the private constructor,
 * which keeps it as config. rewriteUrl returns whatever url it is given, with no lookup in config.
 */
package com.quarinex.ccs;

import android.content.Context;

import app.contract.ChannelInfo;
import ccsapi.CcsManager;

import com.quarinex.kibana.KibanaReporter;

/**
 * The CCS (dynamic configuration and monitoring) client. Its url rewrite rules come from the CCS
 * configuration; none is in this app, so urls pass unchanged.
 */
public class CcsClient implements CcsManager {
    /**
     * This is the builder object itself, so values set on it after build still show through this
     * field.
     */
    private final CcsManagerBuilder config;

    /**
     * Private, so instances come only from CcsManagerBuilder.build.
     */
    private CcsClient(CcsManagerBuilder config) {
        this.config = config;
    }

    @Override
    public String rewriteUrl(String url) {
        // Returns the argument itself, so a null url gives null.
        return url;
    }

    public static class CcsManagerBuilder {
        /**
         * The one value the builder takes in its constructor. Every other field stays null or
         * false until its setter runs.
         */
        private final Context context;
        private String appCode;
        private boolean debug;
        private boolean reportEnabled;
        private String buildHost;
        private String traceUrl;
        private String metricUrl;
        private String configUrl;
        private String deviceId;
        private KibanaReporter.ExtraInfoProvider extraInfoProvider;
        private ChannelInfo channelInfo;

        public CcsManagerBuilder(Context context) {
            this.context = context;
        }

        public CcsManagerBuilder setAppCode(String appCode) {
            this.appCode = appCode;
            return this;
        }

        public CcsManagerBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public CcsManagerBuilder setReportEnabled(boolean reportEnabled) {
            this.reportEnabled = reportEnabled;
            return this;
        }

        public CcsManagerBuilder setBuildHost(String buildHost) {
            this.buildHost = buildHost;
            return this;
        }

        public CcsManagerBuilder setTraceUrl(String traceUrl) {
            this.traceUrl = traceUrl;
            return this;
        }

        public CcsManagerBuilder setMetricUrl(String metricUrl) {
            this.metricUrl = metricUrl;
            return this;
        }

        public CcsManagerBuilder setConfigUrl(String configUrl) {
            this.configUrl = configUrl;
            return this;
        }

        public CcsManagerBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public CcsManagerBuilder setExtraInfoProvider(KibanaReporter.ExtraInfoProvider extraInfoProvider) {
            this.extraInfoProvider = extraInfoProvider;
            return this;
        }

        public CcsManagerBuilder setChannelInfo(ChannelInfo channelInfo) {
            this.channelInfo = channelInfo;
            return this;
        }

        /**
         * Each call returns a new client that shares this builder.
         */
        public CcsManager build() {
            return new CcsClient(this);
        }
    }
}

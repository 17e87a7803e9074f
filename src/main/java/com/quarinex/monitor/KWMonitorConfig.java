/*
 * Bundles the monitor switches, the application, the version code and the two hook callbacks into
 * an object with final fields, built through Builder. Builder.build both constructs the config and
 * publishes it to KWMonitorClient's static field, so the most recent build is the active one and
 * readers such as MonitorLogger see it from then on. Building a config only to inspect it still
 * replaces the active one.
 */
package com.quarinex.monitor;

import android.app.Application;

import com.quarinex.monitor.statistics.IAopMonitor;
import com.quarinex.monitor.statistics.IAopMonitorV2;

/**
 * Monitor settings. Building one installs it as the monitor client's configuration.
 */
public class KWMonitorConfig {

    /**
     * Each field is copied once from the builder. Later builder calls affect only later builds,
     * never a config that already exists.
     */
    private final Application application;
    private final boolean debug;
    private final boolean enableLog;
    private final boolean dynamics;
    private final boolean enableStatistics;
    private final int versionCode;
    private final IAopMonitor aopMonitor;
    private final IAopMonitorV2 aopMonitorV2;

    private KWMonitorConfig(Builder builder) {
        this.application = builder.application;
        this.debug = builder.debug;
        this.enableLog = builder.enableLog;
        this.dynamics = builder.dynamics;
        this.enableStatistics = builder.enableStatistics;
        this.versionCode = builder.versionCode;
        this.aopMonitor = builder.aopMonitor;
        this.aopMonitorV2 = builder.aopMonitorV2;
    }

    public Application getApplication() {
        return application;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public boolean isDynamics() {
        return dynamics;
    }

    public boolean isEnableStatistics() {
        return enableStatistics;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public IAopMonitor getAopMonitor() {
        return aopMonitor;
    }

    public IAopMonitorV2 getAopMonitorV2() {
        return aopMonitorV2;
    }

    public static class Builder {
        private Application application;
        private boolean debug;
        private boolean enableLog;
        private boolean dynamics;
        /**
         * Statistics default to on, while debug, log and dynamics default to false; call
         * enableStatistics(false) to turn statistics off.
         */
        private boolean enableStatistics = true;
        /**
         * Stays 0 when setVersionCode is never called.
         */
        private int versionCode;
        private IAopMonitor aopMonitor;
        private IAopMonitorV2 aopMonitorV2;

        /**
         * No setter checks for null, so an unset application or monitor stays null in the built
         * config.
         */
        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder debugMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder enableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder enableDynamicsMonitor(boolean dynamics) {
            this.dynamics = dynamics;
            return this;
        }

        public Builder enableStatistics(boolean enableStatistics) {
            this.enableStatistics = enableStatistics;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setAopMonitor(IAopMonitor aopMonitor) {
            this.aopMonitor = aopMonitor;
            return this;
        }

        public Builder setAopMonitorV2(IAopMonitorV2 aopMonitorV2) {
            this.aopMonitorV2 = aopMonitorV2;
            return this;
        }

        /** Builds the configuration and installs it in {@link KWMonitorClient}. */
        public KWMonitorConfig build() {
            // The config is published before it is returned. Because monitorConfig is volatile and
            // these fields are final, other threads see the fully built object.
            KWMonitorConfig config = new KWMonitorConfig(this);
            KWMonitorClient.init(config);
            return config;
        }
    }
}

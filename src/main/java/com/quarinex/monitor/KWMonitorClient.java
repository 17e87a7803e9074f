package com.quarinex.monitor;

/**
 * Holds the monitor configuration the hooks' messages are dispatched with.
 */
public class KWMonitorClient {

    public static volatile KWMonitorConfig monitorConfig;

    public static void init(KWMonitorConfig config) {
        monitorConfig = config;
    }
}

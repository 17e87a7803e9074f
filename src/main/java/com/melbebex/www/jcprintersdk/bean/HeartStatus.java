package com.melbebex.www.jcprintersdk.bean;

/**
 * Last state the heartbeat reported: 0 free, 1 busy (-1 before the first report).
 */
public final class HeartStatus {
    public static volatile int lastFreeOrBusy = -1;

    private HeartStatus() {
    }
}

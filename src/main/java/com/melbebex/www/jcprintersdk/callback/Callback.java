/*
 * Receives a printer's connection events; a heartbeat loss falls back to onDisConnect, and
 * free/busy reports are dropped unless overridden.
 */
package com.melbebex.www.jcprintersdk.callback;

/**
 * Connection events of a printer.
 */
public interface Callback {
    void onConnectSuccess(String address);

    void onDisConnect();

    default void onHeartDisConnect() {
        onDisConnect();
    }

    default void onPrinterIsFree(int state) {
    }
}

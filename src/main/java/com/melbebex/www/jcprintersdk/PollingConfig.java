package com.melbebex.www.jcprintersdk;

/**
 * A printer session whose printer is polled for its state while connected (see HeartbeatThread).
 */
public abstract class PollingConfig extends PrinterSession {
}

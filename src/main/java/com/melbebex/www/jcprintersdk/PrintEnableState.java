/*
 * Holds one shared on/off flag for printing behind a lazily created synchronized singleton; the
 * flag starts true and is volatile, so other threads see changes.
 */
package com.melbebex.www.jcprintersdk;

public class PrintEnableState {
    public static PrintEnableState instance;

    public volatile boolean enabled = true;

    public static synchronized PrintEnableState getInstance() {
        if (instance == null) {
            instance = new PrintEnableState();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

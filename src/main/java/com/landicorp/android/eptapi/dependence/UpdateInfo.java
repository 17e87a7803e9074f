/*
 * Holds three strings that setters fill and getters read back. toString joins them as "module:
 * system -> update", so "A", "1" and "2" give "A: 1 -> 2".
 */
package com.landicorp.android.eptapi.dependence;

/**
 * A system module that must be updated: its installed version and the version the SDK needs.
 */
public class UpdateInfo {

    private String updateModule;
    private String systemVersion;
    private String updateVersion;

    public String getUpdateModule() {
        return updateModule;
    }

    public void setUpdateModule(String updateModule) {
        this.updateModule = updateModule;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(String updateVersion) {
        this.updateVersion = updateVersion;
    }

    @Override
    public String toString() {
        // String concatenation prints any field left unset as "null".
        return updateModule + ": " + systemVersion + " -> " + updateVersion;
    }
}

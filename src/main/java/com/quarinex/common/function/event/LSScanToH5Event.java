package com.quarinex.common.function.event;

/**
 * EventBus event of the scan screens ("lsscan"): the code read, under the callback name the
 * opener passed (h5CallBack), so each subscriber takes only the scans it asked for.
 */
public class LSScanToH5Event {
    private String h5CallBack;
    private String scanResult;

    public LSScanToH5Event() {
    }

    public LSScanToH5Event(String h5CallBack, String scanResult) {
        this.h5CallBack = h5CallBack;
        this.scanResult = scanResult;
    }

    public String getH5CallBack() {
        return h5CallBack;
    }

    public void setH5CallBack(String h5CallBack) {
        this.h5CallBack = h5CallBack;
    }

    public String getScanResult() {
        return scanResult;
    }

    public void setScanResult(String scanResult) {
        this.scanResult = scanResult;
    }
}

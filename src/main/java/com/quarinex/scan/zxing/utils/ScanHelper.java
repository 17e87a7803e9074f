package com.quarinex.scan.zxing.utils;

import android.content.Context;

/**
 * Starts a scan for a caller and hands the scan screen's result back to it: the caller opens its
 * scan screen in {@link ScanCallback#onOpenSimpleScan}; that screen reports through
 * {@link #deliverResult} (text) or {@link #deliverCancel}.
 */
public class ScanHelper {

    private static final ScanHelper INSTANCE = new ScanHelper();

    private ScanCallback pending;

    public static ScanHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void startScan(Context context, ScanCallback callback) {
        pending = callback;
        if (callback != null) {
            callback.onOpenSimpleScan();
        }
    }

    public void deliverResult(String text) {
        ScanCallback callback = take();
        if (callback != null) {
            callback.onScanResult(text != null, text);
        }
    }

    public void deliverCancel() {
        ScanCallback callback = take();
        if (callback != null) {
            callback.onScanResult(false, null);
        }
    }

    private synchronized ScanCallback take() {
        ScanCallback callback = pending;
        pending = null;
        return callback;
    }

    public interface ScanCallback {
        void onScanResult(boolean isSuccess, String text);

        /** Opens the scan screen; callers name it onOpenSimpleScan or onOpenCommonScan. */
        default void onOpenSimpleScan() {
            onOpenCommonScan();
        }

        default void onOpenCommonScan() {
        }
    }
}

// Stand-in for the Dothantech label printer (com.dothantech.lpapi.LPAPI), a device: a job is a
// label of width x height mm with bitmaps drawn on it; committing it records the label in
// devices.DeviceLog under "detong" (event "label WxH <params>", the drawn bitmaps as the item) and
// reports Success through the callback, as the printer does once it printed. connect(address)
// reports Connected; cancel() reports Failed with Cancelled for a job in progress.
package com.dothantech.lpapi;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.dothantech.printer.IDzPrinter;

import java.util.ArrayList;
import java.util.List;

import devices.DeviceLog;

public class LPAPI {
    public interface Callback {
        void onPrinterDiscovery(IDzPrinter.PrinterAddress printerAddress, IDzPrinter.PrinterInfo printerInfo);

        void onStateChange(IDzPrinter.PrinterAddress address, IDzPrinter.PrinterState state);

        void onProgressInfo(IDzPrinter.ProgressInfo progressInfo, Object o);

        void onPrintProgress(IDzPrinter.PrinterAddress printerAddress, Object o, IDzPrinter.PrintProgress printProgress, Object o2);
    }

    public static final class Factory {
        private Factory() {
        }

        public static LPAPI createInstance(Callback callback) {
            return new LPAPI(callback);
        }
    }

    private final Callback callback;
    private final IDzPrinter.PrinterInfo info = new IDzPrinter.PrinterInfo();
    private final List<Bitmap> drawn = new ArrayList<>();
    private int jobWidth;
    private int jobHeight;
    private boolean inJob;

    private LPAPI(Callback callback) {
        this.callback = callback;
    }

    public IDzPrinter.PrinterInfo getPrinterInfo() {
        return info;
    }

    /** Connects to the printer at this address (reported through onStateChange). */
    public boolean connect(String address) {
        info.deviceAddress = address;
        callback.onStateChange(new IDzPrinter.PrinterAddress(address), IDzPrinter.PrinterState.Connected);
        return true;
    }

    public boolean startJob(double width, double height, int rotation) {
        jobWidth = (int) width;
        jobHeight = (int) height;
        drawn.clear();
        inJob = true;
        return true;
    }

    public boolean drawBitmap(Bitmap bitmap, double x, double y, double width, double height) {
        if (!inJob) {
            return false;
        }
        drawn.add(bitmap);
        return true;
    }

    public boolean commitJobWithParam(Bundle params) {
        if (!inJob) {
            return false;
        }
        inJob = false;
        DeviceLog.record("detong", "label " + jobWidth + "x" + jobHeight + " " + params, new ArrayList<>(drawn));
        // The printer answers once it printed, on its own thread.
        new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            callback.onPrintProgress(new IDzPrinter.PrinterAddress(info.deviceAddress), null,
                    IDzPrinter.PrintProgress.Success, null);
        }).start();
        return true;
    }

    public void endJob() {
        inJob = false;
    }

    public void cancel() {
        if (inJob) {
            inJob = false;
            callback.onPrintProgress(new IDzPrinter.PrinterAddress(info.deviceAddress), null,
                    IDzPrinter.PrintProgress.Failed, IDzPrinter.PrintFailReason.Cancelled);
        }
    }
}

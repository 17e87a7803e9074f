package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.printerInterface.PrintTask;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

/**
 * Base of the tasks that hand whole page bitmaps to a vendor printer SDK instead of sending the
 * label protocol themselves. printState: 0 idle, 1 printing, 2 paused, 4 failed.
 */
public abstract class BasePrintTask2 implements PrintTask {
    public final Object stateLock = new Object();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public PrintCallback callback;
    public volatile int printState;
    public volatile boolean paused;
    public boolean errorReported;
    /** Gap/paper type and label type as the vendor SDK numbers them. */
    public int gapType;
    public int labelType;
    public int paperType;
    /** 1 while pages are being printed, 0 once the job was cancelled. */
    public volatile int printQuantity;

    @Override
    public void startJob(@NonNull PrintCallback callback) {
        this.callback = callback;
        printState = 1;
        paused = false;
        errorReported = false;
        printQuantity = 1;
    }

    /** Stops the job: idle again, and a page loop waiting on stateLock wakes up. */
    public boolean cancelPrint() {
        printState = 0;
        synchronized (stateLock) {
            stateLock.notifyAll();
        }
        return true;
    }

    /** Reports an error to the job's callback once. */
    public void notifyError(int errorCode) {
        if (callback != null && !errorReported) {
            errorReported = true;
            callback.onError(errorCode);
        }
    }

    public abstract int getDotsPerMm();

    /** Widest print line in dots. */
    public int getMaxWidth() {
        return BitmapFileUtils.MAX_LABEL_WIDTH_B11_B50;
    }

    public int getPrintWidth() {
        return getMaxWidth();
    }

    /** {top, right, bottom, left} dots cut off so the page fits the print line. */
    public int[] computeTrimMargins(int rotate, int width, int height, int reserved) {
        return getPrintArea(rotate, width, height, reserved);
    }

    public int[] getPrintArea(int rotate, int width, int height, int reserved) {
        return new int[]{0, BitmapFileUtils.getTrimming(rotate, width, height, BitmapFileUtils.CUTTING_POSITION_RIGHT,
                getPrintWidth()), 0, 0};
    }

    /** These printers take bitmaps only: label data and raw pixels are not supported. */
    @Override
    public Object generatePageData(String imageData, String printerInfo, int type) {
        return null;
    }

    @Override
    public Object generatePageData(int orientation, byte[] pixelData, int width, int height, int marginTop,
                                   int marginLeft, int marginBottom, int marginRight, int type) {
        return null;
    }
}

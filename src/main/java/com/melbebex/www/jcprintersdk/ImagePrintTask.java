/*
 * Prints bitmaps through a zpBluetoothPrinter, working in millimetres at 8 dots per mm. startJob
 * arms printing by setting printQuantity to 1. commitData stores the page task and prints every
 * remaining copy on the calling thread. cancelJob sets printQuantity to 0 under stateLock, which
 * stops that loop after the current copy. Progress is posted to the main thread through
 * mainHandler.
 */
package com.melbebex.www.jcprintersdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import zpSDK.zpSDK.zpBluetoothPrinter;

public class ImagePrintTask extends BasePrintTask2 {
    public final zpBluetoothPrinter printer;
    public PagePrintTask pagePrintTask;

    public ImagePrintTask(@NonNull zpBluetoothPrinter printer, @NonNull Context context) {
        super();
        this.printer = printer;
    }

    /**
     * Maps the caller's type to the value passed to drawBitmap: 1 to 1, 2 to 5, 3 to 0, 4 to 4.
     * For example, type 2 stores 5, and getLabelOffset turns 5 into a 40 offset. Unknown types
     * store and return -3.
     */
    public int setLabelType(int labelType) {
        switch (labelType) {
            case 1:
                labelType = 1;
                break;
            case 2:
                labelType = 5;
                break;
            case 3:
                labelType = 0;
                break;
            case 4:
                labelType = 4;
                break;
            default:
                // -3参数错误
                this.labelType = -3;
                return -3;
        }
        this.labelType = labelType;
        return 0;
    }

    @Override
    public boolean cancelJob(OutputStream os, InputStream is, PrintCallback callback) {
        synchronized (stateLock) {
            // Zeroing printQuantity makes the printPages loop condition fail on its next check.
            // The loop's timed wait releases stateLock so this block can run mid-job.
            printQuantity = 0;
            super.cancelPrint();
        }
        pagePrintTask = null;
        return true;
    }

    @Override
    public void commitData(PagePrintTask task, String width, String height) {
        pagePrintTask = task;
        printPages();
    }

    @Override
    public Object generatePageData(int rotation, Bitmap src, int width, int height, int deviation, int topMargin1, int topMargin2, int maxSize, int bitmapTrimPosition) {
        Bitmap bitmap;
        if (src == null) return null;
        // The canvas is sized from millimetres, so 50 x 30 mm gives 400 x 240 dots. The source is
        // drawn at the origin, so larger sources are cropped and smaller ones leave the rest of
        // the canvas transparent.
        Bitmap canvasBitmap = Bitmap.createBitmap(mm2Pix(width), mm2Pix(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(src, 0, 0, null);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            // A non-zero rotation creates a new filtered bitmap from the whole canvas.
            bitmap = Bitmap.createBitmap(canvasBitmap, 0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight(), matrix, true);
        } else {
            bitmap = canvasBitmap;
        }
        // Margins, maximum size and trim position are all converted from millimetres to dots
        // before trimming from the right against the B11/B50 maximum label width.
        return BitmapFileUtils.getTrimmingData(rotation, mm2Pix(width), mm2Pix(height), bitmap, mm2Pix(topMargin1), mm2Pix(topMargin2), mm2Pix(maxSize), mm2Pix(bitmapTrimPosition), BitmapFileUtils.MAX_LABEL_WIDTH_B11_B50, getDotsPerMm(), BitmapFileUtils.CUTTING_POSITION_RIGHT);

    }

    @Override
    public PagePrintTask getPagePrintTask() {
        return pagePrintTask;
    }

    @Override
    public int mm2Pix(double value) {
        // Rounds up to whole dots, treating fractions below 1e-10 as exact. For example, 12.5 mm
        // gives 100 dots, while 12.51 mm gives 100.08 and becomes 101.
        value *= 8;
        if (value - Math.floor(value) < 1e-10) {
            return (int) value;
        } else {
            return (int) value + 1;
        }
    }

    public final void printPages() {
        // pagePrintTask must already be set, as commitData does. The bitmap is read once, so every
        // copy in the loop prints the same page.
        // Captured locally so the loop and the posted callback still have this task if cancelJob
        // clears the field first.
        PagePrintTask task = pagePrintTask;
        Bitmap bitmap = (Bitmap) task.pageData;
        while (task != null && !task.isFinished() && printQuantity == 1) {
            DebugLogger.debug(ImagePrintTask.class.getSimpleName(), "printPage", "drawBitmap begin");
            synchronized (stateLock) {
                DebugLogger.debug(ImagePrintTask.class.getSimpleName(), "printPage", "bitmap width:" + bitmap.getWidth() + " ,height: " + bitmap.getHeight() + "labelType:" + labelType);
                printer.drawBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), 0, labelType);
                // Pauses 32 ms per millimetre of bitmap height. For example, 400 dots high is 50
                // mm, which gives a 1600 ms pause.
                SystemClock.sleep(bitmap.getHeight() / getDotsPerMm() * 32);
                try {
                    stateLock.wait(10l);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
            DebugLogger.debug(ImagePrintTask.class.getSimpleName(), "printPage", "drawBitmap end");
            task.consumeOne();
            // task is effectively final, so the lambda can capture it and reports on the main
            // thread for the copy just consumed.
            mainHandler.post(() -> notifyProgress(task));
        }
    }

    @Override
    public boolean endJob(OutputStream os, InputStream is, PrintCallback callback) {
        return true;
    }

    private void notifyProgress(PagePrintTask task) {
        callback.onProgress(task.getPageIndex(), task.getPrintedCount(), new HashMap<>());
    }

    @Override
    public int[] getPrintArea(int height, int width, int deviation, int bitmapTrimPosition) {
        int topMargin = BitmapFileUtils.getTrimming(height, width, deviation, BitmapFileUtils.CUTTING_POSITION_RIGHT, getPrintWidth());
        // Only the first and fourth entries vary: the label-type offset (40 for type 5, otherwise
        // 0) and the right-side trim.
        return new int[]{(int) getLabelOffset(labelType), 0, 0, topMargin};
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public int getPrintWidth() {
        // 8 dots per mm times 74 mm gives a 592-dot print width.
        return getDotsPerMm() * 74;
    }

    public double getLabelOffset(int labelType) {
        if (labelType == 5) {
            return 40;
        } else {
            return 0;
        }
    }

    @Override
    public int getDotsPerMm() {
        return 8;
    }

    @Override
    public void startJob(@NonNull PrintCallback callback, InputStream is, OutputStream os) {
        this.callback = callback;
        // printQuantity 1 is the only value for which printPages draws, so every job must start
        // here before commitData.
        printQuantity = 1;
    }
}

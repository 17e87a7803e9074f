/*
 * Prints a page bitmap through the LPAPI object: the bitmap's size is converted to millimetres,
 * the bitmap is drawn into a job, and the job is committed. The calling thread then waits on
 * stateLock until onPrintSuccess, cancelPrint or handleException changes the shared state.
 * printState, progressState, needCommitData, jobDone and currentPage are shared between the print
 * loop and those methods, so startJob must set printState to 1 before commitData starts the loop.
 * Each success consumes one copy and lets the loop commit again until the page is finished.
 * Printer error strings are mapped to numeric codes and passed to the callback.
 */
package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dothantech.lpapi.LPAPI;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.CommonDraw;
import com.melbebex.www.jcprintersdk.util.UnitConversionUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * printer detong
 * 打印任务-得佟
 */
public class DetongPrintTask extends BasePrintTask2 {

    public boolean jobDone;
    /**
     * This stays negative until setPrintDensity runs, so buildJobParams leaves PRINT_DENSITY out
     * of the job parameters.
     */
    public int printDensity = -20 * 5;
    public LPAPI printerApi;
    /**
     * Conversion factor returned by getMaxWidth and used by mm2Pix and pix2mm; it is 8 unless
     * setDotsPerMm changes it.
     */
    public int dotsPerMm = 8;

    public DetongPrintTask(LPAPI printerApi) {
        this.printerApi = printerApi;
    }


    public final Bundle buildJobParams(int gapType, int printDensity) {
        Bundle bundle = new Bundle();
        // Negative values mean unset and are left out, so passing -1 for both gives an empty
        // Bundle.
        if (gapType >= 0) {
            bundle.putInt("GAP_TYPE", gapType);
        }
        if (printDensity >= 0) {
            bundle.putInt("PRINT_DENSITY", printDensity);
        }
        return bundle;
    }

    @Override
    public int getMaxWidth() {
        // Returns the per-millimetre factor, which mm2Pix, printAllPages and generatePageData use
        // for their conversions.
        return dotsPerMm;
    }


    @Override
    public int getDotsPerMm() {
        // Multiplies the printer's deviceWidth by the factor, so 48 times 8 gives 384;
        // computeTrimMargins passes this to the trimming helper.
        return printerApi.getPrinterInfo().deviceWidth * dotsPerMm;
    }

    @Override
    public boolean cancelJob(OutputStream os, InputStream is, PrintCallback callback) {
        return cancelPrint();
    }

    @Override
    public void commitData(PagePrintTask page, String tag, String sequence) {
        // tag and sequence are unused. The call blocks in printAllPages until the page finishes or
        // the state changes.
        currentPage = page;
        printAllPages();
    }

    public void onPrintSuccess() {
        DebugLogger.info("DetongPrintTask", "onPrintSuccess", "onPrintSuccess");
        // Setting jobDone lets the polling loop in cancelPrint see that the printer finished.
        jobDone = true;
        // progressState 2 and needCommitData true tell the waiting loop that this copy is done and
        // the next copy must be committed.
        progressState = 2;
        needCommitData = true;
        PagePrintTask page = currentPage;
        if (page != null) {
            page.consumeOne();
            if (callback != null) {
                DebugLogger.info("DetongPrintTask", "onPrintSuccess", "detong print task onProgress " + page.toString());
                callback.onProgress(page.getPageIndex(), page.getPrintedCount(), new HashMap<>());
            }
        }
        synchronized (stateLock) {
            DebugLogger.info("DetongPrintTask", "onPrintSuccess", "notify");
            // Wakes printAllPages from its 30 second wait.
            stateLock.notify();
        }
    }

    public boolean needCommitData = true;
    public int progressState = 0;
    public PagePrintTask currentPage = null;

    public final void printAllPages() {
        Bitmap bitmap = (Bitmap) currentPage.pageData;
        // The bitmap's pixel size is divided into millimetres with getMaxWidth as the factor, so
        // 384 pixels at 8 gives 48; the cast drops fractions.
        int labelWidth = (int) UnitConversionUtil.pix2mm(bitmap.getWidth(), getMaxWidth());
        int labelHeight = (int) UnitConversionUtil.pix2mm(bitmap.getHeight(), getMaxWidth());
        if (labelWidth < 0 || labelHeight < 0) {
            notifyError(1540);
            return;
        }
        // startJob and drawBitmap run once per call, and the loop below only commits.
        printerApi.startJob(labelWidth, labelHeight, 0);
        printerApi.drawBitmap(bitmap, 0, 0, labelWidth, labelHeight);
        needCommitData = true;
        PagePrintTask loopPage;
        // The loop runs while a page is set, it has copies left and printState stays 1.
        // cancelPrint clears currentPage and handleException sets printState to 4, and either one
        // ends the loop.
        while ((loopPage = currentPage) != null && !loopPage.isFinished() && printState == 1) {
            DebugLogger.debug(DetongPrintTask.class.getSimpleName(), "printPage", "begin");
            synchronized (stateLock) {
                // printState is re-checked under the lock so that a cancel arriving before the
                // commit is seen.
                if (printState == 2) {
                    stateLock.notify();
                    break;
                }
                progressState = 1;
                if (needCommitData) {
                    printerApi.commitJobWithParam(buildJobParams(gapType, printDensity));
                }
                DebugLogger.debug(DetongPrintTask.class.getSimpleName(), "printPage", "wait for progress  needCommitNewData:" + needCommitData);
                try {
                    // onPrintSuccess, cancelPrint or the 30 second timeout resumes the loop; an
                    // interrupt is only logged.
                    stateLock.wait(30000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // still waiting for the printer: do not resend the job next round
                if (progressState == 1) {
                    needCommitData = false;
                }
            }
            DebugLogger.debug(DetongPrintTask.class.getSimpleName(), "printPage", "end");
        }
        DebugLogger.debug(DetongPrintTask.class.getSimpleName(), "printPage", "exit print loop");
    }

    @Override
    public boolean endJob(OutputStream os, InputStream is, PrintCallback callback) {
        printerApi.endJob();
        printState = 0;
        return true;
    }

    @Override
    public PagePrintTask getPagePrintTask() {
        return currentPage;
    }

    @Override
    public int mm2Pix(double size) {
        double val = size * getMaxWidth();
        // Rounds up unless the fraction is below 1e-10. For example, 10.2 mm at 8 gives 81.6 and
        // so 82, while 10 mm gives exactly 80.
        if (val - Math.floor(val) >= 0.0000000001) {
            val = (int) val + 1;
        }
        return (int) val;
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public void startJob(@NonNull PrintCallback callback) {
        super.startJob(callback);
        jobDone = false;
        // printAllPages only enters its loop when printState is 1, and clearing errorReported lets
        // a new cancel be reported.
        printState = 1;
        errorReported = false;
    }

    public final void reportError(int errorCode) {
        if (this.callback != null) {
            this.callback.onError(errorCode);
        }
    }

    public int setGapType(int gapType) {
        // Maps 1 to 2, 2 to 3 and 3 to 0 for the gap type used by buildJobParams; any other input
        // returns -3 and leaves gapType unchanged.
        int type = 3;
        switch (gapType) {
            case 1:
                type = 2;
                break;
            case 2:
                type = 3;
                break;
            case 3:
                type = 0;
                break;
            default:
                return -3;
        }
        this.gapType = type;
        return 0;
    }

    @Override
    public boolean cancelPrint() {
        super.cancelPrint();
        printerApi.cancel();
        printState = 0;
        // Clearing currentPage ends the print loop at its next check.
        currentPage = null;
        boolean result = false;
        // Polls jobDone up to 100 times, 10 ms apart, for about one second; the result is true
        // only if success was reported in that time.
        for (int i = 0; i < 100; i++) {
            if (jobDone) {
                result = true;
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        printState = 0;
        synchronized (stateLock) {
            // notifyAll wakes the print loop if it is still blocked in its wait.
            stateLock.notifyAll();
        }
        DebugLogger.debug(DetongPrintTask.class.getSimpleName(), "cancelPrint", "end");
        return result;
    }

    @Override
    public void startJob(@NonNull PrintCallback callback, InputStream is, OutputStream os) {
        // Unlike the other overload, this does not call super.startJob and ignores both streams.
        this.callback = callback;
        jobDone = false;
        printState = 1;
        errorReported = false;
    }

    @Override
    public int[] computeTrimMargins(int rotate, int width, int height, int reserved) {
        // Only the second entry is non-zero: the right-side trim computed from getDotsPerMm.
        return new int[]{0, BitmapFileUtils.getTrimming(rotate, width, height, BitmapFileUtils.CUTTING_POSITION_RIGHT, getDotsPerMm()), 0, 0};
    }

    @Override
    public Object generatePageData(int rotate, Bitmap bitmap, int widthInMm, int heightInMm, int copy, int marginTopInMm, int marginRightInMm, int marginLeftInMm, int marginBottomInMm) {
        int pageWidth = mm2Pix(widthInMm);
        int pageHeight = mm2Pix(heightInMm);
        // The margin check runs before the null check, so bad margins are reported with 6144 even
        // when no bitmap is given.
        if (CommonDraw.marginError(rotate, marginTopInMm, marginRightInMm, marginLeftInMm, marginBottomInMm, pageWidth, pageHeight)) {
            callback.onError(6144);
            return null;
        }
        if (bitmap == null) {
            return null;
        }

        // The source is drawn at the origin of a blank page of label size, and anything larger
        // than the page is clipped.
        Bitmap pageBitmap = Bitmap.createBitmap(mm2Pix(widthInMm), mm2Pix(heightInMm), Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(pageBitmap);
        cv.drawBitmap(bitmap, 0, 0, null);

        if (rotate != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotate);
            // The whole page is rotated, so for 90 or 270 degrees its width and height swap before
            // trimming.
            pageBitmap = Bitmap.createBitmap(pageBitmap, 0, 0, pageBitmap.getWidth(), pageBitmap.getHeight(), matrix, true);
        }

        return BitmapFileUtils.getTrimmingData(rotate,
                mm2Pix(widthInMm),
                mm2Pix(heightInMm),
                pageBitmap,
                mm2Pix(marginTopInMm),
                mm2Pix(marginRightInMm),
                mm2Pix(marginLeftInMm),
                mm2Pix(marginBottomInMm),
                BitmapFileUtils.MAX_LABEL_WIDTH_B11_B50,
                getMaxWidth(), BitmapFileUtils.CUTTING_POSITION_RIGHT);
    }


    public void setDotsPerMm(int dotsPerMm) {
        this.dotsPerMm = dotsPerMm;
    }

    public void handleException(Object exception) {
        needCommitData = true;
        progressState = 0;
        // printState 4 stops the print loop, and needCommitData is reset so that a later loop
        // commits again.
        printState = 4;
        // Without a callback the state is still reset, but nothing is mapped or reported.
        if (callback == null) return;
        String errorInfo = exception.toString();
        int errorCode;
        DebugLogger.info("DetongPrintTask", "handleException", "on errorInfo " + errorInfo);
        // Matching uses the exception's toString text. Unknown text becomes -1, which the next
        // switch reports as 65280.
        switch (errorInfo) {
            case "IsPrinting":
                errorCode = 2307;
                break;
            case "IsRotating":
                errorCode = 2305;
                break;
            case "VolTooLow":
                errorCode = 770;
                break;
            case "VolTooHigh":
                errorCode = 1026;
                break;
            case "TphNotFound":
                errorCode = 2562;
                break;
            case "TphTooHot":
                errorCode = 1794;
                break;
            case "TphTooCold":
                errorCode = 2818;
                break;
            case "TphOpened":
                errorCode = 3074;
                break;
            case "CoverOpened":
                errorCode = 256;
                break;
            case "No_Paper":
                errorCode = 514;
                break;
            case "No_Ribbon":
                errorCode = 3330;
                break;
            case "Usedup_Ribbon":
                errorCode = 3842;
                break;
            case "Usedup_Ribbon2":
                errorCode = 3842;
                break;
            case "Unmatched_Ribbon":
                errorCode = 3584;
                break;
            case "Cancelled":
                errorCode = 1280;
                break;
            case "Timeout":
                errorCode = 5632;
                break;
            case "Other":
                errorCode = 65280;
                break;
            default:
                errorCode = -1;
                break;
        }
        switch (errorCode) {
            case 1280:
                DebugLogger.debug(DetongPrintTask.class.getSimpleName(), "handleException", "user cancel");
                // A cancel is reported only once per job, but every other code is reported each
                // time it arrives.
                if (!errorReported) {
                    reportError(1280);
                }
                break;
            case 1026:
                reportError(1026);
                break;
            case 770:
                reportError(770);
                break;
            case 1794:
                reportError(1794);
                break;
            case 2818:
                reportError(2818);
                break;
            case 256:
                reportError(256);
                break;
            case 3074:
                reportError(3074);
                break;
            case 2562:
                reportError(2562);
                break;
            case 514:
                reportError(514);
                break;
            case 3330:
                reportError(3330);
                break;
            case 3842:
                reportError(3842);
                break;
            case 3584:
                reportError(3584);
                break;
            case 5632:
                reportError(5632);
                break;
            case 2307:
                reportError(2307);
                break;
            case 2305:
                reportError(2305);
                break;
            case 65280:
            default:
                reportError(65280);
                break;
        }
        errorReported = true;
    }

    public int setPrintDensity(int printDensity) {
        // Subtracts one and clamps the result to 0..14: 1 gives 0, 10 gives 9, 20 gives 14, and 0
        // or less gives 0.
        int density = Math.min(printDensity - 1, 14);
        density = Math.max(density, 0);
        this.printDensity = density;
        return 0;
    }
}

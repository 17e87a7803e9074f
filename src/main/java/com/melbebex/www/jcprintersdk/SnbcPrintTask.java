/*
 * Drives a label printer through a PrinterCommandSet for job commands and a PrinterConnection2 for
 * raw status reads. commitData stores a PagePrintTask whose page data is one bitmap, then calls
 * printPages. printPages checks the printer status and label type, then loops under stateLock,
 * sending the page and reading a 21-byte status frame. The loop ends when the task finishes,
 * printState leaves 1, or an error stops it. printState, stopped and pageTask are shared with
 * cancelPrint, which clears the task, waits for stopped and then sends a cancel. Status bits are
 * packed into a two-byte array and mapped to error codes by parseLabelType or statusToError.
 */
package com.melbebex.www.jcprintersdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.CommonDraw;
import com.melbebex.www.jcprintersdk.util.UnitConversionUtil;
import com.snbc.sdk.barcode.enumeration.PaperMode;
import com.snbc.sdk.barcode.enumeration.PrinterDirection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

public class SnbcPrintTask extends BasePrintTask2 {

    /**
     * Used for job start, direction, bitmap, print, feed, paper mode and cancel commands, while
     * connection carries only the raw status query and reads.
     */
    public PrinterCommandSet printerSdk;
    /**
     * Null means there is nothing to print; cancelPrint sets it to null so the printPages loop
     * condition fails.
     */
    public PagePrintTask pageTask = null;
    public PrinterConnection2 connection;
    /**
     * Set true by reportError, onPrintSuccess and the failure branches of printPages, and cleared
     * by startJob; cancelPrint polls it for up to 30 s.
     */
    public boolean stopped;
    public boolean needCommitNewData = true;

    public SnbcPrintTask(PrinterCommandSet printerSdk, PrinterConnection2 connection) {
        this.printerSdk = printerSdk;
        this.connection = connection;
    }

    /**
     * The array is zero-filled first, so both bytes are 0 on any early return. An IOException or
     * an interruption is turned into 5, while queryStatus's own failures return 1.
     */
    public int queryStatusSafe(byte[] status) {
        Arrays.fill(status, (byte) 0);
        try {
            return queryStatus(status);
        } catch (IOException | InterruptedException ex) {
            ex.printStackTrace();
            return 5;
        }
    }

    /**
     * Maps the two status bytes to an error code; later checks take precedence.
     */
    public int statusToError(byte[] state){
        // For example, state {0x05, 0x00} first gets 1794 from bit 0x01 and then 256 from bit
        // 0x04. State {0x00, 0x02} ends at 2048, because the state[1] checks run last.
        int labelError = 0;
        DebugLogger.info("SNBCPrintTask" , "StateAnalysis", "status " + ByteUtil.toHex(state));
        if ((state[0] & 0x01) == 0x01){
            labelError = 1794;
        } else{
            labelError = 5632;
        }

        if ((state[0] & 0x02) == 0x02) {
            labelError = 5632;
        }

        if ((state[0] & 0x04) == 0x04) {
            labelError = 256;
        }

        if ((state[0] & 0x08) == 0x08) {
            labelError = 512;
        }

        if ((state[0] & 0x10) == 0x10) {
            labelError = 768;
        }

        if ((state[0] & 0x20) == 0x20) {
            labelError = 2048;
        }

        if ((state[1] & 0x01) == 0x01) {
            labelError = 3584;
        }

        if ((state[1] & 0x02) == 0x02) {
            labelError = 2048;
        }

        return labelError;
    }

    /**
     * Sends the "~HS" query and fills only state[0] from two comma-separated reply lines; 0 means
     * parsed, and 1 means a short array, timeout, wrong length or too few fields.
     */
    public final int queryStatus(byte[] state) throws IOException, InterruptedException {
        if (state.length < 1) {
            return 1;
        }
        // Pending input is flushed first so that the byte count below covers only the reply to
        // this query.
        connection.flush();
        byte[] responseBuffer = new byte[256];
        connection.writeText("~HS\r\n");
        Calendar startTime = Calendar.getInstance();
        int katData;
        do {
            Calendar now = Calendar.getInstance();
            katData = connection.readAvailable(responseBuffer);
            // Polls every 100 ms until a read reports at least 82 bytes or more than 2000 ms have
            // passed since the query was sent.
            if (katData >= 82 || (now.getTimeInMillis() - startTime.getTimeInMillis()) > 2000L) {
                break;
            }
            Thread.sleep(100);
        } while (katData < 82);

        // Only a reply of exactly 82 bytes is parsed; any other count returns 1 and leaves state
        // untouched.
        if (katData != 82) {
            return 1;
        } else {
            String resp = new String(responseBuffer);
            String[] lines = resp.split("\r\n");
            if (lines.length < 2) {
                return 1;
            }

            // Line one needs at least 12 fields and line two at least 10, because indexes up to 11
            // and 3 are read below.
            String[] cells1 = lines[0].split(",");
            if (cells1.length < 12) {
                return 1;
            }

            String[] cells2 = lines[1].split(",");
            if (cells2.length < 10) {
                return 1;
            }

            // Only state[0] is rebuilt here; state[1] keeps whatever the caller put there, which
            // is zero when called through queryStatusSafe.
            state[0] = 0;
            if (Integer.parseInt(cells1[1]) == 1) {
                state[0] |= 0x01;
            }

            if (Integer.parseInt(cells2[2]) == 1) {
                state[0] |= 0x02;
            }

            if (Integer.parseInt(cells1[4]) == 1) {
                state[0] |= 0x04;
            }

            // The final character of the twelfth field of line one is dropped before it is parsed
            // as an integer.
            String temp = cells1[11].substring(0, cells1[11].length() - 1);
            if (Integer.parseInt(temp) == 1) {
                state[0] |= 0x08;
            }

            if (Integer.parseInt(cells1[2]) == 1) {
                state[0] |= 16;
            }

            if (Integer.parseInt(cells2[3]) == 1) {
                state[0] |= 0x20;
            }

            return 0;
        }
    }

    /**
     * 检测当前标签类型
     * @param status 打印机状态标志位
     * @return 错误标志位
     */
    public int parseLabelType(byte[] status) {
        // The first matching bit wins in the order 0x02, 0x01, 0x04, 0x08, 0x20, so status[0] =
        // 0x03 gives 256. Bit 0x10 and status[1] are not checked.
        if ((status[0] & 0x02) == 0x02) {
            return 256;

        } else if ((status[0] & 0x01) == 0x01) {
            return 512;

        } else if ((status[0] & 0x04) == 0x04) {
            return 2304;
        } else if ((status[0] & 0x08) == 0x08) {
            return 1792;
        } else if ((status[0] & 0x20) == 0x20) {
            return 3584;
        }
        return  0;
    }

    /**
     * The stream overload only stores the callback and resets the flags; unlike the overload
     * below, it does not call the parent startJob.
     */
    @Override
    public void startJob(@NonNull PrintCallback callback, InputStream esInputStream, OutputStream osOutputStream) {
        this.callback = callback;
        stopped = false;
        printState = 1;
        paused = false;
    }

    @Override
    public void startJob(@NonNull PrintCallback callback)
    {
        super.startJob(callback);
        stopped = false;
        printState = 1;
        paused = false;
    }

    @Override
    public boolean cancelJob(OutputStream osOutputStream, InputStream esInputStream, PrintCallback callback) {
        return cancelPrint();
    }

    @Override
    public boolean cancelPrint() {
        // The result is false only when stopped did not become true within the wait below; the
        // cancel command is sent either way.
        boolean result = true;
        super.cancelPrint();
        // Clearing printState and pageTask before waiting makes the printPages loop condition
        // fail, so the loop can reach a point that sets stopped.
        printState = 0;
        pageTask = null;
        int mIndex;
        // There are 6000 polls of 5 ms each, a limit of about 30 s.
        for(mIndex = 0; mIndex < 6000; ++mIndex) {
            if (stopped) {
                break;
            }
            try {
                Thread.sleep(5L);
            } catch (InterruptedException ignored) {
            }
        }
        if (mIndex >= 6000) {
            result = false;
        }
        try {
            DebugLogger.debug(SnbcPrintTask.class.getSimpleName(), "cancelPrint", "开始发送取消");
            printerSdk.getPayload().cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        printState = 0;
        // Wakes any thread waiting on stateLock so it sees printState 0.
        synchronized (stateLock) {
            stateLock.notifyAll();
        }
        DebugLogger.debug(SnbcPrintTask.class.getSimpleName(), "cancelPrint", "end");
        return result;
    }

    @Override
    public boolean endJob(OutputStream osProgressStream, InputStream isProgressStream, PrintCallback callback) {
        DebugLogger.debug(SnbcPrintTask.class.getSimpleName(), "endJob", "end");
        // Sends the same payload cancel as cancelPrint but does not wait for stopped, and it
        // returns true even if the cancel throws.
        try {
            printerSdk.getPayload().cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        printState = 0;
        return true;
    }

    @Override
    public void commitData(PagePrintTask job, String printerModel, String type) {
        // printPages runs on the calling thread, so this call returns only after the print loop
        // exits.
        pageTask = job;
        printPages();
    }

    @Override
    public int getDotsPerMm() {
        return 8;
    }

    @Override
    public int getPrintWidth() {
        // At 8 dots per mm, 832 dots is a 104 mm print width.
        return 832;
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public Object generatePageData(int separatedAngle, Bitmap bitmap, int width, int height, int paperType,
                                   int marginLeft, int marginTop, int paperMarginLeft, int paperMarginTop) {

        // For example, width = 50 mm becomes 400 dots at 8 dots per mm.
        final int paperWidth = mm2Pix(width);
        final int paperHeight = mm2Pix(height);
        // The margin check runs before the bitmap null check, so a margin error reports 6144
        // through the callback even when the bitmap is null.
        if (CommonDraw.marginError(separatedAngle, marginLeft, marginTop,
                paperMarginLeft, paperMarginTop, paperWidth, paperHeight)) {
            callback.onError(6144);
            return null;
        }

        if (bitmap == null) {
            return null;
        }

        // The source bitmap is drawn at the origin of a paper-sized canvas, so any part beyond the
        // paper size is cut off.
        Bitmap printerBitmap = Bitmap.createBitmap(mm2Pix(width), mm2Pix(height), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(printerBitmap);
        mCanvas.drawBitmap(bitmap, 0.0F, 0.0F, null);

        // The rotation is applied to the whole paper-sized bitmap before trimming, using the same
        // angle that getTrimmingData receives.
        if (separatedAngle != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(separatedAngle);
            printerBitmap = Bitmap.createBitmap(printerBitmap, 0, 0, printerBitmap.getWidth(), printerBitmap.getHeight(), matrix, true);
        }

        // Trimming uses right-side cutting, the T2S maximum label width and this task's 8 dots per
        // mm.
        return BitmapFileUtils.getTrimmingData(separatedAngle, mm2Pix(width), mm2Pix(height),
                printerBitmap, mm2Pix(marginLeft), mm2Pix(marginTop), mm2Pix(paperMarginLeft), mm2Pix(paperMarginTop),
                BitmapFileUtils.MAX_LABEL_WIDTH_T2S, getDotsPerMm(), BitmapFileUtils.CUTTING_POSITION_RIGHT);
    }

    @Override
    public PagePrintTask getPagePrintTask() {
        return pageTask;
    }

    @Override
    public int mm2Pix(double mm) {
        double temp = mm * (double)getDotsPerMm();
        // Any fractional dot rounds up: 2.5 mm × 8 = 20.0 gives 20, while 2.55 mm × 8 ≈ 20.4 gives
        // 21. Fractions below 1e-10 are treated as floating-point noise and truncated.
        return (int)(temp - Math.floor(temp) >= 1.0E-10D ? (int)temp + 1 : temp);
    }

    @Override
    public int[] getPrintArea(int heigth, int width, int g_Offset, int b_Offset) {
        // Only the second entry is computed, trimming against the 832-dot print width with
        // right-side cutting; the other three entries are 0.
        return new int[]{0, BitmapFileUtils.getTrimming(heigth, width, g_Offset, BitmapFileUtils.CUTTING_POSITION_RIGHT, getPrintWidth()), 0, 0};
    }

    public final void printPages() {

        // The page data must be a Bitmap; its width in dots is converted to the page height in mm
        // and its height in dots to the page width in mm.
        Bitmap bitmap = (Bitmap) pageTask.pageData;
        int pageHeight = (int) UnitConversionUtil.pix2mm(bitmap.getWidth(), getDotsPerMm());
        int pageWidth =  (int) UnitConversionUtil.pix2mm(bitmap.getHeight(), getDotsPerMm());
        if (pageHeight < 0 || pageWidth < 0) {
            notifyError(1540);
            return;
        }

        byte[] status = new byte[2];
        Arrays.fill(status, (byte) 0);
        // One status read before the first page: a failed read reports 5632, and a label-type bit
        // reports the code from parseLabelType. Both set printState 4 and return without printing.
        int nRet = queryStatusSafe(status);
        if (nRet != 0) {
            printState = 4;
            reportError(5632);
            return;
        }

        int nError;
        if ((nError = parseLabelType(status)) != 0) { //标签类型异常
            printState = 4;
            reportError(nError);
            return;
        }

        needCommitNewData = true;
        // Each pass prints one copy of the same bitmap, until pageTask is cleared, reports
        // finished, or printState changes from 1.
        while (pageTask != null && !pageTask.isFinished() && printState == 1) {
            DebugLogger.debug(SnbcPrintTask.class.getSimpleName(), "printPage", "begin");
            synchronized (stateLock) {
                // A printState of 2 is answered by waking one waiter on stateLock and leaving the
                // loop before another page is sent.
                if (printState == 2) {
                    stateLock.notify();
                    break;
                }

                DebugLogger.debug(SnbcPrintTask.class.getSimpleName(), "printPage", "wait for progress  needCommitNewData:" + needCommitNewData);
                try {
                    // Send failures are only logged; the status read below still runs and decides
                    // whether the page counted.
                    printerSdk.getPayload().start(); //start new job
                    printerSdk.getHeader().setDirection(PrinterDirection.Normal);
                    printerSdk.getFooter().sendCommand(bitmap.getWidth(), bitmap.getHeight());
                    printerSdk.getFooter().sendBitmap(0, 0, bitmap);
                    printerSdk.getPayload().print(1, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    int[] copy = new int[1];
                    int[] state = new int[1];
                    byte[] status1 = new byte[2];
                    Arrays.fill(status1, (byte) 0);
                    // Blocks for up to about 6 s waiting for the printer's status frame after the
                    // print command.
                    int readPrinterStatusCode = readPrintStatus(copy, state, status1);
                    if (readPrinterStatusCode == 0) {
                        // A state of 0 counts one page as printed. wait(10) then releases
                        // stateLock for up to 10 ms, letting other threads take it between pages.
                        if (state[0] == 0) {
                            onPrintSuccess();
                            stateLock.wait(10);
                        } else {
                            // A non-zero printer state stops the loop through printState 4 and
                            // reports the code that statusToError derives from the two error
                            // bytes.
                            stopped = true;
                            printState = 4;
                            reportError(statusToError(status1));
                        }
                    } else {
                        // A missing or malformed frame also maps the error bytes, which are still
                        // zero unless they were parsed. With both bytes zero, statusToError gives
                        // 5632.
                        DebugLogger.debug(SnbcPrintTask.class.getSimpleName(), "printPage", "nReturn" + readPrinterStatusCode + "   Status:   Status[0] " + status1[0] + "  Status[1] " + status1[1]);
                        needCommitNewData = true;
                        stopped = true;
                        printState = 4;
                        reportError(statusToError(status1));
                    }
                } catch (Exception e) {
                    stopped = true;
                    e.printStackTrace();
                    printState = 4;
                    reportError(5632);
                }
            }
            DebugLogger.debug(SnbcPrintTask.class.getSimpleName(), "printPage", "end");
        }
        DebugLogger.debug(SnbcPrintTask.class.getSimpleName(), "printPage", "exit print loop");
    }

    public final void reportError(int error) {
        // stopped is set before the callback runs so that a cancelPrint waiting on it can finish.
        stopped = true;
        if (callback != null) {
            callback.onError(error);
        }
    }

    public void onPrintSuccess() {

        DebugLogger.info("SNBCPrintTask" , "onPrintSuccess", "onPrintSuccess");

        // Marking stopped after each page lets a waiting cancelPrint return once the current page
        // completes.
        stopped = true;
        needCommitNewData = true;
        if (pageTask != null) {
            // consumeOne advances the task before progress is reported, so the callback sees the
            // updated index and printed count.
            pageTask.consumeOne();
            if (callback != null) {
                DebugLogger.info("SNBCPrintTask" , "onPrintSuccess", "detong print task onProgress " + pageTask.toString());
                callback.onProgress(pageTask.getPageIndex(), pageTask.getPrintedCount(), new HashMap<>());
            }
        }
    }

    /**
     * Returns -2 when any output array is too short, -1 when no valid frame arrives or the frame
     * does not split into 4 fields, and 0 after filling copy, state and error.
     */
    public int readPrintStatus(int[] copy, int[] state, byte[] error) {
        byte[] status = new byte[256];
        Arrays.fill(status, (byte) 0);
        if (copy.length < 1) {
            return -2;
        }

        if (state.length < 1) {
            return -2;
        }

        if (error.length < 2) {
            return -2;
        }
        int len = 0;
        try {
            Calendar startTime = Calendar.getInstance();
            do {
                Calendar now = Calendar.getInstance();
                len = connection.readAvailable(status);
                // A valid frame is exactly 21 bytes, starting with byte 2 and ending with byte 10.
                // Polling runs every 100 ms for up to 6000 ms.
                if ((len == 21 && status[0] == 2 && status[20] == 10)
                        || (now.getTimeInMillis() - startTime.getTimeInMillis()) > 6000L) {
                    break;
                }
                Thread.sleep(100);
            } while (len != 21 || status[0] != 2 || status[20] != 10);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        byte[] realData = new byte[17];
        Arrays.fill(realData, (byte) 0);
        if (len == 21 &&  status[0] == 2 && status[20] == 10) {
            // Bytes 1 to 17 are the space-separated text fields: count, state and two hex error
            // bytes.
            System.arraycopy(status, 1, realData, 0, 17);
            String statusString = new String(realData);
            String[] infos = statusString.split(" ");
            if (infos.length != 4) {
                return -1;
            } else {
                // When the state is 0, the count is raised by one; for example, fields "5" and "0"
                // give copy 6, while a non-zero state keeps 5.
                state[0] = Integer.valueOf(infos[1]);
                if (state[0] == 0) {
                    copy[0] = Integer.valueOf(infos[0]) + 1;
                } else {
                    copy[0] = Integer.valueOf(infos[0]);
                }
                // Only the first byte of each hex field is kept, so "1A" becomes 0x1A.
                error[0] = hexStringToBytes(infos[2])[0];
                error[1] = hexStringToBytes(infos[3])[0];
                return 0;
            }
        } else {
            return -1;
        }
    }

    public static byte[] hexStringToBytes(String hexString) {
        // A null or empty string gives null. An odd trailing character is ignored because length
        // is the string length divided by 2.
        if (hexString != null && !hexString.equals("")) {
            hexString = hexString.toUpperCase();
            int length = hexString.length() / 2;
            char[] hexChars = hexString.toCharArray();
            byte[] d = new byte[length];

            for(int i = 0; i < length; ++i) {
                int pos = i * 2;
                d[i] = (byte)(hexCharToNibble(hexChars[pos]) << 4 | hexCharToNibble(hexChars[pos + 1]));
            }

            return d;
        } else {
            return null;
        }
    }

    public static byte hexCharToNibble(char ch) {
        // Maps '0'–'9' and 'A'–'F' to 0–15 by their position in the string. hexStringToBytes
        // upper-cases its input before calling this.
        return (byte)"0123456789ABCDEF".indexOf(ch);
    }

    public boolean feedLabel(int feedMode) {
        try {
            // Returns true when the header feed call completes, and false when it throws an
            // IOException or is interrupted.
            printerSdk.getHeader().feed(feedMode);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Applies the paper mode and records the resulting paper type; -3 for an unsupported mode.
    public int setPaperMode(int mode) {
        PaperMode sdkMode;
        // Mode 1 selects web sensing and paper type 2, mode 2 selects mark sensing and type 3, and
        // mode 3 selects continuous paper. Any other mode returns -3 without changing anything.
        int type = 3;
        switch (mode) {
            case 1:
                sdkMode = PaperMode.WebSensing;
                type = 2;
                break;
            case 2:
                sdkMode = PaperMode.MarkSensing;
                break;
            case 3:
                sdkMode = PaperMode.Continue;
                break;
            default:
                return -3;
        }
        try {
            printerSdk.getHeader().setPaperMode(sdkMode);
            // Mode 3 switches the type to 0 only after setPaperMode returns without throwing;
            // otherwise the type stays 3.
            if (mode == 3) {
                type = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // paperType is updated and 0 returned even when the header call threw, since that
        // exception is only logged.
        paperType = type;
        return 0;
    }

}

/*
 * Runs print jobs for one printer family over the connection's input and output streams. It opens
 * a job, sends each page's setup, copy count and image, and closes pages and jobs with handshakes
 * that resend until the printer confirms. It also reads progress replies carrying a running copy
 * index. A shared printState gates every step; printPage, cancelJob and endJob change it under
 * dataLock, and the waits release that lock so cancelJob can run while a page prints. finishedJobs
 * and finishedCount remember copies from finished tasks, which turns the printer's job-wide index
 * into progress for the current task.
 */
package com.melbebex.www.jcprintersdk;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.data.NiimbotSppPacket;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.LinkedBlockingDeque;

public class ZpPrintJob extends B21PrintTask {


    public static volatile ZpPrintJob instance;

    /**
     * Blocks in waitPrintQuantityResponse until bytes arrive or that wait gives up, then drains
     * everything buffered, screens it for error replies and parses it. Null means no bytes or no
     * usable progress packet, and an IOException becomes PrinterException 5632.
     */
    public ProgressResponse readProgressResponse(boolean inPrinting) {
        try {
            waitPrintQuantityResponse(0, 0, inPrinting);
            ProgressResponse progressResponse = null;
            if (inputStream.available() > 0) {
                byte[] buff = new byte[inputStream.available()];
                DataSend.readData(inputStream, buff);
                checkAbnormalResponse(buff);
                progressResponse = parseProgressResponse(buff);
            }
            return progressResponse;
        } catch (IOException e) {
            e.printStackTrace();
            throw new JCPrinter.PrinterException(5632);
        }
    }

    /**
     * Maps the page-size result: 0 returns normally, -3 becomes PrinterException 6144, and any
     * other code is thrown unchanged.
     */
    public final void sendPageData(int imageWidth, int imageHeight) {
        final int code = DataSend.sendPageSize(imageHeight, imageWidth, outputStream, inputStream, callback);
        if (code == -3) {
            throw new JCPrinter.PrinterException(6144);
        }
        if (code != 0) {
            throw new JCPrinter.PrinterException(code);
        }
    }

    /**
     * Always returns true. State 3 ends the job after a last progress read, states 4 and 5 end it
     * at once, and state 6 goes straight to 0. Every path then clears the task tracking and the
     * pending queue and re-enables printing.
     */
    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "cancelJob", "begin");
        int state;
        synchronized (dataLock) {
            DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "cancelJob", "synchronized begin");
            state = printState.get();
            // A cancel goes to the printer only in state 1, which printPage sets before sending a
            // page; state 3 then tells the code below to end the job.
            if (state == 1) {
                cancelPrint();
                printState.set(3);
                DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "cancelJob", "set state:PRINT_STATE_CANCEL");
            }
            DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "cancelJob", "synchronized end");
        }
        if (state == 6) {
            printState.set(0);
        } else if (printState.get() != 4 && printState.get() != 5) {
            if (printState.get() == 3) {
                // A task that is still unfinished gets one final read outside printing mode, so
                // copies printed before the cancel are still posted. A PrinterException here is
                // dropped so that endJob below still runs.
                PagePrintTask task = pagePrintTask;
                if (task != null && !task.isFinished()) {
                    try {
                        waitProgressResponse(false);
                    } catch (JCPrinter.PrinterException ignored) {
                    }
                }
                endJob(outputStream, inputStream, callback);
                printState.set(0);
            }
        } else {
            endJob(outputStream, inputStream, callback);
            printState.set(0);
        }
        resetState();
        PrintEnableState.getInstance().setEnabled(true);
        pendingTasks.clear();
        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "cancelJob", "end");
        return true;
    }

    /**
     * Returns true without sending anything when no job is open (state 0); otherwise it returns
     * whether the printer confirmed the end handshake.
     */
    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        synchronized (dataLock) {
            if (printState.get() == 0) {
                return true;
            }
        }
        try {
            if (!sendEndJob()) {
                return false;
            }
            // Only a confirmed end resets the state to 0. On false or an exception the state is
            // kept, so a later endJob sends the end again.
            printState.set(0);
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
            return false;
        } finally {
            PrintEnableState.getInstance().setEnabled(true);
        }
        return true;
    }


    /**
     * Holds one parsed progress reply. index is the copy count the printer reports, and rfid is
     * text built from the tag bytes that came with it, or from an empty array when there were
     * none.
     */
    public static class ProgressResponse {
        public int retryCount = 0;

        public ProgressResponse(int index, byte[] rfidBytes) {
            this.index = index;
            rfid = ByteUtil.convertRFIDBytesToString(rfidBytes);
        }

        public int index;
        public String rfid;

        @NonNull
        @Override
        public String toString() {
            return "index:" + index + "rfid:" + rfid;
        }
    }

    public static abstract class PendingTask implements Runnable {
        public PendingTask(String name) {

        }
    }

    public LinkedBlockingDeque<PendingTask> pendingTasks = new LinkedBlockingDeque<>();

    public static ZpPrintJob getInstance() {
        if (instance == null) {
            synchronized (ZpPrintJob.class) {
                if (instance == null) {
                    instance = new ZpPrintJob();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the tasks whose quantity is already in finishedCount. Because both
     * handleProgressPacket and waitProgressResponse may report the same task finished, set
     * membership keeps it from being counted twice.
     */
    public final HashSet<PagePrintTask> finishedJobs = new HashSet<>();
    /**
     * Subtracted from the printer's index. For example, once a 3-copy task finishes, an index of 5
     * means 2 copies are done on the current task.
     */
    public int finishedCount = 0;

    @Override
    public HashSet<Integer> getIgnoredErrorCodes() {
        return new HashSet<>();
    }

    /**
     * Starts or continues a job, sends one page of pagePrintTask, then waits for its progress.
     * Printing is disabled first, and in state 2 the method returns before anything is sent.
     */
    @Override
    public void printPage() {
        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "printPage", "method begin");
        DataProcess.setIgnoredErrors(new byte[]{});
        PrintEnableState.getInstance().setEnabled(false);
        if (printState.get() == 2) {
            DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "开始任务之前点击了暂停");
            return;
        }
        try {
            synchronized (dataLock) {
                DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "printPage", "start print begin");
                int curState = printState.get();
                // A page starts only from state 0, where no job is open, or state 5, where the
                // previous task finished without an end handshake. So the start-job command is
                // sent only from 0.
                if (curState == 0 || curState == 5) {
                    //\u6253\u5370\u4efb\u52a1\u5f00\u59cb
                    if (printState.get() == 0) {
                        sendStartJob();
                    }
                    printState.set(1);

                    DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "printPage", "send page data begin");
                    curState = printState.get();
                    if (curState == 1) {
                        // Page commands go in a fixed order: page start, optional RFID data, size,
                        // the remaining copy count, image data, then the end-page handshake.
                        sendPageStart();
                        if (pagePrintTask.payload != null && pagePrintTask.payload.length > 0) {
                            // RFID data is written only for printerType 2050 or 2052, and only
                            // when the task carries a non-empty payload; parseProgressResponse
                            // applies the same test.
                            if (JCPrinter.printerType == 2050 || 2052 == JCPrinter.printerType) {
                                sendRfidData(pagePrintTask.payload);
                            }
                        }
                        sendPageData(currentPage.width, currentPage.height);
                        sendPrintTimes(pagePrintTask.remain);
                        sendPrintData(currentPage);
                        sendEndPage();
                        try {
                            // wait, unlike sleep, releases dataLock for up to 10 ms, which lets
                            // cancelJob enter after the page is sent.
                            dataLock.wait(10);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "printPage", "send page data end");
                    } else {
                        DebugLogger.error(ZpPrintJob.class.getSimpleName(), "printPage", "failed to send page data cause of wrong state:" + curState);
                        pendingTasks.clear();
                    }
                } else {
                    DebugLogger.error(ZpPrintJob.class.getSimpleName(), "printPage", "failed to start print cause of wrong state:" + curState);
                    return;
                }
            }
            // Progress is awaited outside the lock, and only if nothing such as a cancel or an
            // error reply moved the state away from 1 during sending.
            if (printState.get() == 1) {
                waitProgressResponse(true);
            }
        } catch (JCPrinter.PrinterException e) {
            printState.set(4);
            handleException(e);
        }
        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "printPage", "end");
    }

    /**
     * Handles a progress packet that arrives during an end or cancel handshake the same way
     * waitProgressResponse handles one it reads directly, and moves the state to 5 when the task
     * completes.
     */
    public final void handleProgressPacket(NiimbotSppPacket single) {
        byte[] data = single.toBytes();
        ProgressResponse progressResponse = parseProgressResponse(data);
        if (progressResponse != null) {
            pagePrintTask.setProgress(progressResponse.index - finishedCount);
            // Pages rotated by 90 or 270 report widthMm as carbonUsed; other orientations report
            // heightMm.
            double height = currentPage.orientation == 90 || currentPage.orientation == 270 ? currentPage.widthMm : currentPage.heightMm;
            HashMap<String, Object> extras = new HashMap<String, Object>(1);
            if (!TextUtils.isEmpty(progressResponse.rfid)) {
                extras.put("rfid", progressResponse.rfid);
            }
            extras.put("carbonUsed", height);
            postProgressWithExtras(pagePrintTask.getPageIndex(), pagePrintTask.quantity, extras);
            if (pagePrintTask.isFinished()) {
                updateFinishedCount();
                printState.set(5);
            }
        }
    }

    /**
     * Sends END_PRINT up to 20 times until a reply with command word -12 carries 1 in its first
     * data byte, and returns whether that happened. Each reply of 0 costs a 500 ms sleep, so a
     * printer that keeps answering 0 holds this method for about 10 s plus request time.
     */
    @Override
    public boolean sendEndJob() {
        //如果没有返回结束就循环发送
        int i = 0;
        boolean isFinish = false;
        int waitTimeForEnd = 500;
        while (i < 20) {
            NiimbotSppPacket[] packets;
            try {
                packets = DataSend.sendRequest(10, outputStream, inputStream, PrinterCommands.END_PRINT);
            } catch (IOException e) {
                throw new JCPrinter.PrinterException(5632);//链接断开
            }
            if (packets.length == 0) {
                throw new JCPrinter.PrinterException(5632);//链接断开
            }
            // Every packet in the batch is screened: command word -37 may throw an error code, -32
            // is progress, and -12 is the end reply. A 0 there skips the rest of the batch and
            // resends.
            for (NiimbotSppPacket single : packets) {
                if (single.getCommandWord() == -37) {
                    checkAbnormalResponse(single.toBytes());
                }
                if (single.getCommandWord() == -32) {
                    handleProgressPacket(single);
                }
                if (single.getCommandWord() == -12) {
                    byte[] d = single.getData();
                    if (d == null) {
                        continue;
                    }
                    if (d[0] == 0) {
                        SystemClock.sleep(waitTimeForEnd);
                        break;
                    } else if (d[0] == 1) {
                        isFinish = true;
                    }
                }
            }
            if (isFinish) {
                break;
            }
            i++;
        }
        return isFinish;
    }

    /**
     * Uses the same resend loop as sendEndJob, but for END_PAGE, with at most 10 rounds and
     * command word -28 as the reply.
     */
    @Override
    public void sendEndPage() {
        //如果没有返回结束就循环发送
        int i = 0;
        boolean isFinish = false;
        int waitTimeForEnd = 500;
        while (i < 10) {
            NiimbotSppPacket[] packets;
            try {
                packets = DataSend.sendRequest(10, outputStream, inputStream, PrinterCommands.END_PAGE);
            } catch (IOException e) {
                throw new JCPrinter.PrinterException(5632);//链接断开
            }
            if (packets.length == 0) {
                throw new JCPrinter.PrinterException(5632);//链接断开
            }
            for (NiimbotSppPacket single : packets) {
                if (single.getCommandWord() == -37) {
                    checkAbnormalResponse(single.toBytes());
                }
                if (single.getCommandWord() == -32) {
                    handleProgressPacket(single);
                }
                if (single.getCommandWord() == -28) {
                    byte[] d = single.getData();
                    if (d == null) {
                        continue;
                    }
                    if (d[0] == 0) {
                        SystemClock.sleep(waitTimeForEnd);
                        break;
                    } else if (d[0] == 1) {
                        isFinish = true;
                    }
                }
            }
            if (isFinish) {
                break;
            }
            i++;
        }
    }

    /**
     * Uses the same resend loop for CANCEL_PRINT: at most 10 rounds, waiting for command word -48
     * with 1 in its first byte, and returns whether that reply came.
     */
    public boolean cancelPrint() {
        DebugLogger.info(ZpPrintJob.class.getSimpleName(), "cancelPrint", "call method");
        //如果没有返回结束就循环发送
        int i = 0;
        boolean isFinish = false;
        while (i < 10) {
            NiimbotSppPacket[] packets;
            try {
                packets = DataSend.sendRequest(10, outputStream, inputStream, PrinterCommands.CANCEL_PRINT);
            } catch (IOException e) {
                throw new JCPrinter.PrinterException(5632);//链接断开
            }
            if (packets.length == 0) {
                throw new JCPrinter.PrinterException(5632);//链接断开
            }
            for (NiimbotSppPacket single : packets) {
                if (single.getCommandWord() == -37) {
                    checkAbnormalResponse(single.toBytes());
                }
                if (single.getCommandWord() == -32) {
                    handleProgressPacket(single);
                }
                if (single.getCommandWord() == -48) {
                    byte[] d = single.getData();
                    if (d == null) {
                        continue;
                    }
                    if (d[0] == 0) {
                        SystemClock.sleep(500);
                        break;
                    } else if (d[0] == 1) {
                        isFinish = true;
                    }
                }
            }
            if (isFinish) {
                break;
            }
            i++;
        }
        return isFinish;
    }

    public void resetState() {
        finishedJobs.clear();
        finishedCount = 0;
        pagePrintTask = null;
    }

    /**
     * Adds a task's quantity only the first time that task is seen, so repeated completion reports
     * do not inflate the offset.
     */
    public void updateFinishedCount() {
        if (pagePrintTask != null) {
            if (finishedJobs.add(pagePrintTask)) {
                finishedCount += pagePrintTask.quantity;
            }
        }
        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "updateFinishedCount", "finishedPrintCount: " + finishedCount);
    }

    /**
     * Clears the finished-task tracking after the base setup, so a new job's progress is not
     * offset by copies from the previous job.
     */
    @Override
    public void startJob(@NonNull PrintCallback callback, InputStream inputStream, OutputStream outputStream) {
        super.startJob(callback, inputStream, outputStream);
        finishedJobs.clear();
        finishedCount = 0;
    }


    /**
     * A -3 from sendWriteRFID throws 5120 and a 0 logs success. Any other code, or an IOException,
     * only logs a failure, and the page goes on.
     */
    public final void sendRfidData(byte[] rfidData) {
        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "sendWriteRFID", ByteUtil.toHexLog(rfidData));
        try {
            int code = DataSend.sendWriteRFID(rfidData, outputStream, inputStream);
            if (code == -3) {
                throw new JCPrinter.PrinterException(5120);
            }
            if (code == 0) {
                DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "sendWriteRFID", "success");
                return;
            }
        } catch (IOException ignored) {

        }
        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "sendWriteRFID", "fail");
    }


    /**
     * Matches the data against generated error replies in a fixed order and throws for the first
     * match, setting state 4 first. Data that matches none returns normally.
     */
    public final void checkAbnormalResponse(byte[] data) {

        for (int i = 1; i <= 8; i++) {
            byte[] error = DataGenerator.generateAbnormalResponse(i);
            if (DataCheck.isContainData(data, error)) {
                printState.set(4);
                PrinterCommands.stopped = true;
                // Codes 1 to 8 are shifted left by 8, so 3 gives 768, and only these codes also
                // set PrinterCommands.stopped.
                throw new JCPrinter.PrinterException(i << 8);
            }
        }

        byte[] cancel = DataGenerator.generateAbnormalResponse(0xA);
        if (DataCheck.isContainData(data, cancel)) {
            printState.set(4);
            throw new JCPrinter.PrinterException(5120);
        }

        byte[] rfidWriteFailed = DataGenerator.generateAbnormalResponse(0xE);
        if (DataCheck.isContainData(data, rfidWriteFailed)) {
            printState.set(4);
            throw new JCPrinter.PrinterException(3328);
        }

        byte[] rfidLocked = DataGenerator.generateAbnormalResponse(0xF);
        if (DataCheck.isContainData(data, rfidLocked)) {
            printState.set(4);
            throw new JCPrinter.PrinterException(3072);
        }

    }

    /**
     * Reads at most three times and stops early in state 3 or 4. While state 1 holds after a
     * progress reply, it waits again in a loop until the task finishes or the state changes.
     */
    public void waitProgressResponse(boolean inPrinting) {
        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "waitProgressResponse", "begin isContinue:" + inPrinting);
        while (true) {
        // A null task, as left by resetState, leaves nothing to wait for.
        if (pagePrintTask == null) {
            return;
        }
        // Completion is checked before reading and is the exit from the printing loop. The task is
        // counted and the state moves to 5 under dataLock, which lets printPage start the next
        // task without a new job.
        if (pagePrintTask.isFinished()) {
            updateFinishedCount();
            synchronized (dataLock) {
                printState.set(5);
            }
            return;
        }
        int retry = 0;
        ProgressResponse progressResponse = null;
        // A null read uses up one of the three tries; a non-null reply is posted once and ends
        // this pass.
        while (retry < 3 && (printState.get() != 3) && (printState.get() != 4)) {
            progressResponse = readProgressResponse(inPrinting);
            if (progressResponse == null) {
                retry++;
                continue;
            }

            DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "waitProgressResponse", "progress:" + progressResponse.toString());
            // The index counts across the whole job, so copies from earlier finished tasks are
            // subtracted first.
            pagePrintTask.setProgress(progressResponse.index - finishedCount);
            DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "waitProgressResponse", "progress response:" + progressResponse.index + ", task remain quantity:" + pagePrintTask.remain);
            double height = currentPage.orientation == 90 || currentPage.orientation == 270 ? currentPage.widthMm : currentPage.heightMm;
            HashMap<String, Object> extras = new HashMap<String, Object>(1);
            if (!TextUtils.isEmpty(progressResponse.rfid)) {
                extras.put("rfid", progressResponse.rfid);
            }
            extras.put("carbonUsed", height);
            postProgressWithExtras(pagePrintTask.getPageIndex(), pagePrintTask.quantity, extras);

            break;
        }

        if (!inPrinting || printState.get() != 1) {
            return;
        }
        }
    }

    /**
     * Polls inputStream.available() every 50 ms on dataLock until bytes arrive; a non-zero
     * available argument skips the wait. In printing mode, states 2, 3 and 4 give up after about
     * 50 polls. Otherwise polling stops after 150 polls (about 7.5 s): it throws 5644 if the state
     * is still 1 and returns quietly if not.
     */
    public void waitPrintQuantityResponse(int retryQuantity, int available, boolean inPrinting) throws IOException {
        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "waitPrintQuantityResponse", "wait begin, printState: " + printState);
        while (available == 0) {
            final int curState = printState.get();
            if ((curState == 3 || curState == 2 || curState == 4) && inPrinting) {
                if (retryQuantity >= 50) {
                    DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "waitPrintQuantityResponse", "wait interrupt, printState: " + printState);
                    break;
                }
            }
            available = inputStream.available();
            retryQuantity++;
            if (retryQuantity <= 150) {
                synchronized (dataLock) {
                    try {
                        dataLock.wait(50);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else {
                if (printState.get() == 1) {
                    DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "waitPrintQuantityResponse", "wait timeout");
                    throw new JCPrinter.PrinterException(5644);
                }
                break;
            }
        }
        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "waitPrintQuantityResponse", "wait end, printState: " + printState);
    }

    /**
     * Returns the first usable progress reply in the buffer, or null. A 0xE0 packet with 2 data
     * bytes is a bare count, and one with 14 is a count plus 12 RFID bytes; other lengths are
     * skipped. The count is the first byte times 256 plus the second, so 0x01, 0x2C gives 300.
     */
    public final ProgressResponse parseProgressResponse(byte[] data) {
        //解析一包数据是否进度信息的
        for (NiimbotSppPacket p : NiimbotSppPacket.parse(data)) {
            if (p.command == (byte) 0xE0) {
                if (p.data.length == 2) {
                    // For printers 2050 and 2052 with an RFID payload, meeting the 2-byte form
                    // returns null at once, so such tasks take progress only from the 14-byte
                    // form.
                    if (pagePrintTask.payload != null && pagePrintTask.payload.length > 0) {

                        if (JCPrinter.printerType == 2050 || JCPrinter.printerType == 2052) {
                            return null;
                        }
                    }
                    return new ProgressResponse(ByteUtil.byte2int(p.data[0]) * 256 + ByteUtil.byte2int(p.data[1]), new byte[0]);
                }
                if (p.data.length == 14) {
                    return new ProgressResponse(ByteUtil.byte2int(p.data[0]) * 256 + ByteUtil.byte2int(p.data[1]), Arrays.copyOfRange(p.data, 2, 14));
                }
            }
            // A 0xC6 packet is only logged and never produces a response.
            if (p.command == (byte) 0xC6) {
                DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "byteToProgress", "reset timeout");
            }
        }
        return null;
    }

    /**
     * Both layout flags are forced to false, whatever the caller passes.
     */
    @Override
    public PageData createPageData(byte[] printData, int pageId, int orientation, boolean targetEqualsPrinter, boolean oddEvenEqualsLeftRight) {
        return super.createPageData(printData, pageId, orientation, false, false);
    }

    @Override
    public int getMaxWidth() {
        return 856;
    }

    /**
     * Both sides are trimmed by the same pixel amount from getTrimming, with margins truncated to
     * whole mm, so 1.9 becomes 1. The trim fills positions 1 and 3 of the result, or 0 when it is
     * not positive, and position 2 holds the cut offset for oddEven converted by mm2Pix.
     */
    @Override
    public int[] computeCutMargins(int oddEven, int pageHeightPx, double leftMarginMm, double rightMarginMm) {
        final int left = BitmapFileUtils.getTrimming(pageHeightPx, (int) leftMarginMm, (int) rightMarginMm, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
        if (left > 0) {
            return new int[]{0, left, mm2Pix(getCutOffsetByMode(oddEven)), left};
        } else {
            return new int[]{0, 0, mm2Pix(getCutOffsetByMode(oddEven)), 0};
        }
    }

    @Override
    public float getDotsPerMm() {
        return 11.81f;
    }


}

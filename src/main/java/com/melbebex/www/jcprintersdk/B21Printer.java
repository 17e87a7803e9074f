/*
 * Drives a label print job over paired output and input streams. Each page handed to sendPageData
 * is sent as a page start, a size with its copy count, the line chunks and a page end. A line is
 * released only when the printer reports enough spare buffer, and it is then confirmed by a length
 * check that can resend it. queryProgress parses the printer's reply to update the spare buffer
 * count, advance the current page task as pages print, and raise printer errors. The shared
 * printState gates every loop: 2 pauses sending, while 0, 3 and 4 make each step return early.
 * stateLock serialises page-level sends with cancellation and task bookkeeping.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class B21Printer extends ProtocolV3PrinterTask {

    /**
     * Lazily created shared instance; volatile so that the double-checked lock in getInstance
     * publishes a fully constructed object to other threads.
     */
    public static volatile B21Printer instance = null;
    public static B21Printer getInstance() {
        if (instance == null) {
            synchronized (B21Printer.class) {
                if (instance == null) {
                    instance = new B21Printer();
                }
            }
        }
        return instance;
    }

    /**
     * Returns four values. Positions 1 and 3 hold the both-sides trimming width, computed from
     * paper and label sizes truncated to int. Position 2 holds mm2Pix of the rotation's pixel
     * ratio. When the trimming width is zero or negative, both side entries are 0. For example,
     * rotation 2 uses mm2Pix(1.0) and any other rotation mm2Pix(0.0).
     */
    @Override
    public int[] computeCutMargins(int rotation, int printDirection, double paper, double label) {
        int cuttingWidth = BitmapFileUtils.getTrimming(printDirection, (int) paper, (int) label, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
        if (cuttingWidth > 0) {
            return new int[]{0, cuttingWidth, mm2Pix(getPixelRatio(rotation)), cuttingWidth};
        }
        return new int[]{0, 0, mm2Pix(getPixelRatio(rotation)), 0};
    }

    // printState: 1 started, 2 paused; 0, 3 (canceled) and 4 (error) stop sending
    @Override
    public void sendPageInfo(PagePrintTask pageTask) {
        synchronized (stateLock) {
            DebugLogger.debug("B21C2BZXPrintTask", "sendPageInfo", "获得printLock锁");
            // Pause loop: each pass sleeps 100 ms while holding the lock, then waits 10 ms on
            // stateLock, which briefly releases it to other threads; interrupts are printed and
            // the loop goes on.
            while (printState.get() == 2) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    stateLock.wait(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // A stopped state abandons the page before anything is sent for it.
            if (printState.get() == 0
                    || printState.get() == 3 || printState.get() == 4) {
                DebugLogger.debug("B21C2BZXPrintTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            sendPageStart();
            sendPageSize(pageTask);
        }

        PageData data = (PageData) pageTask.pageData;
        sendPrintData(data);

        // Rechecked because a cancel or error can arrive while the data is sent; in that case no
        // end-page marker follows.
        synchronized (stateLock) {
            if (printState.get() == 0
                    || printState.get() == 3 || printState.get() == 4) {
                DebugLogger.debug("B21C2BZXPrintTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            sendEndPage();
        }
    }

    @Override
    public void sendPageSize(PagePrintTask pageTask) {
        int copy;
        PageData pageData = (PageData) pageTask.pageData;
        // Pages at or above maxPacketSize are sent once per copy by sendPageData, so the printer
        // is told 1 copy. Shorter pages are sent once with the full quantity, e.g. quantity 3
        // gives copy 3.
        if (pageData.height >= maxPacketSize) {
            copy = 1;
        } else {
            copy = pageTask.quantity;
        }
        synchronized (DataSend.sendDataLock) {
            // A nonzero reply aborts with code 5642, which sendPageData passes to handleException.
            if (DataSend.sendPageSize(pageData.height, pageData.width, copy, outputStream, inputStream, callback) != 0) {
                throw new JCPrinter.PrinterException(5642);
            }
        }
    }

    @Override
    public boolean cancelJob(OutputStream os, InputStream is, PrintCallback callback) {
        DebugLogger.debug("B21C2BZXPrintTask", "cancelJob", "call method");
        DataSend.sCancelJob = true;
        printState.set(3);
        synchronized (stateLock) {
            DebugLogger.debug("B21C2BZXPrintTask", "cancelJob", "获得printLock锁");
            try {
                sendEndJob();
                if (commitExecutor != null) {
                    commitExecutor.shutdownNow();
                }
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLogger.debug("B21C2BZXPrintTask", "cancelJob", "end " + printState);
            PrintEnableState.getInstance().setEnabled(true);
            pagePrintTask = null;
        }
        return true;
    }

    @Override
    public void sendStartJob() {
        // The start instruction with the total quantity goes out only when the job is not already
        // started, so repeat calls do not resend it. A nonzero reply throws 2306 and leaves the
        // state unchanged.
        if (printState.get() != 1) {
            if (DataSend.printStartInstructionSendV3(outputStream, inputStream, totalQuantity) != 0) {
                throw new JCPrinter.PrinterException(2306);
            }
        }
        DebugLogger.info("B21C2BZXPrintTask", "sendPrintStart", "设置为PRINT_STATE_START");
        printState.set(1);
    }

    @Override
    public void sendPageData(PagePrintTask pageTask) {
        synchronized (stateLock) {
            // Only the first task handed in becomes the task whose copies queryProgress counts
            // down; later tasks just join pageTasks.
            if (pagePrintTask == null) {
                pagePrintTask = pageTask;
            }
            if (pageTask == null) {
                DebugLogger.debug("B21C2BZXPrintTask", "sendPageData", "无数据");
                return;
            }
            DebugLogger.debug("B21C2BZXPrintTask", "sendPageData", "printTask:" + pageTask.toString() +
                    " page_height:" + ((PageData) pageTask.pageData).height + "   maxPacket:" + maxPacketSize);
            // After an error the task is not queued but handed back through
            // needDataCallBack.onError in a one-element list.
            if (printState.get() == 4) {
                ArrayList<PagePrintTask> tempTemp = new ArrayList<>();
                tempTemp.add(pageTask);
                needDataCallBack.onError(new ArrayList<>(tempTemp));
                return;
            }
            pageTasks.add(pageTask);
        }
        // When stopped, the task stays queued but nothing is sent.
        if (printState.get() == 0 || printState.get() == 3
                || printState.get() == 4) {
            return;
        }
        try {
            // Tall pages are sent once per copy, with state rechecked before each copy; smaller
            // pages go once, carrying the copy count in the size command.
            if (((PageData) pageTask.pageData).height >= maxPacketSize) {
                for (int index = 0; index < pageTask.quantity; index++) {
                    if (printState.get() == 0 || printState.get() == 3
                            || printState.get() == 4) {
                        return;
                    }
                    sendPageInfo(pageTask);
                }
            } else {
                sendPageInfo(pageTask);
            }
            if (printState.get() == 0 || printState.get() == 3
                    || printState.get() == 4) {
                return;
            }
            // The next page is requested only when this page was sent while the job was still
            // live.
            needDataCallBack.need();
        } catch (JCPrinter.PrinterException exception) {
            handleException(exception);
        }
    }

    @Override
    public void sendPrintData(PageData data) {
        int tempHeight = data.height;
        DebugLogger.debug("B21C2BZXPrintTask", "sendPrintData", "pageHeight is " + tempHeight);
        int num = 1;
        for (PageData.PageLine line : data.pages) {
            // an interrupted wait retries the same line
            while (true) {
                try {
                    while (printState.get() != 0 && printState.get() != 3
                            && printState.get() != 4) {
                        // readyToSend lets a line go without polling progress; it is cleared
                        // before each send, so later lines poll first.
                        if (readyToSend) {
                            break;
                        }
                        // This continue restarts the polling loop; leaving the synchronized block
                        // releases the lock.
                        if (printState.get() == 2) {
                            Thread.sleep(100);
                            synchronized (stateLock) {
                                stateLock.wait(5);
                                continue;
                            }
                        }
                        if (printState.get() == 0 || printState.get() == 3
                                || printState.get() == 4) {
                            DebugLogger.debug("B21C2BZXPrintTask", "sendPrintData", "state： " + printState.get());
                            return;
                        }

                        queryProgress(false);

                        // A line is released once the spare count exceeds its chunk count,
                        // packetSize or the page height. Otherwise the loop sleeps about 155 ms in
                        // total and polls again.
                        if (sparePacket > line.blocks.length || sparePacket > packetSize || sparePacket > data.height) {
                            break;
                        }
                        DebugLogger.debug("B21C2BZXPrintTask", "sendPrintData", "空间不足 " + sparePacket);

                        Thread.sleep(100);
                        synchronized (stateLock) {
                            stateLock.wait(5);
                        }
                        Thread.sleep(50);
                    }
                    if (!(printState.get() == 0 || printState.get() == 3
                            || printState.get() == 4)) {
                        while (printState.get() == 2) {
                            try {
                                Thread.sleep(100);
                                synchronized (stateLock) {
                                    stateLock.wait(5);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            DebugLogger.debug("B21C2BZXPrintTask", "sendPrintData", "暂停等待中： " + printState.get());
                        }
                        if (printState.get() == 0 || printState.get() == 3
                                || printState.get() == 4) {
                            DebugLogger.debug("B21C2BZXPrintTask", "sendPrintData", "state： " + printState.get());
                            return;
                        }
                        readyToSend = false;
                        for (PageData.PageChunk chunk : line.blocks) {
                            writeDataToChannel(chunk);
                        }
                        int lastCheckLen = tempHeight < packetSize ? data.height : packetSize * num;
                        // Assumes the line used one packetSize of printer buffer; the next
                        // queryProgress overwrites this estimate.
                        sparePacket = sparePacket - packetSize;
                        DebugLogger.debug("B21C2BZXPrintTask", "sendPrintData", "sparePacket is " + sparePacket + " packetsize:" + packetSize + "   maxPacket:" + maxPacketSize);

                        int result = checkLine(lastCheckLen, line);
                        if (result == 1) {
                            tempHeight = tempHeight - packetSize;
                        }

                        num++;
                        break;

                    } else {
                        DebugLogger.debug("B21C2BZXPrintTask", "sendPrintData", "state： " + printState.get());
                        return;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public PageData createPageData(byte[] bitmap, int direction, int density, boolean mirror, boolean invert) {
        return PageDataBuilder.buildPageData(bitmap, direction, density, packetSize, getMaxWidth(), mirror, invert);
    }

    @Override
    public int checkLine(int lastCheckLen, PageData.PageLine line) {
        for (int index = 0; index < 10; index++) {
            int result;
            synchronized (DataSend.sendDataLock) {
                result = DataCheck.printCheckDataDataResend(outputStream, inputStream, lastCheckLen, printState.get() == 0);
            }
            DebugLogger.info("B21C2BZXPrintTask", "sendPrintData", "result:" + result);
            if (result == 1) {
                return 1;
            }
            if (result == 3) {
                for (PageData.PageChunk chunk : line.blocks) {
                    writeDataToChannel(chunk);
                }
            }
        }
        throw new JCPrinter.PrinterException(1539);
    }

    @Override
    public synchronized boolean queryProgress(boolean timeStart) {
        if (printState.get() == 0 || printState.get() == 3
                || printState.get() == 4) {
            return true;
        }
        DebugLogger.debug("B21C2BZXPrintTask", "waitProgress", "开始发送数据a3");
        byte[] data = DataSend.printWaitPageNumber(outputStream, inputStream);
        // A null reply, or a fifth consecutive reply of exactly 30 zero bytes, marks commands
        // stopped and raises 5632; any other reply resets the counter.
        if (data == null) {
            PrinterCommands.stopped = true;
            handleException(new JCPrinter.PrinterException(5632));
        } else if (Arrays.equals(data, new byte[30])) {
            emptyCount++;
            DebugLogger.debug("B21C2BZXPrintTask", "waitProgress", "emptyCount:" + emptyCount);
            if (emptyCount >= 5) {
                PrinterCommands.stopped = true;
                handleException(new JCPrinter.PrinterException(5632));
                return true;
            }
        } else {
            emptyCount = 0;
        }
        if (printState.get() == 0 || printState.get() == 3
                || printState.get() == 4) {
            return false;
        }
        int pos = DataResloveUtil.getByteIndexOf(data, PrinterCommands.PRINT_PROGRESS_RESPONSE);

        // A progress frame must start with bytes 0x55 0x55 0xb3 at the found position.
        if (pos != -1 && (data[pos] & 0xff) == 0x55 && (data[pos + 1] & 0xff) == 0x55 && (data[pos + 2] & 0xff) == 0xb3) {
            if (data.length >= (pos + 8)) {
                // The spare count is built from bytes pos+8 and pos+9, high byte first; for
                // example 0x01 0x20 gives 288.
                sparePacket = (data[pos + 8] << 8);
                sparePacket += ByteUtil.byte2int(data[pos + 9]);
                DebugLogger.debug("B21C2BZXPrintTask", "waitProgress", "sparePacket is " + sparePacket);
            }
            if (data.length >= (pos + 6)) {
                // The printed page count comes from bytes pos+4 and pos+5. A change resets the
                // timeout and consumes one copy per newly printed page, e.g. last 3 and now 5
                // consumes two.
                int currentPage = (data[pos + 4] << 8) + ByteUtil.byte2int(data[pos + 5]);
                if (currentPage != lastPage) {
                    timeoutCount = 0;
                    DebugLogger.info("B21C2BZXPrintTask", "waitProgress", "page:" + currentPage + "   lastPage:" + lastPage + " byte：" + ByteUtil.toHexLog(data));
                    int pageDelta = currentPage - lastPage;
                    lastPage = currentPage;
                    DebugLogger.info("B21C2BZXPrintTask", "waitProgress", "   设置lastPage:" + lastPage);
                    if (pagePrintTask != null) {
                        for (int index = 0; index < pageDelta; index++) {
                            pagePrintTask.consumeOne();
                            totalQuantity--;
                            DebugLogger.info("B21C2BZXPrintTask", "waitProgress", "pagePrintTask:" + pagePrintTask.toString());
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            postProgress(pagePrintTask.getPrintedCount(), pagePrintTask.quantity);
                            synchronized (stateLock) {
                                // A finished task leaves pageTasks, and the first remaining task,
                                // if any, becomes current.
                                if (pagePrintTask.isFinished()) {
                                    pageTasks.remove(pagePrintTask);
                                    if (pageTasks.size() > 0) {
                                        pagePrintTask = pageTasks.get(0);
                                    } else {
                                        if (pagePrintTask != null) {
                                            pagePrintTask = null;
                                        }
                                        if (pageTasks.size() > 0) {
                                            pagePrintTask = pageTasks.get(0);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
            if (data.length >= (pos + 10)) {
                // A nonzero byte at pos+10 is an error shifted left 8 into its code, e.g. 0x03
                // gives 768.
                int imtes = data[pos + 10];
                if (imtes > 0) {
                    imtes = data[pos + 10] << 8;
                    handleException(new JCPrinter.PrinterException(imtes));
                    return true;
                }
            }
        }

        int errorPos = DataResloveUtil.getByteIndexOf(data, PrinterCommands.PRINT_ERROR_RESPONSE);
        if (errorPos != -1 && (data[errorPos] & 0xff) == 0x55 && (data[errorPos + 1] & 0xff) == 0x55 && (data[errorPos + 2] & 0xff) == 0xdb) {
            // In an error frame (0x55 0x55 0xdb), the byte at errorPos+4 shifted left 8 gives the
            // code.
            handleException(new JCPrinter.PrinterException(data[errorPos + 4] << 8));
            return true;
        }
        // Only polls with timeStart set while the job is started count toward the timeout. The
        // 201st such poll without a page change throws 5644 rather than handling it.
        if (printState.get() == 1 && timeStart) {
            timeoutCount++;
        }
        if (timeoutCount > 200) {
            PrinterCommands.stopped = true;
            throw new JCPrinter.PrinterException(5644);
        }
        return false;
    }

    @Override
    public int getMaxWidth() {
        return 384;
    }


    /**
     * Returns 1.0 for orientation 2 and 0.0 otherwise; computeCutMargins passes the result to
     * mm2Pix.
     */
    public double getPixelRatio(int orientation) {
        if (orientation == 2) {
            return 1.0D;
        }
        return 0.0D;
    }

    @Override
    public float getDotsPerMm() {
        return 8f;
    }
}

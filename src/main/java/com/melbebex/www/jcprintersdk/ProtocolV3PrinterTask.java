/*
 * Runs a paged print job over an input and output stream pair, with the printer's free buffer
 * space pacing the sends. printPage resets the shared state and starts a single-thread executor.
 * That thread sends the job-start command, requests data through NeedDataCallBack, and then polls
 * progress until totalQuantity reaches zero or the job stops running. Pages arrive through
 * sendPageData, which queues them in pageTasks and sends page start, page size, row packets and
 * page end, waiting on the free space that queryProgress parses from status frames. queryProgress
 * also counts printed copies, reports progress and moves to the next queued task. stateLock guards
 * the queue and page sequencing, DataSend.sendDataLock serializes stream writes, and failures go
 * through handleException, whose state change the sending and polling loops check.
 */
package com.melbebex.www.jcprintersdk;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.callback.NeedDataCallBack;
import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;
import com.melbebex.www.jcprintersdk.util.ThreadUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;

public abstract class ProtocolV3PrinterTask extends AbstractPrintTask {

    /**
     * Page counter from the last progress frame; queryProgress consumes the difference between a
     * new counter and this value as printed copies, so it is reset to 0 before each job.
     */
    public volatile int lastPage = 0; //最新已打印值
    /**
     * A change in this status byte resets timeoutCount, so a printer that keeps changing status is
     * not timed out.
     */
    public volatile int lastStatusCode = 0; //最新状态码
    /**
     * While true, sendPrintData sends the next row without checking sparePacket; printPage sets it
     * and sendPrintData clears it after the first row, so later rows wait for buffer space.
     */
    public boolean readyToSend = true;//是否可以发送数据的标志
    public long lastErrorTime;
    /**
     * Counts consecutive all-zero replies; the fifth in a row raises 5632, and any other reply
     * sets it back to 0.
     */
    public int emptyCount = 0;//打印机状态返回空数组对应的次数
    /**
     * Byte 11 of the progress frame; the value 2 together with PRINT_STATE_STOP holds
     * sendPrintData before its next row, and cancelJob sets it back to 0.
     */
    public int pauseState = 0;
    /**
     * Free printer buffer as last reported, minus packetSize for each row sent since; printPage
     * starts it at maxPacketSize.
     */
    public volatile int sparePacket; //剩余空间
    /**
     * Tasks accepted but not yet fully printed, guarded by stateLock; when the current task
     * finishes, the head of this list becomes pagePrintTask.
     */
    public ArrayList<PagePrintTask> pageTasks = new ArrayList<>();//多页内容

    /**
     * Copies left in the whole job; queryProgress decrements it once per printed page, and zero
     * ends waitForProgress and stops sendPrintData.
     */
    public int totalQuantity; //整体纸张数量
    /**
     * Counts polls since the page or status last changed; going above bufferHeight ends the job
     * with 5644.
     */
    public int timeoutCount = 0;//超时次数

    //发送新数据的回调
    public NeedDataCallBack needDataCallBack;
    /**
     * Height covered by one row packet: PageDataBuilder splits pages with it, each sent row
     * subtracts it from sparePacket, and it gives the height checkLine expects.
     */
    public int packetSize = 200;//传输分包大小
    /**
     * Set to the initial size by setPacketSize; pages at least this tall are sent once per copy
     * with a copy count of 1.
     */
    public int maxPacketSize = 0; //分包大小最大值
    public int initialPacketSize = 0; //分包大小初始值

    public int reservedSize = 0;
    /**
     * Row bytes are written in slices of this many bytes, with chunkDelay milliseconds after each
     * slice; a chunkDelay of 0 writes the whole row at once.
     */
    public int chunkSize = 1024;
    public int chunkDelay = 1;

    /**
     * Runs job start and the progress loop; printPage replaces it for each job and cancelJob
     * interrupts it.
     */
    public ThreadPoolExecutor commitExecutor;

    /**
     * Empty here; subclasses may override it.
     */
    public void onStatusChanged(int status) {

    }

    @Override
    public boolean endJob(OutputStream outPutStream, InputStream inPutStream, PrintCallback callback) {
        // Clearing the current task stops a late progress report from consuming copies of the
        // ended job.
        pagePrintTask = null;
        return super.endJob(outPutStream, inPutStream, callback);
    }

    @Override
    public void printPage() {

        // Waits once for 100 ms when no output stream is set yet; the stream is not checked again
        // afterwards.
        if (outputStream == null) {
            SystemClock.sleep(100);
        }

        try {
            DataProcess.setIgnoredErrors(new byte[0]);
            // When the idle notification is registered, PrintEnableState stays disabled during the
            // job until cancelJob enables it again.
            boolean printRegisterStatus = isPrinterIdleNotify();
            if (printRegisterStatus) {
                PrintEnableState.getInstance().setEnabled(false);
            }
            // The reset runs under stateLock, so sendPageData and queryProgress never see a
            // half-cleared queue or stale counters.
            synchronized (stateLock) {
                lastPage = 0;
                lastStatusCode = 0;
                readyToSend = true;
                pageTasks.clear();
                // The buffer is assumed empty at job start, so the first rows can go out before
                // any progress frame arrives.
                sparePacket = maxPacketSize;
                // shutdownNow interrupts the previous job's worker, so its progress loop does not
                // poll alongside the new one.
                if (commitExecutor != null) {
                    try {
                        commitExecutor.shutdownNow();
                        commitExecutor = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A new single-thread pool with a unique name, so each job's worker is separate.
                commitExecutor = ThreadUtil.getSingleThreadPool("CommitDataExecutor-" + UUID.randomUUID());
                commitExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // need() runs only after the start command succeeds; if it fails, the
                            // PrinterException skips both the data request and the progress loop
                            // and goes to handleException.
                            sendStartJob();
                            needDataCallBack.need();
                            // This worker stays in the polling loop until the job finishes, stops
                            // or fails.
                            waitForProgress();
                        } catch (JCPrinter.PrinterException e) {
                            handleException(e);
                        } catch (Exception e) {
                            // Other exceptions are only logged; printState is not changed for
                            // them.
                            DebugLogger.debug("ProtocolV3PrinterTask", "waitProgress", "Exception......... " + e.getMessage());
                        }
                        DebugLogger.debug("ProtocolV3PrinterTask", "waitProgress", "waitProgress......... end");
                    }
                });
            }
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
        }
        DebugLogger.debug("ProtocolV3PrinterTask", "printPage", "end state:" + printState);
    }

    @Override
    public void sendStartJob() {
        // The start command is skipped when the state is already PRINT_STATE_START; otherwise it
        // must return 0 or the call throws 2306.
        if (printState.get() == PRINT_STATE_START || DataSend.printStartInstructionSendV3(outputStream, inputStream, totalQuantity) == 0) {
            printState.set(PRINT_STATE_START);
            DebugLogger.info("ProtocolV3PrinterTask", "startJob", "设置为PRINT_STATE_START");
        } else {
            throw new JCPrinter.PrinterException(2306);
        }
    }

    @Override
    public void startJob(@NonNull PrintCallback callback, InputStream inPutStream, OutputStream outPutStream) {
        // Counters are zeroed before super.startJob, so any progress handled during start counts
        // from page 0.
        lastPage = 0;
        lastStatusCode = 0;
        DebugLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "lastPage =" + lastPage);
        super.startJob(callback, inPutStream, outPutStream);
        DebugLogger.info("ProtocolV3PrinterTask", "waitDataCommitNew", "outputStrem4:" + inputStream + "   ");
    }

    @Override
    public void sendPageStart() {
        synchronized (DataSend.sendDataLock) {
            // Page start shares sendDataLock with the other commands; a nonzero result aborts the
            // page with 5637.
            if (DataSend.printPageStartInstructionSend(outputStream, inputStream) != 0) {
                throw new JCPrinter.PrinterException(5637);
            } else {
                DebugLogger.info("ProtocolV3PrinterTask", "sendPageStart", "页开始成功");
            }
        }
    }

    @Override
    public void sendEndPage() {
        synchronized (DataSend.sendDataLock) {
            // A nonzero result from the end-page check becomes 5638.
            int code = DataCheck.checkEndPage(15, outputStream, inputStream);
            DebugLogger.info(AbstractPrintTask.class.getSimpleName(), "sendEndPage", "receive response");
            if (code != 0) {
                throw new JCPrinter.PrinterException(5638);
            }
        }
    }

    public void sendPageSize(PagePrintTask pagePrintTask) {
        PageData pageData = (PageData) pagePrintTask.pageData;
        // Example with maxPacketSize 200: a page 240 high with quantity 3 is declared with copy
        // count 1 and sent three times; a page 100 high is declared with copy count 3 and sent
        // once.
        int mCopyTotal = pageData.height >= maxPacketSize ? 1 : pagePrintTask.quantity;
        synchronized (DataSend.sendDataLock) {
            if (DataSend.sendPageSize(pageData.height, pageData.width, mCopyTotal, outputStream, inputStream, callback) != 0) {
                throw new JCPrinter.PrinterException(5642);
            }
        }
    }

    /**
     * 发送页数据
     */
    public void sendPageData(PagePrintTask pagePrintTask) {
        // The first task received becomes the current one that queryProgress consumes copies from;
        // later tasks only join pageTasks.
        synchronized (stateLock) {  //stateLock
            if (this.pagePrintTask == null) {
                this.pagePrintTask = pagePrintTask;
            }
            if (pagePrintTask == null) {
                DebugLogger.debug("ProtocolV3PrinterTask", "sendPageData", "无数据");
                return;
            }
            // 执行任务，发送数据
            DebugLogger.debug("ProtocolV3PrinterTask", "sendPageData", "printTask:" + pagePrintTask.toString() + " page_height:" + ((PageData) pagePrintTask.pageData).height + "   maxPacket:" + maxPacketSize);
            // In the exception state the page is not queued but returned at once through onError
            // in its own list.
            if (printState.get() == PRINT_STATE_EXCEPTION) {//当前处于异常状态，交给回调处理
                ArrayList<PagePrintTask> printBeans = new ArrayList<>();
                printBeans.add(pagePrintTask);
                needDataCallBack.onError(new ArrayList<>(printBeans));
                return;
            }
            this.pageTasks.add(pagePrintTask);
        }
        // Checked after releasing stateLock, so a cancel or error raised meanwhile stops the send
        // while the task stays queued.
        if (printState.get() == PRINT_STATE_IDLE || printState.get() == PRINT_STATE_CANCEL || printState.get() == PRINT_STATE_EXCEPTION) {
            return;
        }
        try {
            // Tall pages are sent once per copy, with the state checked before each copy so a
            // cancel stops further copies.
            if (((PageData) pagePrintTask.pageData).height >= maxPacketSize) {  //当前页高度超出最大传输大小
                for (int i = 0; i < pagePrintTask.quantity; i++) {
                    if (printState.get() == PRINT_STATE_IDLE || printState.get() == PRINT_STATE_CANCEL || printState.get() == PRINT_STATE_EXCEPTION) {
                        return;
                    }
                    sendPageInfo(pagePrintTask);
                }
            } else {
                sendPageInfo(pagePrintTask);
            }

            if (printState.get() == PRINT_STATE_IDLE || printState.get() == PRINT_STATE_CANCEL || printState.get() == PRINT_STATE_EXCEPTION) {
                return;
            }
            // The next page is requested only after this one has been fully sent and the job is
            // still running.
            needDataCallBack.need();
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
        }
    }

    /**
     * Page start and size are sent under stateLock and so is page end; the row data goes out
     * between them without the lock, so other threads that need stateLock are not blocked while
     * sendPrintData waits for buffer space.
     */
    public void sendPageInfo(PagePrintTask pagePrintTask) {
        synchronized (stateLock) {
            DebugLogger.debug("ProtocolV3PrinterTask", "sendPageInfo", "获得printLock锁");
            if (printState.get() == PRINT_STATE_IDLE || printState.get() == PRINT_STATE_CANCEL || printState.get() == PRINT_STATE_EXCEPTION) {
                DebugLogger.debug("ProtocolV3PrinterTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            sendPageStart();
            sendPageSize(pagePrintTask);
        }
        sendPrintData((PageData) pagePrintTask.pageData);
        synchronized (stateLock) {
            if (printState.get() == PRINT_STATE_IDLE || printState.get() == PRINT_STATE_CANCEL || printState.get() == PRINT_STATE_EXCEPTION) {
                DebugLogger.debug("ProtocolV3PrinterTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            sendEndPage();
        }
    }

    /**
     * 检测打印机状态
     *
     * @param needTimeOut 是否需要进行超时检测
     */
    public synchronized boolean queryProgress(final boolean needTimeOut) {
        if (printState.get() == PRINT_STATE_IDLE || printState.get() == PRINT_STATE_CANCEL || printState.get() == PRINT_STATE_EXCEPTION) {
            return true;
        }
        DebugLogger.debug("ProtocolV3PrinterTask", "waitProgress", "开始发送数据a3：" + printState.get());
        byte[] returnData = DataSend.printWaitPageNumber(outputStream, inputStream);
        // No reply at all stops the printer commands and reports 5632.
        if (returnData == null) {
            PrinterCommands.stopped = true;
            handleException(new JCPrinter.PrinterException(5632));
            return false;
        } else if (Arrays.equals(returnData, new byte[30])) {
            emptyCount++;
            DebugLogger.debug("ProtocolV3PrinterTask", "waitProgress", "emptyCount:" + emptyCount);
            if (emptyCount >= 5) {
                // 通信异常
                PrinterCommands.stopped = true;
                handleException(new JCPrinter.PrinterException(5632));
                return true;
            }
        } else {
            emptyCount = 0;
        }
        // Checked again because handleException above may already have left the running states.
        if (printState.get() == PRINT_STATE_IDLE || printState.get() == PRINT_STATE_CANCEL || printState.get() == PRINT_STATE_EXCEPTION) {
            return false;
        }
        int headAllorn = DataResloveUtil.getByteIndexOf(returnData, PrinterCommands.PRINT_PROGRESS_RESPONSE);
        //包头 55 55 B3，包尾 AA AA
        if (headAllorn != -1) {
            try {
                if (returnData[headAllorn] == 0x55 && returnData[headAllorn + 1] == 0x55 && returnData[headAllorn + 2] == (byte) 0xB3) {
                    // The length byte at offset 3 locates the trailer; for example, with the
                    // header at 0 and a length byte of 6, the two trailer bytes are expected at 11
                    // and 12.
                    int dataLength = (returnData[headAllorn + 3] + headAllorn + 5);
                    if (returnData[dataLength] == (byte) 0xAA && returnData[dataLength + 1] == (byte) 0xAA) {
                        if (returnData.length >= headAllorn + 8) {
                            // Free space is two bytes, high byte first; bytes 0x01 and 0x2C give
                            // 256 + 44 = 300.
                            sparePacket = ByteUtil.byte2int(returnData[headAllorn + 8]) << 8;
                            sparePacket += ByteUtil.byte2int(returnData[headAllorn + 9]);
                            DebugLogger.debug("ProtocolV3PrinterTask", "waitProgress", "sparePacket is " + sparePacket);
                        }
                        if (returnData.length >= headAllorn + 6) {
                            // The page counter is two bytes, high byte first; 0x00 and 0x05 give
                            // 5.
                            int pageNo = (returnData[headAllorn + 4] << 8) + ByteUtil.byte2int(returnData[headAllorn + 5]);
                            int statusCode = ByteUtil.byte2int(returnData[headAllorn + 6]);
                            if (statusCode != lastStatusCode) {
                                lastStatusCode = statusCode;
                                timeoutCount = 0;
                            }

                            // Example: lastPage 3 and pageNo 5 give num 2, so the current task
                            // consumes two copies, totalQuantity drops by 2 and two progress
                            // events are posted.
                            if (pageNo != lastPage) {
                                timeoutCount = 0;
                                DebugLogger.info("ProtocolV3PrinterTask", "waitProgress", "page:" + pageNo + "   lastPage:" + lastPage + " byte：" + ByteUtil.toHexLog(returnData));
                                int num = pageNo - lastPage;
                                lastPage = pageNo;
                                DebugLogger.info("ProtocolV3PrinterTask", "waitProgress", "   设置lastPage:" + lastPage);
                                if (pagePrintTask != null) {
                                    for (int i = 0; i < num; i++) {
                                        pagePrintTask.consumeOne();
                                        totalQuantity--;
                                        DebugLogger.info("ProtocolV3PrinterTask", "waitProgress", "pagePrintTask:" + pagePrintTask.toString());
                                        try {
                                            // A 10 ms pause separates the progress events when
                                            // several copies are counted in one poll.
                                            Thread.sleep(10);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        HashMap<String, Object> ext = new HashMap<>();
                                        ext.put("time", 0);
                                        postProgressWithExtras(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount(), ext);

                                        synchronized (stateLock) {
                                            // A finished task leaves the queue and the next queued
                                            // task becomes current; with none left, pagePrintTask
                                            // becomes null and later copies in the same poll are
                                            // not consumed.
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

                        // 解析打印暂停状态
                        if (returnData.length >= headAllorn + 11) {
                            pauseState = returnData[headAllorn + 11];
                        }
                        // A nonzero byte at offset 10 is an error code reported as that byte
                        // shifted left by 8; 0x02 becomes 512.
                        if (returnData.length >= headAllorn + 10 && returnData[headAllorn + 10] > 0x00) {
                            reportException(new JCPrinter.PrinterException(returnData[headAllorn + 10] << 8));
                            return true;
                        }

                    } else {
                        // A header without its trailer counts as a timeout poll while started and
                        // returns at once, skipping the error-frame check.
                        DebugLogger.debug("ProtocolV3PrinterTask", "waitProgress", "包不完整：" + ByteUtil.toHexLog(returnData));
                        if (printState.get() == PRINT_STATE_START && needTimeOut) {
                            timeoutCount++;
                        }
                        return false;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
        // An error frame carries its code byte at offset 4, reported shifted left by 8 like the
        // progress frame's error byte.
        int headWorn = DataResloveUtil.getByteIndexOf(returnData, PrinterCommands.PRINT_ERROR_RESPONSE);
        if (headWorn != -1) {
            if (returnData.length > headWorn + 4 && returnData[headWorn] == 0x55 && returnData[headWorn + 1] == 0x55) {
                if (returnData[headWorn + 2] == (byte) 0xDB) {
                    handleException(new JCPrinter.PrinterException(returnData[headWorn + 4] << 8));
                    return true;
                }

            }
        }

        // Every poll that gets this far counts toward the timeout; a poll that just reset
        // timeoutCount leaves it at 1, so it counts polls since the last change.
        if (printState.get() == PRINT_STATE_START && needTimeOut) {
            timeoutCount++;
        }

        if (timeoutCount > bufferHeight) {
            DebugLogger.debug("ProtocolV3PrinterTask", "waitProgressAlways", "超时抛出异常：");
            PrinterCommands.stopped = true;
            throw new JCPrinter.PrinterException(5644);
        }
        return false;
    }

    public void waitForProgress() {
        timeoutCount = 0;
        emptyCount = 0;
        // The loop ends when the state leaves the running states or every copy has been counted.
        while (printState.get() != PRINT_STATE_IDLE && printState.get() != PRINT_STATE_CANCEL && printState.get() != PRINT_STATE_EXCEPTION && totalQuantity != 0) {
            queryProgress(true);
            try {
                int delayTime;
                // Poll interval: 1000 ms when stopped, 2000 ms when paused, 50 ms otherwise; the
                // stop check comes first.
                if (printState.get() == PRINT_STATE_STOP) {
                    delayTime = 1000;
                } else if (paused) {
                    delayTime = 2000;
                } else {
                    delayTime = 50;
                }

                // A short wait on stateLock that a notify can end early, followed by 10 ms sleeps
                // until the chosen delay has passed since delayStartTime.
                synchronized (stateLock) {
                    stateLock.wait(5);
                }
                long delayStartTime = System.currentTimeMillis();
                long duration = 0;
                while (duration < delayTime) {
                    duration = System.currentTimeMillis() - delayStartTime;
                    Thread.sleep(10);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The error is handled before the throw, so the state becomes PRINT_STATE_EXCEPTION
            // and the sending loops stop before the exception reaches the worker.
            if (timeoutCount > bufferHeight) {
                DebugLogger.debug("ProtocolV3PrinterTask", "waitProgressAlways", "超时抛出异常：");
                PrinterCommands.stopped = true;
                // The error is reported and the state set before throwing, so the sending loops
                // also see the failure and stop.
                handleException(new JCPrinter.PrinterException(5644));
                throw new JCPrinter.PrinterException(5644);
            }
        }
        DebugLogger.debug("ProtocolV3PrinterTask", "waitProgress", "waitProgress......... end  mTotalQuantityOfPrints:" + totalQuantity);
        return;
    }

    @Override
    public void setTotalQuantityOfPrints(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    @Override
    public boolean cancelJob(OutputStream outPutStream, InputStream inPutStream, PrintCallback callback) {
        DebugLogger.debug("ProtocolV3PrinterTask", "cancelJob", "call method");
        // Flags are set before taking stateLock, so loops that check printState can exit and
        // release the lock.
        DataSend.sCancelJob = true;
        pauseState = 0;
        printState.set(PRINT_STATE_CANCEL);
        synchronized (stateLock) {  //stateLock
            DebugLogger.debug("ProtocolV3PrinterTask", "cancelJob", "获得printLock锁");
            try {
                // End job is sent first, then the worker is interrupted and a 1 s delay follows; a
                // failure in any step is only logged, and the method still returns true.
                sendEndJob();//取消打印
                if (commitExecutor != null) {
                    commitExecutor.shutdownNow();
                }
                Thread.sleep(1000);//适当延迟
            } catch (Exception e) {
                e.printStackTrace();
            }
            DebugLogger.debug("ProtocolV3PrinterTask", "cancelJob", "end " + printState);
            // Re-enables what printPage disabled and clears the current task so no further copies
            // are consumed.
            PrintEnableState.getInstance().setEnabled(true);
            pagePrintTask = null;
            return true;
        }
    }

    public void reportException(JCPrinter.PrinterException exception) {
        this.handleException(exception);
    }

    @Override
    public void handleException(JCPrinter.PrinterException e) {
        // An error less than 1000 ms after lastErrorTime waits 1 s before being handled.
        if (System.currentTimeMillis() - lastErrorTime < 1000) {
            try {
                Thread.sleep(1000);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Errors after a cancel are ignored; repeated errors in the exception state only set
        // stopped; only the first error sets the state and goes to the base notification.
        if (printState.get() == PRINT_STATE_CANCEL) {//对于已经在取消的状态不再响应异常
            DebugLogger.info("ProtocolV3PrinterTask", "handleException", "取消后抛异常return:");
            return;
        }
        PrinterCommands.stopped = true;
        if (printState.get() == PRINT_STATE_EXCEPTION) {//已经是异常状态
            return;
        }
        // 发出异常通知，修改状态
        printState.set(PRINT_STATE_EXCEPTION);
        super.handleException(e);
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
        // Resuming a started job with a current task polls at once, without counting toward the
        // timeout.
        if (!paused && pagePrintTask != null && printState.get() == AbstractPrintTask.PRINT_STATE_START) {
            queryProgress(false);
        }
    }

    public void setNeedDataCallBack(@NonNull NeedDataCallBack needDataCallBack) {
        this.needDataCallBack = needDataCallBack;
    }

    /**
     * maxPacketSize starts equal to the initial size; packetSize is the per-row height used for
     * splitting and buffer accounting.
     */
    public void setPacketSize(int initialSize, int packetSize) {
        this.packetSize = packetSize;
        this.initialPacketSize = initialSize;
        this.maxPacketSize = initialSize;
    }

    @Override
    public void sendPrintData(PageData pageData) {
        // Sends each row packet of the page in order, waiting for buffer space and pause before
        // each, then confirms it with checkLine.
        int page_height = pageData.height;
        int piece = 1;
        DebugLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "pageHeight is " + page_height);

        PageData.PageLine[] lines = pageData.pages;
        int lineCount = lines.length;

        for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
            PageData.PageLine PageLine = lines[lineIndex];
            while (true) {
                try {
                    // Stops once the job is not running or every copy is counted.
                    if (printState.get() == PRINT_STATE_IDLE || printState.get() == PRINT_STATE_CANCEL || printState.get() == PRINT_STATE_EXCEPTION || totalQuantity == 0) {
                        DebugLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "state： " + printState.get());
                        return;
                    }
                    if (readyToSend) {
                        break;
                    }

                    if (printState.get() == PRINT_STATE_IDLE || printState.get() == PRINT_STATE_CANCEL || printState.get() == PRINT_STATE_EXCEPTION) {
                        DebugLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "state： " + printState.get());
                        return;
                    }
                    DebugLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "剩余空间 " + sparePacket);
                    queryProgress(false);
                    //剩余空间足够时开始发送
                    if (sparePacket > PageLine.blocks.length || sparePacket > packetSize || sparePacket > pageData.height) {
                        break;
                    }
                    DebugLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "空间不足 " + sparePacket);
                    // About 155 ms between buffer polls while space is short.
                    Thread.sleep(100);
                    synchronized (stateLock) {  //stateLock
                        stateLock.wait(5);
                    }
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Holds the next row while the printer reports pause state 2 in the stop state and
            // copies remain.
            while (this.pauseState == 2 && printState.get() == AbstractPrintTask.PRINT_STATE_STOP && totalQuantity != 0) {
                try {
                    Thread.sleep(100);
                    synchronized (stateLock) {
                        stateLock.wait(5);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DebugLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "暂停等待中： " + printState.get());
            }

            if (printState.get() == PRINT_STATE_IDLE || printState.get() == PRINT_STATE_CANCEL || printState.get() == PRINT_STATE_EXCEPTION) {
                DebugLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "state： " + printState.get());
                return;
            }
            // Only the first row of a job skips the space check.
            readyToSend = false;
            //发数据
            synchronized (DataSend.sendDataLock) {
                try {
                    DebugLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "生成包数据前： ");
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    PageData.PageChunk[] chunks = PageLine.blocks;
                    int chunkCount = chunks.length;
                    for (int i = 0; i < chunkCount; ++i) {
                        PageData.PageChunk chunk = chunks[i];
                        bos.write(chunk.data);
                    }
                    DebugLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "生成包数据后： ");
                    byte[] allData = bos.toByteArray();
                    DebugLogger.debug(DataSend.class.getSimpleName(), "writeData", "    allData length:" + allData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(allData)));
                    if (chunkDelay == 0) {
                        outputStream.write(allData);
                    } else {
                        if (chunkSize == 0) {
                            chunkSize = 200;
                        }
                        // Example: 2500 bytes with chunkSize 1024 give 3 slices, covering 0 to
                        // 1024, 1024 to 2048 and 2048 to 2500.
                        int maxIndex = (int) Math.ceil((float) allData.length / chunkSize);
                        for (int i = 0; i < maxIndex; i++) {
                            int start = i * chunkSize;
                            int end = ((i + 1) * chunkSize) > allData.length ? allData.length : ((i + 1) * chunkSize);
                            byte[] sendData = Arrays.copyOfRange(allData, start, end);
                            DebugLogger.debug(DataSend.class.getSimpleName(), "writeData", "start:" + start + "  end:" + end + "    sendData. length:" + sendData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(sendData)));
                            outputStream.write(sendData);
                            SystemClock.sleep(chunkDelay);
                        }
                    }
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A write failure ends the page with 5632.
                    throw new JCPrinter.PrinterException(5632);
                }
            }
            // Expected height so far: with packetSize 200 and height 500, rows one and two expect
            // 200 and 400; after two confirmations page_height is 100, below 200, so row three
            // expects the full 500.
            int expectedPiece = page_height < packetSize ? pageData.height : packetSize * piece;
            // packetSize is deducted for each row, whatever its byte length, until the next
            // progress frame replaces sparePacket.
            sparePacket -= packetSize;
            DebugLogger.debug("ProtocolV3PrinterTask", "sendPrintData", "sparePacket is " + sparePacket + " packetsize:" + packetSize + "   maxPacket:" + maxPacketSize);
            // checkLine returns only 1 or throws, so the remaining height drops after every row.
            if (checkLine(expectedPiece, PageLine) == 1) {
                page_height -= packetSize; //剩余高度
            }
            piece++; //分包序号
        }
    }

    @Override
    public PageData createPageData(byte[] rgbData, int width, int height, boolean black, boolean J0D) {
        // Rows are split with the packetSize current at build time, so setPacketSize must precede
        // page building to match the accounting in sendPrintData.
        return PageDataBuilder.buildPageData(rgbData, width, height, packetSize, getMaxWidth(), black, J0D);
    }

    /**
     * Up to ten checks of the expected height: 1 confirms the row, 3 resends its bytes in the same
     * slices as sendPrintData, any other result checks again without resending, and the attempt
     * limit throws 1539.
     */
    public int checkLine(int currentSize, PageData.PageLine PageLine) {
        int retryTime = 0; //重发次数
        while (true) {
            int result;
            // Every attempt counts toward the ten, including those that only check again.
            if (retryTime++ < 10) {
                result = DataCheck.printCheckDataDataResend(outputStream, inputStream, currentSize, printState.get() == PRINT_STATE_IDLE);
                DebugLogger.info("ProtocolV3PrinterTask", "checkLine", "result:" + result);
                if (result == 1) {
                    return result;
                }
                if (result != 3) {
                    continue;
                }
                //需要重发本行数据
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    for (PageData.PageChunk chunk : PageLine.blocks) {
                        bos.write(chunk.data);
                    }
                    byte[] allData = bos.toByteArray();
                    DebugLogger.debug(DataSend.class.getSimpleName(), "writeData", "    allData length:" + allData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(allData)));
                    if (chunkDelay == 0) {
                        outputStream.write(allData);
                    } else {
                        if (chunkSize == 0) {
                            chunkSize = 200;
                        }
                        int maxIndex = (int) Math.ceil((float) allData.length / chunkSize);
                        for (int i = 0; i < maxIndex; i++) {
                            int start = i * chunkSize;
                            int end = ((i + 1) * chunkSize) > allData.length ? allData.length : ((i + 1) * chunkSize);
                            byte[] sendData = Arrays.copyOfRange(allData, start, end);
                            DebugLogger.debug(DataSend.class.getSimpleName(), "writeData", "    sendData length:" + sendData.length + "     " + String.format("SDK测试-send data %s", ByteUtil.toHexLog(sendData)));
                            outputStream.write(sendData);
                            SystemClock.sleep(chunkDelay);
                        }
                    }
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new JCPrinter.PrinterException(5632);
                }
            } else {
                throw new JCPrinter.PrinterException(1539);
            }
        }
    }

    /**
     * A chunk size of 0 becomes 200; a delay of 0 makes each row go out in a single write.
     */
    public void setChunkConfig(int chunkSize, int chunkDelay) {
        this.chunkSize = (chunkSize == 0 ? 200 : chunkSize);
        this.chunkDelay = chunkDelay;
    }
}

/*
 * Runs D110 print jobs on top of PrintTask2. printPage sends the page commands under lock, then
 * waitForPageCount polls the input stream, and readPrintQuantity turns each reply into either an
 * error or a page count. cancelJob shares the same lock and printState. It sets state 3 so that
 * the reading loops stop, then resets state 0 once the end-job exchange succeeds.
 * waitForAvailableData is the low-level wait that every read goes through, and it is bounded by a
 * retry limit.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <p>
 * D110打印工作任务
 * </p>
 */


public class D110PrintTask extends PrintTask2 {


    /**
     * Double-checked locking on the static instance field inherited from PrintTask2.
     */
    public static PrintTask2 getInstance() {
        if (instance == null) {
            synchronized (D110PrintTask.class) {
                if (instance == null) {
                    instance = new D110PrintTask();
                }
            }
        }
        return instance;
    }

    /**
     * <p>
     * 等待页码回复并更新打印进度
     * </p>
     */

    private void waitForPageCount() {
        DebugLogger.debug(PrintTask2.class.getSimpleName(), "waitProgressResponse", "begin");
        // Stops when the page task finishes or printState leaves 1, for example when cancelJob
        // sets 3 or an error sets 4.
        while (pagePrintTask != null && !pagePrintTask.isFinished()) {
            if (printState.get() != 1) {
                break;
            }
            synchronized (lock) {
                // A positive count consumes exactly one copy per pass, whatever the value
                // returned.
                if (readPrintQuantity(inputStream) > 0) {
                    DebugLogger.debug(D110PrintTask.class.getSimpleName(), "waitProgressResponse", "收到页码后，剩余张数：" + pagePrintTask.remain);
                    pagePrintTask.consumeOne();
                    DebugLogger.debug(PrintTask2.class.getSimpleName(), "waitProgressResponse", "onProgress:" + pagePrintTask.getPrintedCount());
                    postProgress(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount());
                }
                try {
                    // The timed wait releases lock for up to 10 ms, which lets cancelJob, also
                    // synchronized on lock, run between reads.
                    lock.wait(10l);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        DebugLogger.debug(PrintTask2.class.getSimpleName(), "waitProgressResponse", "剩余张数：" + (pagePrintTask != null ? pagePrintTask.remain : "-")+"  当前份数:"+printQuantity+" 当前页数:"+pageIndex);
        DebugLogger.debug(PrintTask2.class.getSimpleName(), "waitProgressResponse", "end");
    }

    /**
     * <p>
     * 读取打印数量
     * </p>
     *
     * @param is 数据接收流
     * @return 打印数量
     */

    @Override
    public int readPrintQuantity(InputStream is) {
        try {
            // Reads whatever is available after the wait. If the wait ended because the state is 2
            // or 4, data may be an empty array.
            waitForAvailableData(is, 0, 0);
            byte[] data = new byte[is.available()];
            DataSend.readData(is, data);
            int[] ary = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
            // Codes 1 to 8 are tried in order, and the first abnormal response found wins. For
            // example, a match for 3 throws PrinterException(3 << 8 = 768) after setting state 4.
            for (int value : ary) {
                byte[] abnormalResponse = DataGenerator.generateAbnormalResponse(value);
                if (DataCheck.isContainData(data, abnormalResponse)) {
                    PrinterCommands.stopped = true;
                    printState.set(4);
                    throw new JCPrinter.PrinterException(value << 8);
                }
            }
            return checkPrintQuantity(data);
        } catch (IOException ignored) {
            // Any stream failure is reported as 5632. PrinterException is thrown without a throws
            // clause, so it is unchecked and passes through printPage's catch.
            throw new JCPrinter.PrinterException(5632);
        }
    }


    /**
     * <p>
     * 取消打印
     * </p>
     *
     * @param is 数据接收流
     */
    @Override
    public boolean cancelJob(OutputStream os, InputStream is, PrintCallback listener) {
        DebugLogger.debug(PrintTask2.class.getSimpleName(), "cancelJob", "begin");
        boolean result;
        try {
            synchronized (lock) {
                // State 3 makes waitForPageCount and the page send in printPage stop waiting.
                printState.set(3);
                // 首先将cancel的状态设定为true
                DataSend.sCancelJob = true;
                // 发送结束任务作业
                try {
                    result = endPrintWaitPage(os, is);
                } catch (Exception ex) {
                    DebugLogger.debug("D110PrintTask", "cancelJob", "取消任务结束和等待页码抛出异常Constant.ErrorCode.COMMUNICATION_EXCEPTION");
                    // On failure, 5632 propagates out of cancelJob. The notify still runs, but
                    // state stays 3 and is not reset to 0.
                    throw new JCPrinter.PrinterException(5632);
                } finally {
                    // Wakes one thread waiting on lock, such as printPage in its timed wait.
                    lock.notify();
                }
                printState.set(0);
            }
        } finally {
            // Cleanup runs even when the end-job exchange throws: the 0x0a ignore set by printPage
            // is cleared, the page task is dropped, and printing is enabled again.
            DataProcess.setIgnoredErrors(new byte[]{});
            pagePrintTask = null;
            PrintEnableState.getInstance().setEnabled(true);
            DebugLogger.debug(PrintTask2.class.getSimpleName(), "cancelJob", "end");
        }
        return result;
    }

    /**
     * <p>
     * 每次请求读取流数据判断的间隔时间，单位是毫秒
     * </p>
     */
    private static final int RETRY_INTERVAL = 10;
    /**
     * <p>
     * 打印页数据
     * </p>
     */
    @Override
    public void printPage() {
        DebugLogger.debug(PrintTask2.class.getSimpleName(), "printPage", "begin");
        try {
            PrintEnableState.getInstance().setEnabled(false);
            // 打印过程中忽略0x0a异常状态
            DataProcess.setIgnoredErrors(new byte[]{0x0a});
            // 发送打印数据流程：
            // 首先判断是否是开始了第一页，
            // 1、如果在开始第一页则需要先发送StartJob 和PageStart；
            // 2、如果开始后续的页码则直接发送PageStart
            if (printState.get() == 0) {
                sendStartJob();
            }
            if (printState.get() == 1) {
                synchronized (lock) {
                    // The no-argument sendPrintData runs before sendPageStart, and only then comes
                    // the per-page sequence for currentPage.
                    sendPrintData();
                    sendPageStart();
                    sendPageSize(currentPage);
                    sendPrintTimes(pagePrintTask.remain);
                    sendPrintData(currentPage);
                    sendEndPage();
                    // 等待页码回复
                    waitForPageCount();
                    // After a finish or cancel, a short wait releases lock so the other side can
                    // complete its exchange.
                    if (printState.get() == 2 || printState.get() == 3) {
                        try {
                            lock.wait(10l);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (JCPrinter.PrinterException e) {
            // Any PrinterException during sending or waiting leaves state 4 before handleException
            // runs.
            printState.set(4);
            handleException(e);
        } finally {
            synchronized (lock) {
                // notifyAll in finally wakes every thread blocked on lock, whether or not the page
                // succeeded.
                lock.notifyAll();
            }
            DebugLogger.debug(PrintTask2.class.getSimpleName(), "printPage", "end");
        }
    }


    /**
     * retry and available are starting values, and callers pass 0 for both. Returning does not
     * guarantee data: the loop also exits in state 4, or in state 2 with nothing to read.
     */
    private void waitForAvailableData(InputStream is, int retry, int available) throws IOException {
        while (available == 0) {
            int state = printState.get();
            if (state == 4) {
                break;
            }
            available = is.available();
            if (available == 0 && (state == 2)) {
                // 打印结束，退出读取
                break;
            }
            retry++;
            try {
                if (retry > 1000) {
                    // This throw sits inside a try that catches only InterruptedException, so 5644
                    // propagates to the caller. An interrupt during sleep is swallowed and polling
                    // continues.
                    throw new JCPrinter.PrinterException(5644);
                }
                Thread.sleep(RETRY_INTERVAL);
            } catch (InterruptedException ignored) {
            }
        }
    }

}

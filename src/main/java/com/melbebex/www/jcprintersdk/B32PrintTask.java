/*
 * Drives page-by-page printing for the B32 and also handles cancelling. For each page, printPage
 * holds stateLock and sends a fixed sequence of commands, then blocks in waitForProgressResponse.
 * That method calls waitForProgress repeatedly, and each call polls the printer's reply stream for
 * a page-progress reply or an error reply. printState and lastPage are shared state between
 * sending, progress parsing and cancelJob. The cancelled flag decides whether errors raised while
 * waiting are rethrown or swallowed.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class B32PrintTask extends BasePrintTask {
    /**
     * Set by cancelJob before it takes any lock, and cleared by printPage at the start of each
     * page. While it is true, waitForProgressResponse swallows errors instead of rethrowing them.
     */
    public boolean cancelled = false;
    public static volatile B32PrintTask instance;

    /**
     * Double-checked locking on the volatile instance field, so concurrent first callers still get
     * a single shared task.
     */
    public static B32PrintTask getInstance() {
        if (instance == null) {
            synchronized (B32PrintTask.class) {
                if (instance == null) {
                    instance = new B32PrintTask();
                }
            }
        }
        return instance;
    }


    @Override
    public PageData createPageData(byte[] srcData, int height, int deviation, boolean trimBottom, boolean trimTop) {
        // Always passes false for both trim flags, whatever the caller asks for.
        return super.createPageData(srcData, height, deviation, false, false);
    }

    /**
     * Only deviation 2 yields a 1 mm offset. Every other value, including 0 and negatives, yields
     * 0 mm.
     */
    public double getOffsetMm(int deviation) {
        if (deviation == 2) {
            return 1;
        } else {
            return 0;
        }

    }

    @Override
    public int getMaxWidth() {
        return 864;
    }

    @Override
    public int[] computeCutMargins(int bitmapTrimPosition, int printWidth, double labelHeight, double deviation) {
        // The label height and deviation are truncated to int before trimming. The cut is computed
        // for both sides against the 864-dot maximum width.
        int topMargin = BitmapFileUtils.getTrimming(printWidth, (int) labelHeight, (int) deviation, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
        // A positive trim is applied as both the second and the fourth margin. Zero or a negative
        // result leaves those margins at 0. The third margin is the offset from getOffsetMm in
        // dots, so bitmapTrimPosition 2 gives mm2Pix(1).
        if (topMargin > 0) {
            return new int[]{0, topMargin, mm2Pix(getOffsetMm(bitmapTrimPosition)), topMargin};
        } else {
            return new int[]{0, 0, mm2Pix(getOffsetMm(bitmapTrimPosition)), 0};
        }
    }

    @Override
    public float getDotsPerMm() {
        // 11.81 dots per mm equals 300 / 25.4, which is 300 dots per inch.
        return 11.81f;
    }


    /**
     * <p>
     * 取消打印
     * </p>
     */
    @Override
    public boolean cancelJob(OutputStream os, InputStream is, PrintCallback callback) {
        DebugLogger.debug("B32NewPrintTask", "cancelJob", " begin");
        // Set before waiting for stateLock. A printPage thread that holds the lock can therefore
        // see the flag during its short waits and stop rethrowing errors.
        cancelled = true;

        synchronized (stateLock) {
            // In states 2 and 6 only an end-job check is sent, with code 15. Its failure is
            // ignored, and the method returns without changing printState or PrintEnableState.
            if (printState.get() == 2 || printState.get() == 6) {
                try {
                    DataCheck.checkEndJob(15, os, is);
                } catch (Exception ex) {
                }
                return true;
            }
        }

        synchronized (stateLock) {
            // stateLock.wait releases the monitor for up to 10 ms after the cancel instruction,
            // which lets a blocked printPage thread run briefly.
            if (printState.get() == 1) {
                DataSend.cancelPrintInstructionSend(os, is);
                try {
                    stateLock.wait(10l);
                    printState.set(3);
                } catch (Exception ex) {
                }
            }
            // 发送结束任务作业
            sendEndJob();
            // Set again unconditionally, so the state ends at 3 even when no page was in progress.
            printState.set(3);
        }
        PrintEnableState.getInstance().setEnabled(true);
        DebugLogger.debug("B32NewPrintTask", "cancelJob", " end");
        return true;
    }


    /**
     * <p>
     * 打印页数据
     * </p>
     */
    @Override
    public void printPage() {
        DebugLogger.debug("B32NewPrintTask", "printPage", "method begin");
        // Each page starts with no ignored error codes, printing disabled for other callers, and
        // the cancel flag cleared.
        DataProcess.setIgnoredErrors(new byte[]{});
        PrintEnableState.getInstance().setEnabled(false);
        cancelled = false;
        try {
            // The lock is held for the whole page, including the progress wait. cancelJob can only
            // enter during the 10 ms wait calls made inside.
            synchronized (stateLock) {
                DebugLogger.debug("B32NewPrintTask", "printPage", "start print begin");
                // 发送打印数据流程：
                // 首先判断是否是开始了第一页，
                // 1、如果在开始第一页则需要先发送StartJob 和PageStart；
                // 2、如果开始后续的页码则直接发送PageStart
                if (printState.get() == 0) {
                    // The progress counter restarts only with a new job, so the absolute page
                    // numbers the printer reports line up with lastPage.
                    lastPage = 0;
                    sendStartJob();
                }
                // 开始页
                if (printState.get() == 1) {
                    // 发送PageStart
                    sendPageStart();
                    // 有RFID数据且为指定机型时需要发送写RFID指令
                    if (pagePrintTask.payload != null && pagePrintTask.payload.length > 0 && (2050 == JCPrinter.printerType || 2052 == JCPrinter.printerType)) {
                        writeRfid(pagePrintTask.payload);
                    }
                    // 发送页高
                    sendPageHeight(currentPage);
                    // 发送页剩余页数
                    sendPrintTimes(pagePrintTask.remain);
                    // 发送页数据
                    sendPrintData(currentPage);
                    // 发送页结束指令
                    sendEndPage();
                    try {
                        stateLock.wait(10l);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 等待打印
                    waitForProgressResponse();
                } else {
                    DebugLogger.error("B32NewPrintTask", "printPage", "failed to send page data cause of wrong state:" + printState.get());
                }
            }
        } catch (JCPrinter.PrinterException ex) {
            printState.set(4);
            handleException(ex);
        }
        DebugLogger.debug("B32NewPrintTask", "printPage", "end");
    }

    /**
     * <p>
     * 发送写RFID指令
     * </p>
     */
    public final void writeRfid(byte[] dataByte) {
        OutputStream os = outputStream;
        InputStream is = inputStream;
        DebugLogger.debug("B32NewPrintTask", "sendWriteRFID", ByteUtil.toHexLog(dataByte));
        try {
            // A return of -3 aborts the page with PrinterException(5120), which printPage turns
            // into state 4. Any other non-zero return, or an IOException, only logs "fail", and
            // printing continues.
            int ret = DataSend.sendWriteRFID(dataByte, os, is);
            if (ret == -3) {
                throw new JCPrinter.PrinterException(5120);
            } else if (ret == 0) {
                DebugLogger.debug("B32NewPrintTask", "sendWriteRFID", "success");
                return;
            }
        } catch (IOException ignored) {
        }
        DebugLogger.debug("B32NewPrintTask", "sendWriteRFID", "fail");
    }

    /**
     * <p>
     * 等待进度反馈：解析打印进度回复及异常状态回复
     * </p>
     *
     * @return 收到新的打印进度返回true，任务结束或取消返回false
     */
    @Override
    public boolean waitForProgress() {
        byte[] data;
        int times = 0;
        // Up to 300 polls with a 100 ms sleep between them, so roughly 30 seconds plus the read
        // time before the final exception.
        for (; times < 300; times++) {
            data = DataSend.printWaitPageNumber(outputStream, inputStream);
            // A null reply sets state 4 and throws 5644. Otherwise, states 2 and 3 end the wait
            // with false before the reply is parsed.
            if (data == null) {
                printState.set(4);
                throw new JCPrinter.PrinterException(5644);
            } else if (printState.get() == 2 || printState.get() == 3) {
                return false;
            }

            // The progress reply is searched only when no error reply pattern is present in the
            // same buffer.
            int index = indexOf(data, PrinterCommands.PRINT_ERROR_RESPONSE);
            if (index != -1) {
                // 异常状态回复：55 55 DB，第5个字节为状态码
                if (data[index] == 85 && data[index + 1] == 85 && data[index + 2] == -37) {
                    PrinterCommands.stopped = true;
                    printState.set(4);
                    // The status byte sits at index + 4. If the buffer is too short to hold it,
                    // 5644 is thrown instead.
                    if (index + 4 >= data.length) {
                        throw new JCPrinter.PrinterException(5644);
                    }
                    // Three status bytes are remapped and all others pass through. For example,
                    // 0x0a becomes 0x14, and 0x14 << 8 gives error code 5120.
                    int statusCode = data[index + 4] == 0x0f ? 0x0c : (data[index + 4] == 0x0a ? 0x14 : data[index + 4] == 0x0e ? 0x0d : data[index + 4]);
                    throw new JCPrinter.PrinterException(statusCode << 8);
                }
            } else if ((index = indexOf(data, PrinterCommands.PRINT_PROGRESS_RESPONSE)) != -1) {
                // 打印进度回复：55 55 B3，第5、6个字节为已打印页码
                if (data[index] == 85 && data[index + 1] == 85 && data[index + 2] == -77) {
                    // The page number is a two-byte big-endian value. For example, bytes 0x00 0x03
                    // give page 3. With lastPage at 1, count is 2, so consumeOne and postProgress
                    // each run twice.
                    if (index + 5 < data.length) {
                        int page = data[index + 4] << 8;
                        page += ByteUtil.byte2int(data[index + 5]);
                        if (page != lastPage) {
                            DebugLogger.info("B32NewPrintTask", "waitProgress", "page:" + page + "   lastPage:" + lastPage);
                            int count = page - lastPage;
                            lastPage = page;
                            for (int i = 0; i < count; i++) {
                                pagePrintTask.consumeOne();
                                postProgress(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount());
                            }
                            try {
                                // Releases stateLock for up to 10 ms after each progress update so
                                // cancelJob can get in.
                                stateLock.wait(10l);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }
                }
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // 回复超时
        PrinterCommands.stopped = true;
        printState.set(4);
        throw new JCPrinter.PrinterException(5644);
    }

    /**
     * <p>
     * 等待打印进度回复，直到任务打印完成或打印状态改变
     * </p>
     */
    public final void waitForProgressResponse() {
        DebugLogger.debug("B32NewPrintTask", "waitProgressResponse", "begin");
        // Loops until the page task finishes or printState leaves 1. After a cancel, caught errors
        // are discarded and the state check ends the loop.
        while (pagePrintTask != null && !pagePrintTask.isFinished()) {
            if (printState.get() != 1) {
                break;
            }
            try {
                waitForProgress();
            } catch (JCPrinter.PrinterException ex) {
                DebugLogger.debug("B32NewPrintTask", "waitProgressResponse", "error:" + ex.errorCode);
                if (!cancelled) {
                    throw ex;
                }
            } catch (Exception ex) {
                DebugLogger.debug("B32NewPrintTask", "waitProgressResponse", "error:" + ex.getMessage());
                if (!cancelled) {
                    throw ex;
                }
            }
        }
        DebugLogger.debug("B32NewPrintTask", "waitProgressResponse", "end");
    }

}

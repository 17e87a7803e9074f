/*
 * Drives one print job on a printer with a 664-dot line at 11.81 dots per mm, sending each page as
 * a fixed sequence of commands and then following the printer's progress replies. printPage trims
 * blank rows and builds page data. Under taskLock it then queues start, page and progress-wait
 * tasks on pendingTasks and runs them in order; a progress wait can queue itself again until the
 * page task is finished. printState is shared by every step: most send methods set it to 4 on a
 * failed reply, and sendPageNumber sets it to 1, after which the start and page-number commands
 * are skipped. cancelJob goes through the same queue and lock, getInstance hands out one shared
 * instance, and startJob clears the queue and page count for a new job.
 */
package com.melbebex.www.jcprintersdk;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P1PrintTask2 extends ZpPrintJob {
    /**
     * Rows between the leading and trailing blank rows of the current page, or 60 for an all-blank
     * page; it is sent as the page size, limits the acknowledged packets in sendPrintData and is
     * reported in millimetres as carbonUsed.
     */
    public int carbonLength;
    /**
     * Blank rows at the top of the current page, sent through sendMarginTop instead of as image
     * data.
     */
    public int leadingBlank;
    /**
     * Blank rows at the bottom of the page; they are cut from carbonLength, and an all-blank page
     * is detected by this count equalling the page height.
     */
    public int trailingBlank;
    /**
     * Incremented once per valid progress reply and sent as the current page in sendPageNumber;
     * startJob resets it to 0.
     */
    public int printedPages; // 已打印份数
    /**
     * Total copies for the job; printPage refuses to start (error 24737) unless it is above 0, and
     * it is sent as the total in sendPageNumber.
     */
    public int totalQuantity;
    /**
     * Lazily created shared instance returned by getInstance.
     */
    public static volatile P1PrintTask2 instance;
    /**
     * Held by printPage while it queues and runs its tasks, so cancelJob never runs a task beside it.
     */
    public final ReentrantLock taskLock = new ReentrantLock();

    public P1PrintTask2() {
        new ArrayList<>();
    }

    /**
     * Double-checked locking on the volatile field: the unlocked check avoids the lock once the
     * instance exists, and the locked check stops two threads from each building one.
     */
    public static P1PrintTask2 getInstance() {
        if (instance == null) {
            synchronized (P1PrintTask2.class) {
                if (instance == null) {
                    instance = new P1PrintTask2();
                }
            }
        }
        return instance;
    }

    @Override
    public int mm2Pix(double mm) {
        // Converts at 11.81 dots per mm and rounds any fraction above 1e-10 up, so 1.5 mm (17.715)
        // gives 18 dots and an exact product is kept as it is.
        double d = mm * 11.81;
        if ((d - Math.floor(d)) >= 1e-10) return (int) d + 1;
        return (int) d;
    }

    @Override
    public void startJob(@NonNull PrintCallback printCallback, InputStream mInputStream, OutputStream mOutputStream) {
        super.startJob(printCallback, mInputStream, mOutputStream);
        // The queue is cleared after the parent setup so tasks left from an earlier job, such as a
        // leftover wait_progress, are not run by the next printPage.
        pendingTasks.clear();
        printedPages = 0;
    }

    @Override
    public void setTotalQuantityOfPrints(int quantity) {
        totalQuantity = quantity;
    }

    @Override
    public boolean cancelJob(OutputStream mOutputStream, InputStream mInputStream, PrintCallback printCallback) {
        DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "cancelJob", "begin---printState:" + printState);

        try {
            // In state 2 the job is reset to 0 and reported cancelled without sending a cancel
            // command; holding stateLock keeps the check and the reset together.
            synchronized (stateLock) {
                if (printState.get() == 2) {
                    printState.set(0);
                    return true;
                }
            }

            // State 4 is the failure state set by the send methods, so the printer is only told to
            // end the job and no cancel command is sent.
            if (printState.get() == 4) {
                boolean ended = this.endJob(mOutputStream, mInputStream, printCallback);
                printState.set(0);
                PrintEnableState.getInstance().setEnabled(true);
                return ended;
            }

            // State 3 marks the cancel as under way until the cancel task moves it on.
            printState.set(3);
            DataSend.sCancelJob = true;
            // result and latch carry the outcome from the cancel task back to this thread,
            // whichever thread ends up running the task.
            AtomicBoolean result = new AtomicBoolean();
            CountDownLatch latch = new CountDownLatch(1);
            pendingTasks.add(new PendingTask("cancel_job") {
                @Override
                public void run() {
                    if (cancelPrint()) {
                        // State 1 is set before the wait because waitPrintQuantityResponse2 raises
                        // its timeout error only in state 1; that error is swallowed here, so a
                        // page that never reports progress costs one timeout of about 20 s before
                        // endJob.
                        printState.set(1);
                        if (pagePrintTask != null && !pagePrintTask.isFinished()) {
                            try {
                                waitProgressResponse(false);
                            } catch (JCPrinter.PrinterException ignored) {
                            }
                        }
                        endJob(mOutputStream, mInputStream, printCallback);
                        PrintEnableState.getInstance().setEnabled(true);
                        resetState();

                        // With the page task, the queue and the state all cleared, a later
                        // printPage starts from state 0 and sends the start and page-number
                        // commands again.
                        pagePrintTask = null;
                        pendingTasks.clear();
                        printState.set(0);
                        result.set(true);
                    } else {
                        result.set(false);
                    }

                    latch.countDown();
                }
            });
            // If the cancel task is the only entry, it runs on the caller's thread once no printPage
            // loop holds taskLock; a running loop runs it in turn. Otherwise it waits behind earlier
            // entries for the loop in printPage. Either wait is at most 5 s; on timeout the result
            // stays false.
            if (pendingTasks.size() == 1) {
                try {
                    if (taskLock.tryLock(5L, TimeUnit.SECONDS)) {
                        try {
                            Runnable task = pendingTasks.poll();
                            if (task != null) {
                                task.run();
                            }
                        } finally {
                            taskLock.unlock();
                        }
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            } else {
                try {
                    latch.await(5L, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            DebugLogger.debug(ZpPrintJob.class.getSimpleName(), "cancelJob", "end");
            return result.get();
        } finally {
            // Printing is re-enabled on every exit, including the early returns and a timed-out
            // wait.
            PrintEnableState.getInstance().setEnabled(true);
        }
    }

    @Override
    public int[] computeCutMargins(int shape, int paperOffset, double printWidth, double printHeight) {
        // The trimming is computed for cutting on both sides within the 664-dot width; a zero or
        // negative result gives no side margin, and entries 0 and 2 are always 0.
        int margin = BitmapFileUtils.getTrimming(paperOffset, (int)printWidth, (int)printHeight, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
        if (margin <= 0) {
            margin = 0;
        }

        return new int[]{0, margin, 0, margin};
    }

    @Override
    public int getMaxWidth() {
        // 664 dots is about 56.2 mm at 11.81 dots per mm.
        return 664;
    }

    @Override
    public float getDotsPerMm() {
        return 11.81F;
    }

    @Override
    public boolean sendEndJob() {
        boolean success = false;

        try {
            // The queue is cleared whatever the reply; a non-zero result is reported to the
            // callback as error 5632 with 3 instead of being thrown.
            int endJobResult = DataCheck.checkEndJob(15, outputStream, inputStream);
            pendingTasks.clear();
            if (endJobResult == 0) {
                success = true;
            } else {
                if (callback != null) {
                    callback.onError(5632, 3);
                }
            }
        } finally {
            PrintEnableState.getInstance().setEnabled(true);

        }

        return success;
    }

    @Override
    public void printPage() {
        // No error codes are ignored for this printer, and printing stays disabled until the job
        // is ended or cancelled.
        DataProcess.setIgnoredErrors(new byte[0]);
        PrintEnableState.getInstance().setEnabled(false);
        PageData originalPageData = currentPage;
        byte[] data = originalPageData.data;
        // Blank rows are counted from the raw page bytes using the page width; for example, a
        // 400-row page with 20 blank rows above and 30 below gives carbonLength 350.
        this.leadingBlank = PageDataBuilder.countLeadingBlank(data, originalPageData.width);
        this.trailingBlank = PageDataBuilder.countTrailingBlank(data, currentPage.width);
        this.carbonLength = this.currentPage.height - this.leadingBlank - trailingBlank;

        PageData processedPageData = null;

        // When trailingBlank covers the whole height, the page is replaced by one row built with
        // createRow(60, 0, 0), with height 60, width 30 and a top margin of 30.
        if (this.currentPage.height == this.trailingBlank) {
            // 整页空白时使用固定长度的空白页
            List<List<List<Byte>>> lines = new ArrayList();
            carbonLength =60;
            List<List<Byte>> line = new ArrayList();
            line.add(PageDataBuilder.createRow(carbonLength, (byte) 0, (byte) 0));
            lines.add(line);
            processedPageData = PageDataBuilder.fromLines(lines);
            processedPageData.height = carbonLength;
            processedPageData.width = carbonLength/2;
            this.leadingBlank = carbonLength/2;
        } else {
            DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "重新组装打印数据开始");
            PageData originalPageData1 = currentPage;
            // The page width and height are passed, with rotation and offset both turned on.
            processedPageData = createPageData(data, originalPageData1.width, originalPageData1.height, true, true);
            DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "重新组装打印数据结束");
        }

        try {
            this.wait(10L);
        } catch (Exception ignored) {
        }

        // These checks run before the lock. Blank counts above the height or no rows left raise
        // 6145, and a total of 0 or less raises 24737; both go straight to the caller instead of
        // through handleException.
        if (this.leadingBlank <= this.currentPage.height && this.trailingBlank <= this.currentPage.height && this.carbonLength > 0) {
            if (totalQuantity > 0) {
                // taskLock is held for the whole queue-and-run sequence, so a cancel task cannot
                // run in the middle of a page's commands.
                taskLock.lock();
                try {
                    // Checked under the lock, so state 2 set before this point stops the page
                    // before any command is sent.
                    if (printState.get() == 2) {
                        DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "开始任务之前点击了暂停");
                        return;
                    }

                    // print_start sends the job start and the page number; both skip themselves
                    // once printState is 1, so after a page has set state 1 the following pages do
                    // not send them.
                    pendingTasks.add(new PendingTask("print_start") {
                        @Override
                        public void run() {
                            DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "print_start Queue :" + printState);
                            sendStartJob();
                            sendPageNumber(printedPages, totalQuantity);
                        }
                    });

                    PageData pageData = processedPageData;
                    // Page commands go in this order: page start, top margin, page size, copy
                    // count, image data, end page; a failed reply throws, and the remaining
                    // commands are not sent.
                    pendingTasks.add(new PendingTask("print_page") {
                        @Override
                        public void run() {
                            DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "sendPageStart Queue :" + printState);
                            sendPageStart();
                            sendMarginTop(leadingBlank);
                            sendPageSize(pageData);
                            sendPrintTimes2(pagePrintTask.quantity);
                            sendPrintData(pageData);
                            sendEndPage();
                        }
                    });

                    // The first progress wait is queued last; any further waits it queues are
                    // picked up because the loop below runs until the queue is empty.
                    pendingTasks.add(new PendingTask("wait_progress") {
                        @Override
                        public void run() {
                            DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "wait_progress Queue :" + printState);
                            waitProgressResponse(true);
                        }
                    });

                    while (!pendingTasks.isEmpty()) {
                        DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "printPage", "printState :" + printState);
                        ((Runnable) pendingTasks.poll()).run();
                    }

                } catch (JCPrinter.PrinterException e) {
                    // Any printer error stops the page: the state becomes 4, the remaining tasks
                    // are dropped and the error goes to handleException.
                    printState.set(4);
                    pendingTasks.clear();
                    handleException(e);
                } finally {
                    taskLock.unlock();
                }
            } else {
                throw new JCPrinter.PrinterException(24737);
            }
        } else {
            throw new JCPrinter.PrinterException(6145);
        }
    }

    public double pixToMm(double px) {
        // Rounds up to two decimals, so 60 rows give 60 / 11.81 = 5.0804... and then 5.09 mm.
        return new BigDecimal(px / 11.81).setScale(2, BigDecimal.ROUND_CEILING).doubleValue();
    }

    @Override
    public boolean endJob(OutputStream mOutputStream, InputStream mInputStream, PrintCallback printCallback) {
        try {
            // Returns true once sendEndJob returns, whatever its result; only a PrinterException
            // gives false.
            sendEndJob();
            PrintEnableState.getInstance().setEnabled(true);
            return true;
        } catch (JCPrinter.PrinterException e) {
            handleException(e);
            return false;
        }
    }

    @Override
    public void sendStartJob() {
        // Skipped in state 1, so a job that has already started is not started again; a failed
        // reply raises 2306 without changing the state.
        if (printState.get() != 1) {
            if (DataSend.printStartInstructionSend(outputStream, inputStream) != 0) {
                throw new JCPrinter.PrinterException(2306);
            }
            LogFileUtils.d("PrintCache", "总开始成功");
        }
    }

    // 发送当前页码和总份数
    public void sendPageNumber(int currentPage, int totalPages) {
        // Also skipped in state 1. Success is what moves the job into state 1, while a failure
        // sets 4 and throws the printer's own result code.
        if (printState.get() != 1) {
            int result = DataSend.printPageNumberInstructionSend(currentPage,
                    totalPages,
                    outputStream, inputStream, callback);
            if (result != 0) {
                printState.set(4);
                throw new JCPrinter.PrinterException(result);
            }
            printState.set(1);
        }
    }

    public void sendMarginTop(int margin) {
        // Any non-zero reply sets state 4 and is thrown as the error code.
        int result = DataSend.printMarginTopInstructionSend(margin, outputStream, inputStream, callback);
        if (result != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(result);
        }

    }

    @Override
    public void sendPageSize(PageData pageData) {
        // The height sent is carbonLength, not pageData.height; the two agree for an all-blank
        // page, where both are 60.
        int result = DataSend.sendPageSize(this.carbonLength, pageData.width, outputStream, inputStream, callback);
        if (result != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(result);
        }
    }

    // 发送打印次数
    public void sendPrintTimes2(int times) {
        int result = DataSend.printTimesInstructionSend(times,
                outputStream, inputStream, callback);
        if (result != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(result);
        }
    }

    @Override
    public void sendPrintData(PageData pageData) {
        int remaining = this.carbonLength;
        PageData.PageLine[] lines = pageData.pages;
        int packetIndex = 1;
        for (PageData.PageLine line : lines) {
            PageData.PageChunk[] chunks = line.blocks;
            for (PageData.PageChunk chunk : chunks) {
                this.writeDataToChannel(chunk);
            }

            // 每发送一段数据后等待打印机确认
            if (remaining >= AbstractPrintTask.chunkHeight) {
                OutputStream out = this.outputStream;
                InputStream in = this.inputStream;
                int nextIndex = packetIndex + 1;
                // The last argument is true only in state 0; a failed check sets state 4 and
                // raises 1539.
                boolean checked = DataCheck.printCheckData200(out, in, packetIndex, this.printState.get() == 0);
                remaining -= AbstractPrintTask.chunkHeight;
                if (!checked) {
                    this.printState.set(4);
                    throw new JCPrinter.PrinterException(1539);
                }

                packetIndex = nextIndex;
            }
        }

    }

    @Override
    public ZpPrintJob.ProgressResponse readProgressResponse(boolean isContinue) {
        try {
            // Waits for reply bytes (about 20 s at most), then reads everything available in one
            // go and parses it for a page number.
            waitPrintQuantityResponse2(0, 0, isContinue);
            byte[] response = new byte[this.inputStream.available()];
            DataSend.readData(this.inputStream, response);
            ZpPrintJob.ProgressResponse progress = parsePageProgress(response);
            DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "waitPrintQuantityResponse", "progress is null " + (progress.index == -1));

            // retryCount is set to the highest i from 1 to 8 whose abnormal response appears
            // anywhere in the reply.
            for (int i = 1; i <= 8; ++i) {
                if (DataCheck.isContainData(response, DataGenerator.generateAbnormalResponse(i))) {
                    progress.retryCount = i;
                }
            }

            if (progress.index != -1) {
                LogFileUtils.d("P1PrintTask", "P1S打印进度: " + progress);
                return progress;
            } else {
                // Without a page number, the lowest matching abnormal response stops the printer
                // and is thrown as i shifted left by 8 (response 3 gives 768); if none matches,
                // null is returned.
                for (int i = 1; i <= 8; ++i) {
                    if (DataCheck.isContainData(response, DataGenerator.generateAbnormalResponse(i))) {
                        PrinterCommands.stopped = true;
                        printState.set(4);
                        throw new JCPrinter.PrinterException(i << 8);
                    }
                }
            }
        } catch (IOException e) {
            // A read failure sets state 4 and is reported as 5632.
            printState.set(4);
            throw new JCPrinter.PrinterException(5632);
        }

        DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "waitPrintQuantityResponse", "progress return null");
        return null;
    }

    @Override
    public void waitProgressResponse(boolean isAutoTrigger) {
        DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "waitProgress", "begin" + "isContinue:" + isAutoTrigger);
        // Without a page task, nothing is read.
        if (null == this.pagePrintTask) {
            DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "waitProgress", "null == pagePrintTask");
        } else {
            // An automatic wait reads only in state 1; a manual one (false, as cancelJob passes)
            // reads in any state.
            if (printState.get() == 1 || !isAutoTrigger) {
                ZpPrintJob.ProgressResponse printProgress = readProgressResponse(isAutoTrigger);
                int progressIndex = printProgress == null ? -1 : printProgress.index;
                if(-1 != progressIndex) {
                    // Progress is the printer's page index minus finishedCount, so counts from
                    // earlier page tasks are not credited to this one.
                    this.pagePrintTask.setProgress(progressIndex - this.finishedCount);
                    HashMap<String, Object> extras = new HashMap(1);
                    // carbonUsed is the current page's printed rows in millimetres; for example,
                    // 350 rows gives 29.64.
                    extras.put("carbonUsed", pixToMm((double) this.carbonLength));
                    this.postProgressWithExtras(this.pagePrintTask.getPageIndex(), this.pagePrintTask.getPrintedCount(), extras);
                    this.printedPages++;
                    if (this.pagePrintTask.isFinished()) {
                        this.updateFinishedCount();
                    } else {
                        // A manual wait reads once and stops here, without checking retries or
                        // queuing another wait.
                        if (!isAutoTrigger) {
                            return; // 安静结束
                        }
                        // An abnormal reply on an unfinished page stops the printer with error
                        // retryCount << 8; otherwise another wait is queued for printPage's loop
                        // to run next.
                        if (printProgress.retryCount != 0) {
                            PrinterCommands.stopped = true;
                            printState.set(4);
                            throw new JCPrinter.PrinterException(printProgress.retryCount << 8);
                        } else {
                            this.pendingTasks.add(new PendingTask("wait_progress") {
                                @Override
                                public void run() {
                                    waitProgressResponse(true);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    public void waitPrintQuantityResponse2(int retries, int available, boolean isContinue) throws IOException {
        DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "waitPrintQuantityResponse", "begin");

        // Polls every 40 ms until bytes are available; with retries starting at 0, the limit is
        // passed on the 501st poll, after 500 sleeps (about 20 s). A timeout throws 5644 only in
        // state 1; otherwise it returns with nothing to read. A non-zero available argument skips
        // the loop.
        while (available == 0) {
            available = this.inputStream.available();
            ++retries;

            try {
                if (retries > 500) {
                    DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "waitPrintQuantityResponse", "timeout");
                    if (this.printState.get() == 1) {
                        this.printState.set(4);
                        throw new JCPrinter.PrinterException(5644);
                    }
                    break;
                }

                Thread.sleep(40L);
            } catch (InterruptedException e) {
                this.printState.set(4);
                DebugLogger.debug(P1PrintTask2.class.getSimpleName(), "waitPrintQuantityResponse", "InterruptedException");
                Thread.currentThread().interrupt();
                break;
            }
        }

    }

    public final ZpPrintJob.ProgressResponse parsePageProgress(byte[] responseData) {
        DebugLogger.info("P1PrintTask",
                "checkPrintQuantity", "SDK-功能测试-解析页码数据-数据为:" + ByteUtil.toHexLog(responseData));

        int page = -1;
        // Searches the whole reply for the progress marker. The page number is made from the bytes
        // at offsets 4 and 5 after it as high and low parts, so 1 and 44 give 300; a missing
        // marker or a reply too short gives -1.
        int dataIdx = indexOf(responseData, PrinterCommands.PRINT_PROGRESS_RESPONSE, 0, responseData.length);

        if (dataIdx != -1 && (dataIdx + 5) < responseData.length) {
            page = 256 * ByteUtil.byte2int(responseData[dataIdx + 4]) + ByteUtil.byte2int(responseData[dataIdx + 5]);
        }

        DebugLogger.info("P1PrintTask", "checkPrintQuantity",
                "SDK-功能测试-解析页码数据-解析完成页码为:" + page);
        return new ZpPrintJob.ProgressResponse(page, new byte[0]);
    }

    @Override
    public void sendEndPage() {
        // A failed end-page reply raises 5638 without changing printState.
        int result = DataCheck.checkEndPage(20, outputStream, inputStream);
        DebugLogger.info(AbstractPrintTask.class.getCanonicalName(), "sendEndPage", "receive response");
        if (result != 0) {
            throw new JCPrinter.PrinterException(5638);
        }
    }

    @Override
    public HashSet<Integer> getIgnoredErrorCodes() {
        return new HashSet<>();
    }

    @Override
    public boolean cancelPrint() {
        boolean result = false;

        try {
            // Any exception from sending is printed and turned into false, so cancelJob only sees
            // a failure.
            int cancelResult = DataSend.cancelPrintInstructionSend(outputStream, inputStream);
            if (cancelResult == 0) {
                result = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    @Override
    public PageData createPageData(byte[] srcData, int originalHeight, int processedHeight, boolean isRotated, boolean needOffset) {
        // Delegates to PageDataBuilder with the fixed value 200 and the 664-dot maximum width.
        return PageDataBuilder.buildPageData(srcData, originalHeight, processedHeight, 200, getMaxWidth(), isRotated, needOffset);
    }

    @Override
    @RequiresApi(api = 24)
    public void checkAndFillMargin(int offset, JSONObject jsonObject, double printWidth, double printHeight) throws JSONException {
        // Replaces the millimetre margins in place with dot values; the array must hold exactly
        // four non-negative numbers, otherwise 5376 is raised.
        if (jsonObject.has("margin")) {
            JSONArray margins = jsonObject.getJSONArray("margin");
            if (margins.length() != 4) {
                throw new JCPrinter.PrinterException(5376);
            }

            for (int i = 0; i < margins.length(); ++i) {
                if (margins.getDouble(i) < 0.0) {
                    throw new JCPrinter.PrinterException(5376);
                }
            }

            // Trimming uses the unswapped size in dots. Width and height are swapped only
            // afterwards, for 90 and 270, so the fit check compares entries 0 and 2 with the
            // height and entries 1 and 3 with the width as printed.
            int trimming = BitmapFileUtils.getTrimming(offset, this.mm2Pix(printWidth), this.mm2Pix(printHeight), BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
            if (offset == 90 || offset == 270) {
                double swap = printWidth;
                printWidth = printHeight;
                printHeight = swap;
            }

            if (printHeight <= margins.getDouble(0) + margins.getDouble(2) || printWidth <= margins.getDouble(1) + margins.getDouble(3)) {
                throw new JCPrinter.PrinterException(5376);
            }

            int leftMargin;
            // Without trimming, every side gets at least 1.5 mm, which is 18 dots.
            if (trimming <= 0) {
                for (int i = 0; i < margins.length(); ++i) {
                    double margin = margins.getDouble(i);
                    if (margin < 1.5) {
                        margin = 1.5;
                    }

                    leftMargin = this.mm2Pix(margin);
                    margins.put(i, leftMargin);
                }
            } else {
                // Millimetres are read as doubles, so 2.7 mm becomes 32 dots.
                // Sides are raised to trimming plus 18 dots; for example, trimming 10 lifts 2 mm
                // (24 dots) to 28.
                JSONArray array = margins.put(0, this.mm2Pix(Math.max(margins.getDouble(0), 1.5)));
                leftMargin = this.mm2Pix(margins.getDouble(1));
                int minSideMargin = trimming + 18;
                array = array.put(1, Math.max(leftMargin, minSideMargin)).put(2, this.mm2Pix(Math.max(margins.getDouble(2), 1.5)));
                int rightMargin = this.mm2Pix(margins.getDouble(3));
                array.put(3, Math.max(rightMargin, minSideMargin));
            }
        } else {
            // Without a margin key, four margins of 18 dots are added.
            JSONArray array = new JSONArray();
            array.put(this.mm2Pix(1.5)).put(this.mm2Pix(1.5)).put(this.mm2Pix(1.5)).put(this.mm2Pix(1.5));
            jsonObject.put("margin", array);
        }

    }

}

/*
 * Drives a page-by-page print job over raw streams as a lazily created singleton. printPage trims
 * blank rows from the current page bitmap. Under stateLock it sends the job start and page number
 * once, moving state 0 to 1, then the page start, top margin, size, copy count, chunked data and
 * end page. waitProgressResponse then polls the device until all copies of the page are reported.
 * cancelJob shares printState and stateLock with this path. Every device failure sets state 4 and
 * throws a PrinterException.
 */
package com.melbebex.www.jcprintersdk;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P1PrintTask extends BasePrintTask {
    /**
     * getInstance uses double-checked locking and relies on this field being volatile, so another
     * thread never sees a partly built task.
     */
    public static volatile P1PrintTask instance;


    /**
     * 打印总共的份数
     */
    public int totalQuantity;

    /**
     * Rows from the first to the last non-blank row. This is the height sent to the device, the
     * budget for per-chunk checks, and the length reported as carbonUsed per copy.
     */
    public int pageLength;  //页数据中的最小包围内容高度
    public int topMargin;  //逻辑高度顶部的空白
    public int bottomMargin; //逻辑高度底部的空白

    /**
     * 已打印份数
     */
    public int printedCount = 0;

    /**
     * 是否已取消打印
     */
    public boolean cancelled = false;

    /**
     * 当前页是否还在打印
     */
    public boolean pageInProgress;

    public static P1PrintTask getInstance() {
        if (instance == null) {
            synchronized (P1PrintTask.class) {
                if (instance == null) {
                    instance = new P1PrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public int[] computeCutMargins(int totalHeight, int rotation, double width, double height) {
        // Both side entries get the same trimming value for the 672-dot head, and a negative
        // result is clamped to 0. The result is {0, c, 0, c}, or {0, 0, 0, 0} when nothing needs
        // trimming.
        int cuttingMargin = BitmapFileUtils.getTrimming(rotation, (int) width, (int) height,
                 BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, this.getMaxWidth());
        if (cuttingMargin <= 0) cuttingMargin = 0;
        return new int[]{0, cuttingMargin, 0, cuttingMargin};
    }

    @Override
    public void checkAndFillMargin(int rotation, JSONObject printData, double width, double height) throws JSONException {
        // With no margin supplied, four default entries of mm2Pix(1.5) = 18 dots are written and
        // no size check is done.
        if (!printData.has("margin")) {
            JSONArray jSONArray = new JSONArray();
            int mm2Pix = mm2Pix(1.5d);
            jSONArray.put(mm2Pix).put(mm2Pix).put(mm2Pix).put(mm2Pix);
            printData.put("margin", jSONArray);
            return;
        }
        JSONArray jSONArray2 = printData.getJSONArray("margin");
        // Supplied margins are in millimetres and must have exactly four non-negative entries;
        // otherwise error 5376 is raised.
        if (jSONArray2.length() != 4) {
            throw new JCPrinter.PrinterException(5376);
        }
        for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
            if (jSONArray2.getDouble(i2) < 0.0d) {
                throw new JCPrinter.PrinterException(5376);
            }
        }
        // Trimming is computed from the unrotated size in dots, before width and height are
        // swapped for 90 or 270 degree rotations.
        int cuttingMargin = BitmapFileUtils.getTrimming(rotation, mm2Pix(width), mm2Pix(height),
                BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, this.getMaxWidth());
        if (rotation == 90 || rotation == 270) {
            double d = width;
            width = height;
            height = d;
        }
        // Entries 0 and 2 together must be less than the height, and entries 1 and 3 together less
        // than the width. For example, a 10 mm high label rejects margins of 5 and 5.
        if (height <= jSONArray2.getDouble(0) + jSONArray2.getDouble(2) || width <= jSONArray2.getDouble(1) + jSONArray2.getDouble(3)) {
            throw new JCPrinter.PrinterException(5376);
        }
        // Without trimming, every entry is raised to at least 1.5 mm and replaced in place by its
        // dot value. So 1 mm becomes 18 and 2 mm becomes 24, from 23.62 rounded up.
        if (cuttingMargin <= 0) {
            for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                double d3 = jSONArray2.getDouble(i2);
                if (d3 < 1.5d) {
                    d3 = 1.5d;
                }
                jSONArray2.put(i2, mm2Pix(d3));
            }
            return;
        }
        // With trimming c, entries 1 and 3 become at least c + 18 dots. For example, a 1 mm margin
        // (12 dots) with c = 10 becomes 28.
        jSONArray2.put(0, mm2Pix(Math.max(jSONArray2.getDouble(0), 1.5d))).
                put(1, Math.max(mm2Pix(jSONArray2.getDouble(1)), cuttingMargin + 18)).
                put(2, mm2Pix(Math.max(jSONArray2.getDouble(2), 1.5d))).put(3, Math.max(mm2Pix(jSONArray2.getDouble(3)), cuttingMargin + 18));
    }

    public void sendMarginTop(int top) {
        // Any nonzero device response marks the job failed (state 4) and is rethrown with that
        // response as the exception code; sendTimes and sendPageHeight follow the same rule.
        int responseCode = DataSend.printMarginTopInstructionSend(top, outputStream, inputStream, callback);
        if (responseCode != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(responseCode);
        }
    }

    public void sendTimes(int times) {
        int responseCode = DataSend.printTimesInstructionSend(times, outputStream, inputStream, callback);
        if (responseCode != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(responseCode);
        }
    }

    public void sendPageNumber(int printedCount,int totalQuantity) {
        // The page number is sent only while the state is not 1. Success moves the job to state 1,
        // which is what lets printPage send page data.
        if (printState.get() != 1) {
            int responseCode = DataSend.printPageNumberInstructionSend(printedCount,totalQuantity,outputStream, inputStream, callback);
            if (responseCode != 0) {
                printState.set(4);
                throw new JCPrinter.PrinterException(responseCode);
            } else {
                printState.set(1);
            }
        }
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback printCallback) {
        DebugLogger.debug("P1NewPrintTask", "cancelJob", " begin");
        // cancelled is set first so waitProgressResponse swallows the exception a cancelled poll
        // raises.
        cancelled = true;
        // 任务总开始后取消打印
        synchronized (stateLock) {
            // stateLock is held by the printing thread for the whole of printPage, so this only
            // runs while that thread sits in one of its wait calls. In states 2 and 6, only the
            // end-job check is sent; the method then returns without onCancelJob or re-enabling
            // printing.
            if (printState.get() == 2 || printState.get() == 6) {
                DataCheck.checkEndJob(15, outputStream, inputStream);
                return true;
            }
        }

        // 当前页还在打印时，先取消当前页的打印
        synchronized (stateLock) {
            // A page still printing in state 1 gets a device cancel instruction first. wait(10)
            // briefly releases the lock before state 3 is set.
            if (printState.get() == 1 && pageInProgress) {
                DataSend.cancelPrintInstructionSend(outputStream, inputStream);
                try {
                    stateLock.wait(10);
                    printState.set(3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Every other path reports a successful cancel and forces state 3. Because state is no
            // longer 1, the page loop in waitProgressResponse ends.
            printCallback.onCancelJob(true);
            printState.set(3);
        }
        PrintEnableState.getInstance().setEnabled(true);
        DebugLogger.debug("P1NewPrintTask", "cancelJob", " end");
        return true;
    }

    @Override
    public void printPage() {
        PageData pageData;
        cancelled = false;
        pageInProgress = false;
        // Each page starts with no ignored error codes and printing marked disabled. Within this
        // class, only cancelJob re-enables it.
        DataProcess.setIgnoredErrors(new byte[0]);
        PrintEnableState.getInstance().setEnabled(false);
        byte[] bytes = currentPage.data;
        // Blank rows are counted from the packed bitmap. For example, height 400 with 20 leading
        // and 30 trailing blank rows gives pageLength 350.
        topMargin = PageDataBuilder.countLeadingBlank(bytes, currentPage.width);
        bottomMargin = PageDataBuilder.countTrailingBlank(bytes, currentPage.width);
        pageLength = currentPage.height - topMargin - bottomMargin;  //页数据中的最小包围内容高度
        // A page whose trailing blank count equals its height is entirely blank. Instead of
        // building from the bitmap, it sends a fixed 60-row all-zero page 30 wide with top margin
        // 30.
        if (currentPage.height == bottomMargin) {   //full margin
            List<List<Byte>> list = new ArrayList<>();
            pageLength = 60;
            list.add(PageDataBuilder.createRow(pageLength, (byte) 0, (byte) 0));
            List<List<List<Byte>>> pageData1 = new ArrayList<>();
            pageData1.add(list);
            pageData = PageDataBuilder.fromLines(pageData1);
            pageData.height = 60;
            pageData.width = 30;
            this.topMargin = 30;
        } else {
            pageData = createPageData(bytes, currentPage.width, this.currentPage.height, true, true);
        }
        // Margins larger than the page, or no content rows, raise 6145. A non-positive job total
        // from setTotalQuantityOfPrints raises 24737.
        if (topMargin > currentPage.height || bottomMargin > this.currentPage.height || pageLength <= 0) {
            throw new JCPrinter.PrinterException(6145);
        }
        if (totalQuantity <= 0) {
            throw new JCPrinter.PrinterException(24737);
        }
        try {
            synchronized (stateLock) {
                DebugLogger.debug(P1PrintTask.class.getSimpleName(), "printPage", "sendPageStart Queue :" + printState);
                // Start job and page number go out only for the first page, in state 0. Later
                // pages find state 1 and go straight to page data.
                if (printState.get() == 0) {
                    sendStartJob();
                    sendPageNumber(printedCount,totalQuantity);
                }
                if (printState.get() == 1) {
                    // Steps run in order: page start, top margin, size, copy count, bitmap, end
                    // page. Each step throws on a bad response, and the catch below sets state 4
                    // and passes the exception to handleException.
                    sendPageStart();
                    sendMarginTop(topMargin);
                    sendPageHeight(pageData);
                    sendTimes(pagePrintTask.quantity);
                    sendPrintData(pageData);
                    sendEndPage();
                    try {
                        // pageInProgress is set before the wait, so a cancel arriving in that
                        // window also sends the device cancel instruction.
                        pageInProgress = true;
                        stateLock.wait(10); //等待进度回调
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    waitProgressResponse();
                } else {
                    DebugLogger.error(B32PrintTask.class.getSimpleName(), "printPage", "failed to send page data cause of wrong state:" + printState.get());
                }
            }
        } catch (JCPrinter.PrinterException ex) {
            printState.set(4);
            handleException(ex);
        }
    }

    @Override
    public void sendEndPage() {
        // The end-page acknowledgement is checked with argument 20. Any nonzero result becomes
        // 5638 rather than the device code.
        int responseCode = DataCheck.checkEndPage(20, outputStream, inputStream);
        DebugLogger.info(AbstractPrintTask.class.getCanonicalName(), "sendEndPage", "receive response");
        if (responseCode != 0) {
            throw new JCPrinter.PrinterException(5638);
        }
    }

    @Override
    public PageData createPageData(byte[] bytes, int offset, int height, boolean removeBlankRows, boolean inBulk) {
        // Page data is built with chunk argument 200 and the 672-dot maximum width.
        return PageDataBuilder.buildPageData(bytes, offset, height, 200, getMaxWidth(), removeBlankRows, inBulk);
    }

    @Override
    public void sendStartJob() {
        // Skipped when the job is already in state 1, so the start instruction goes out once per
        // job. A failed start raises 2306.
        if (printState.get() != 1) {
            int responseCode = DataSend.printStartInstructionSend(outputStream, inputStream);
            if (responseCode != 0) {
                throw new JCPrinter.PrinterException(2306);
            }
            LogFileUtils.d("PrintCache", "总开始成功");
        }
    }

    @Override
    public boolean waitForProgress() {
        byte[] readFromDevice;
        int times = 0;
        // Polls up to 300 times with 100 ms waits, about 30 seconds, before failing with 5644. A
        // null read fails at once with the same code.
        while (times < 300) {   //30秒无数据返回，认为异常处理
            readFromDevice = DataSend.printWaitPageNumber(outputStream, inputStream);
            if (readFromDevice == null) {
                printState.set(4);
                throw new JCPrinter.PrinterException(5644);   //未收到数据认为系统异常
            }
            // A cancel seen between reads (state 2 or 3) ends polling with false.
            if (printState.get() == 2 || printState.get() == 3) {
                return false;
            }
            int headReadStartIndex = indexOf(readFromDevice, PrinterCommands.PRINT_ERROR_RESPONSE);
            if (headReadStartIndex != -1) {
                // When the error header matches, the byte four past its start is the device error.
                // Values 14, 15 and 10 are remapped to 13, 12 and 20 and shifted into the high
                // byte, so 14 raises 13 << 8 = 3328.
                if (readFromDevice[headReadStartIndex] == 0x55 && readFromDevice[headReadStartIndex + 1] == 0x55 && readFromDevice[headReadStartIndex + 2] == -37) {
                    PrinterCommands.stopped = true;
                    printState.set(4);
                    int idx = headReadStartIndex + 4;
                    if (idx >= readFromDevice.length) {
                        pageInProgress = false;
                        throw new JCPrinter.PrinterException(5644);
                    }
                    if (readFromDevice[idx] == 14) {
                        readFromDevice[idx] = 13;
                    } else if (readFromDevice[idx] == 15) {
                        readFromDevice[idx] = 12;
                    } else if (readFromDevice[idx] == 10) {
                        readFromDevice[idx] = 20;
                    }
                    pageInProgress = false;
                    //将错误码左移 8 位构成 2 字节错误码
                    throw new JCPrinter.PrinterException(readFromDevice[idx] << 8);
                }
            } else {
                int index = indexOf(readFromDevice, PrinterCommands.PRINT_PROGRESS_RESPONSE);
                if (index != -1 && readFromDevice.length >= index + 6 && readFromDevice[index] == 0x55 && readFromDevice[index + 1] == 0x55 && readFromDevice[index + 2] == -77) {
                    // The page counter is the byte at index+4 shifted into the high byte plus the
                    // unsigned byte at index+5. For example, 0x01 and 0x02 give 258.
                    int page = readFromDevice[index + 4] << 8;
                    page += ByteUtil.byte2int(readFromDevice[index + 5]);
                    if (page != lastPage) {
                        DebugLogger.info("P1NewPrintTask", "waitProgress", "page:" + page + "   lastPage:" + lastPage);
                        // Each newly reported page counts as one copy. Going from lastPage 2 to
                        // page 5 consumes three copies, each posting progress with the content
                        // length in mm as carbonUsed.
                        int plusCount = page - lastPage;
                        lastPage = page;
                        for (int i = 0; i < plusCount; i++) {
                            printedCount++;
                            pagePrintTask.consumeOne();
                            HashMap<String, Object> extras = new HashMap<>(1);
                            extras.put("carbonUsed", pix2Mm((double) pageLength));
                            postProgressWithExtras(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount(), extras);
                        }
                        // pageInProgress is cleared once all copies are counted, so a later cancel
                        // skips the device cancel instruction.
                        if (pagePrintTask.isFinished()) {
                            pageInProgress = false;
                        }
                        try {
                            stateLock.wait(10); //等待结束页回调
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
            }
            try {
                // wait(100) releases stateLock while idle between polls, letting cancelJob run.
                stateLock.wait(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            times++;
        }
        PrinterCommands.stopped = true;
        printState.set(4);
        throw new JCPrinter.PrinterException(5644);
    }

    /**
     * Loops waitForProgress until the page task finishes or the state leaves 1. Every throw in
     * waitForProgress sets state 4 first, so when a cancelled job swallows one, the loop ends.
     */
    public final void waitProgressResponse() {
        DebugLogger.debug("P1NewPrintTask", "waitProgressResponse", "begin");
        while (pagePrintTask != null && !pagePrintTask.isFinished() && printState.get() == 1) {
            try {
                waitForProgress();
            } catch (Exception e) {
                if (!cancelled) {
                    throw e;
                }
            }
        }
        DebugLogger.debug("P1NewPrintTask", "waitProgressResponse", "end");
    }

    @Override
    public int mm2Pix(double d) {
        // Any fractional dot is rounded up: 1.5 mm is 17.715 dots and becomes 18, while an exact
        // product is kept as is.
        double pointNum = d * 11.81d;
        return (int) (pointNum - Math.floor(pointNum) >= 0.0000000001d ? (int) pointNum + 1 : pointNum);
    }

    public double pix2Mm(double pixNum) {
        // Converts back at 11.81 dots per mm, rounding up to two decimals. For example, 60 dots is
        // 5.0804 mm and returns 5.09, and 350 dots returns 29.64.
        BigDecimal bigDecimal = new BigDecimal(pixNum / 11.81d);
        return bigDecimal.setScale(2, BigDecimal.ROUND_CEILING).doubleValue();
    }

    @Override
    public void setTotalQuantityOfPrints(int quantity) {
        totalQuantity = quantity;
    }

    @Override
    public void startJob(@NonNull PrintCallback printCallback, InputStream inputStream, OutputStream outputStream) {
        super.startJob(printCallback, inputStream,outputStream);
        // printedCount is reset per job, so the page number sent by sendPageNumber starts from
        // zero.
        printedCount = 0;
    }

    @Override
    public void sendPageHeight(PageData printData) {
        // The height sent is pageLength, the trimmed content height, not the PageData height. The
        // width comes from the built page.
        int responseCode = DataSend.sendPageSize(pageLength, printData.width, outputStream, inputStream, callback);
        if (responseCode != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(responseCode);
        }
    }

    @Override
    public void sendPrintData(PageData printData) {
        int count;

        int remainHeight = pageLength;
        count = 1;
        PageData.PageLine[] lines = printData.pages;
        for (PageData.PageLine line : lines) {
            PageData.PageChunk[] chunks = line.blocks;
            for (PageData.PageChunk chunk : chunks) {
                writeDataToChannel(chunk);   //打印dot chunk数据
            }
            // After each line's chunks are written, an acknowledgement with a counter starting at
            // 1 is checked while at least one chunk height of pageLength remains. A final partial
            // line is therefore sent without a check. A failed check raises 1539.
            if (remainHeight >= AbstractPrintTask.chunkHeight) {
                boolean responseCode = DataCheck.printCheckData200(outputStream, inputStream, count, printState.get() == 0);
                count++;
                remainHeight -= AbstractPrintTask.chunkHeight;
                if (!responseCode) {
                    printState.set(4);
                    throw new JCPrinter.PrinterException(1539);
                }
            }

        }
    }

    @Override
    public int getMaxWidth() {
        // 672 dots is the widest row this task builds and the limit passed to trimming.
        return 672;
    }

    @Override
    public HashSet<Integer> getIgnoredErrorCodes() {
        // Returns a new empty set, so no device error is ignored for this model.
        return new HashSet<>();
    }

    @Override
    public float getDotsPerMm() {
        // Matches the 11.81 factor used in mm2Pix and pix2Mm.
        return 11.81F;
    }
}

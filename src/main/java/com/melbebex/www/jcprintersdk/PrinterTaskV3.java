/*
 * Print task for the V3 protocol at 11.81 dots per mm with a 672-dot maximum width. For each page
 * it trims blank rows, rebuilds the page data, and sends page start, page size, the data and page
 * end, checking the shared print state before sending. queryProgress polls the printer, parses its
 * progress and error frames, advances the queued page tasks as copies finish, and ends the wait on
 * errors or too many timeouts. printState values 0, 3 and 4 are treated as states in which nothing
 * more is sent.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 处理V3协议级别的打印机信息
 */
public class PrinterTaskV3 extends ProtocolV3PrinterTask {
    public static volatile PrinterTaskV3 instance;
    public static final String TAG = "v3";

    public static PrinterTaskV3 getInstance() {
        if (instance == null) {
            synchronized (PrinterTaskV3.class) {
                if (instance == null) {
                    instance = new PrinterTaskV3();
                }
            }
        }
        return instance;
    }

    /**
     * 打印纸张大小配置
     */
    public void sendPageSize(PageData pageData, int bmpWidth, int vOffsetAmount, int adjustedCopyCount) {
        // 宽度达到最大包大小时只打印一份
        int copyCount = pageData.width >= maxPacketSize ? 1 : adjustedCopyCount;
        // The size instruction is sent while holding DataSend.sendDataLock, so it cannot
        // interleave with other code that sends under that lock. Any nonzero result becomes
        // PrinterException 5642.
        synchronized (DataSend.sendDataLock) {
            int printerPageSizeSetterInstructionSend = DataSend.sendPageSize(bmpWidth, pageData.height, copyCount, vOffsetAmount, false, outputStream, inputStream, callback);
            if (printerPageSizeSetterInstructionSend != 0) {
                throw new JCPrinter.PrinterException(5642);
            }
        }
    }


    /**
     * 打印页面数据，发送数据
     *
     * @param pagePrintTask 页面数据
     */
    @Override
    public void sendPageInfo(PagePrintTask pagePrintTask) {
        int vOffsetAmount;
        int bmpWidth;
        PageData rePaper;
        synchronized (stateLock) {
            DebugLogger.debug(TAG, "sendPageInfo", "获得printLock锁");
            // In states 0, 3 and 4 the page is dropped without sending anything.
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                DebugLogger.debug(TAG, "sendPageInfo", "state： " + printState.get());
                return;
            }
            PageData pageData = (PageData) pagePrintTask.owner;
            byte[] pageDataBytes = pageData.rawData;
            // Leading and trailing blank counts are subtracted from the width. For example, width
            // 200 with 10 leading and 20 trailing blank rows gives bmpWidth 170.
            int startBlankRows = PageDataBuilder.countLeadingBlank(pageDataBytes, pageData.height);
            int endBlankRows = PageDataBuilder.countTrailingBlank(pageDataBytes, pageData.height);
            bmpWidth = pageData.width - startBlankRows - endBlankRows;
            // The trailing count equals the full width only when the whole page is blank; a
            // one-row zero page 36 wide and 30 high is then built instead.
            if (pageData.width == endBlankRows) {
                // 整页空白时发送一行空数据
                bmpWidth = 36;
                List<List<List<Byte>>> linePrintDatas = new ArrayList<>();
                List<List<Byte>> linePrintData = new ArrayList<>();
                List<Byte> rowList = PageDataBuilder.createRow(36, (byte) 0x00, (byte) 0x00);
                linePrintData.add(rowList);
                linePrintDatas.add(linePrintData);
                rePaper = PageDataBuilder.fromLines(linePrintDatas);
                rePaper.width = 36;
                rePaper.height = 30;
                // Zeroing this makes vOffsetAmount below fall back to the 1.5 mm minimum.
                startBlankRows = 0;
            } else {
                rePaper = createPageData(pageDataBytes, pageData.height, pageData.width, true, true);
                // The rebuilt page takes the trimmed width, so the size sent below matches the
                // trimmed page.
                rePaper.width = bmpWidth;
            }
            // Page start goes before page size, and both are sent while stateLock is still held.
            sendPageStart();
            // 垂直偏移至少1.5mm
            vOffsetAmount = Math.max(startBlankRows, mm2Pix(1.5));
            sendPageSize(rePaper, bmpWidth, vOffsetAmount, pagePrintTask.quantity);
        }
        // Sent outside stateLock so the lock is not held for the whole data transfer.
        sendPrintData(rePaper);
        synchronized (stateLock) {
            // The state is checked again because it can change while the data is sent without the
            // lock; a stopped job gets no page-end instruction.
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                DebugLogger.debug(TAG, "sendPageInfo", "state： " + printState.get());
                return;
            }
            sendEndPage();
        }
    }

    @Override
    public Object generatePageData(int areaType, byte[] bmp, int width, int hOffsetMM, int height, int vOffsetMM, int rotationDegree, int darkThreshold, int printMode) {
        //生成位图
        return super.generatePageData(areaType, bmp, width, hOffsetMM, height, vOffsetMM, rotationDegree, darkThreshold, printMode);
    }

    /**
     * 根据字节数组创建页面数据
     *
     * @param byteTemp     数据
     * @param byteArrWidth 数据宽度
     * @param byteArrHeigh 数据高度
     * @param leftOffset   是否左偏移
     * @param vhswOffset   是否水平垂直偏移互换
     */
    @Override
    public PageData createPageData(byte[] byteTemp, int byteArrWidth, int byteArrHeigh, boolean leftOffset, boolean vhswOffset) {
        // Delegates to PageDataBuilder with this task's packetSize and the 672-dot maximum width.
        return PageDataBuilder.buildPageData(byteTemp, byteArrWidth, byteArrHeigh,
                packetSize, getMaxWidth(),
                leftOffset, vhswOffset);
    }

    /**
     * 计算切纸位置
     *
     * @param byteArrHeigh  数据高度
     * @param quantity      打印份数
     * @param leftDensityMM 左侧接纸位距离 跳纸
     * @param rightCutMM    右侧切纸位距离 跳纸
     */

    @Override
    public int[] computeCutMargins(int byteArrHeigh, int quantity, double leftDensityMM, double rightCutMM) {
        // The mm distances are truncated to ints, and a zero or negative trimming is clamped to 0,
        // so the result is always {0, r, 0, r} with r at least 0.
        int remainingMaterialLength = BitmapFileUtils.getTrimming(quantity, (int) leftDensityMM, (int) rightCutMM, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
        if (remainingMaterialLength <= 0) {
            remainingMaterialLength = 0;
        }
        return new int[]{0, remainingMaterialLength, 0, remainingMaterialLength};
    }


    /**
     * 查询打印进度
     *
     * @param sendCommandDataA0 是否计入超时次数
     * @return 是否结束等待
     */
    @Override
    public synchronized boolean queryProgress(boolean sendCommandDataA0) {
        // Returning true ends the wait at once when the job is already idle or stopped.
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
            return true;
        }
        DebugLogger.debug(TAG, "waitProgress", "开始发送数据a3：" + printState.get());
        // The printer is asked for its printed-page count; the reply is scanned below for a
        // progress frame and then for an error frame.
        byte[] queryPagePrintCount = DataSend.printWaitPageNumber(outputStream, inputStream);
        // 检查是否有异常
        if (queryPagePrintCount == null) {
            // A null reply sets the shared stopped flag and reports error 5632.
            PrinterCommands.stopped = true;
            handleException(new JCPrinter.PrinterException(5632));
        } else if (Arrays.equals(queryPagePrintCount, new byte[30])) {
            //有时数据会全部为空
            this.emptyCount++;
            DebugLogger.debug(TAG, "waitProgress", "emptyCount:" + this.emptyCount);
            // A 30-byte all-zero reply counts as empty; five of them in a row stop the job with
            // 5632 and end the wait.
            if (this.emptyCount >= 5) {
                PrinterCommands.stopped = true;
                handleException(new JCPrinter.PrinterException(5632));
                return true;
            }
        } else {
            // Any non-empty reply restarts the empty count, so only consecutive empty replies add
            // up.
            emptyCount = 0;
        }
        // If the state changed during the query, false is returned without parsing the reply.
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
            return false;
        }
        int colonIndex = DataResloveUtil.getByteIndexOf(queryPagePrintCount, PrinterCommands.PRINT_PROGRESS_RESPONSE);
        if (colonIndex != -1) {
            try {
                // A progress frame starts 0x55 0x55 0xb3, keeps its content length at +3, and must
                // end 0xAA 0xAA at +length+5. With length 8 at index 0, the trailer sits at
                // indices 13 and 14.
                if (queryPagePrintCount[colonIndex] == (byte) 0x55 && queryPagePrintCount[colonIndex + 1] == (byte) 0x55 && queryPagePrintCount[colonIndex + 2] == (byte) 0xb3) {
                    byte contentLength = queryPagePrintCount[colonIndex + 3];
                    int endByteIndex = contentLength + 5 + colonIndex;
                    if (queryPagePrintCount[endByteIndex] != (byte) 0xAA || queryPagePrintCount[endByteIndex + 1] != (byte) 0xAA) {
                        DebugLogger.debug(TAG, "waitProgress", "包不完整：" + ByteUtil.toHexLog(queryPagePrintCount));
                        // An incomplete frame counts as one timeout, but only while printing
                        // (state 1) and when the caller asked for counting.
                        if (printState.get() == 1 && sendCommandDataA0) {
                            timeoutCount++;
                        }
                        return false;
                    }
                    if (queryPagePrintCount.length >= colonIndex + 8) {
                        // The spare packet count is big-endian in bytes +8 and +9; for example,
                        // 0x01 0x20 gives 288.
                        sparePacket = ByteUtil.byte2int(queryPagePrintCount[colonIndex + 8]) << 8;
                        sparePacket += ByteUtil.byte2int(queryPagePrintCount[colonIndex + 9]);
                        DebugLogger.debug(TAG, "waitProgress", "sparePacket is " + sparePacket);
                    }
                    //更新打印页数
                    if (queryPagePrintCount.length >= colonIndex + 6) {
                        // The printed page count comes from +4 (high byte) and +5 (low byte), and
                        // the status code from +6. A change in either resets the timeout count.
                        int printedPage = (queryPagePrintCount[colonIndex + 4] << 8) + ByteUtil.byte2int(queryPagePrintCount[colonIndex + 5]);
                        int statusCode = ByteUtil.byte2int(queryPagePrintCount[colonIndex + 6]);
                        //状态码改变 重置超时计数为0
                        if (statusCode != lastStatusCode) {
                            this.lastStatusCode = statusCode;
                            this.timeoutCount = 0;
                        }
                        if (printedPage != this.lastPage) {
                            //重置超时计数为0
                            this.timeoutCount = 0;
                            DebugLogger.info(TAG, "waitProgress", "page:" + printedPage + "   lastPage:" + lastPage + " byte：" + ByteUtil.toHexLog(queryPagePrintCount));
                            // Each page printed since the last poll consumes one copy of the
                            // current task, lowers totalQuantity and posts one progress event. If
                            // lastPage was 3 and the printer reports 5, two copies are consumed
                            // and two events are posted.
                            int difference = printedPage - lastPage;
                            //修改打印页数
                            this.lastPage = printedPage;
                            DebugLogger.info(TAG, "waitProgress", "   设置lastPage:" + lastPage);
                            if (pagePrintTask != null) {
                                for (int i = 0; i < difference; i++) {
                                    pagePrintTask.consumeOne();
                                    totalQuantity--;
                                    DebugLogger.info(TAG, "waitProgress", "pagePrintTask:" + pagePrintTask.toString());
                                    try {
                                        Thread.sleep(10);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    HashMap<String, Object> params = new HashMap<>();
                                    params.put("time", 0);
                                    postProgressWithExtras(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount(), params);
                                    // A finished task is dropped and the next queued one
                                    // becomes current, under stateLock, which sendPageData also
                                    // holds while queueing a task.
                                    synchronized (stateLock) {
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
                    //记录打印机暂停状态
                    if (queryPagePrintCount.length > colonIndex + 11) {
                        // Byte +11, when present, is kept as the printer's pause state.
                        pauseState = queryPagePrintCount[colonIndex + 11];
                    }
                    // A nonzero byte at +10 is a printer error. It is shifted into the high byte
                    // (0x0e becomes 0x0e00), remapped by reportException, and ends the wait.
                    if (queryPagePrintCount.length >= colonIndex + 10 && queryPagePrintCount[colonIndex + 10] > 0) {
                        reportException(new JCPrinter.PrinterException(queryPagePrintCount[colonIndex + 10] << 8));
                        return true;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // A frame shorter than its offsets throws ArrayIndexOutOfBoundsException, a
                // subclass of IndexOutOfBoundsException. The exception is printed and the
                // error-frame check below still runs.
                e.printStackTrace();
            }
        }
        // An error frame starts 0x55 0x55 0xdb and carries its code at +4. That code is passed to
        // handleException without reportException's remapping, and the wait ends.
        int mantainColonPosition = DataResloveUtil.getByteIndexOf(queryPagePrintCount, PrinterCommands.PRINT_ERROR_RESPONSE);
        if (mantainColonPosition != -1) {
            if (queryPagePrintCount.length > (mantainColonPosition + 4) && queryPagePrintCount[mantainColonPosition] == (byte) 0x55 && queryPagePrintCount[mantainColonPosition + 1] == (byte) 0x55 &&
                    queryPagePrintCount[mantainColonPosition + 2] == (byte) 0xdb) {
                handleException(new JCPrinter.PrinterException(queryPagePrintCount[mantainColonPosition + 4] << 8));
                return true;
            }
        }

        // Each counted poll while printing adds one timeout; once the count passes
        // bufferHeight, the wait aborts with error 5644.
        if (printState.get() == 1 && sendCommandDataA0) {
            timeoutCount++;
        }
        //超时次数超过上限，抛出打印机异常
        if (timeoutCount > bufferHeight) {
            DebugLogger.debug(TAG, "waitProgressAlways", "超时抛出异常：");
            PrinterCommands.stopped = true;
            // The limit ends the wait by throwing rather than returning, so the caller receives
            // 5644 as an exception; the stopped flag is set first.
            throw new JCPrinter.PrinterException(5644);
        }
        return false;
    }

    /**
     * 向用户报告异常
     *
     * @param exception 打印机异常
     */
    @Override
    public void reportException(JCPrinter.PrinterException exception) {
        // Three printer codes are renamed before the shared handler runs: 0x0e00 to 0x0d00, 0x0f00
        // to 0x0c00, and 0x0a00 to 0x1400. Any other code passes through unchanged.
        switch (exception.errorCode) {
            case 0x0e00:
                exception.errorCode = 0x0d00;
                break;
            case 0x0f00:
                exception.errorCode = 0x0c00;
                break;
            case 0x0a00:
                exception.errorCode = 0x1400;
                break;
        }
        handleException(exception);
    }

    @Override
    public int getMaxWidth() {
        // 672 dots at 11.81 dots per mm is about 56.9 mm of printable width.
        return 84 * 8;
    }

    @Override
    public float getDotsPerMm() {
        // 11.81 dots per mm is 300 dots per inch.
        return 11.81F;
    }


}

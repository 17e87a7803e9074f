/*
 * Singleton print task for a printer that can write RFID data per label. sendPageInfo sends one
 * page as start, size, optional RFID payload, data and end, and checks printState under stateLock
 * both before and after the data. queryProgress polls the printer for a progress packet and uses
 * it to advance lastPage and the queued page tasks. It posts progress with any RFID read back, and
 * turns error bytes, repeated empty replies and stalls into printer exceptions. reportException
 * remaps some status codes before passing them to handleException.
 */
package com.melbebex.www.jcprintersdk;

import android.os.SystemClock;
import android.text.TextUtils;

import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.DataResloveUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

/**
 * RFID打印任务类，继承自ProtocolV3PrinterTask，专门处理RFID标签的打印任务。
 * 该类实现了RFID相关的数据写入、页面信息发送、进度查询等功能。
 */
public class RfidPrintTask extends ProtocolV3PrinterTask {

    // 单例实例
    public static volatile RfidPrintTask instance;

    // 获取类的单例实例的方法
    public static RfidPrintTask getInstance() {
        // 检查实例是否为null
        if (instance == null) {
            // 同步块，确保多线程环境下实例的唯一性
            synchronized (RfidPrintTask.class) {
                // 再次检查实例是否为null
                if (instance == null) {
                    // 创建实例
                    instance = new RfidPrintTask();
                }
            }
        }
        // 返回实例
        return instance;
    }

    /**
     * 写入RFID数据到打印机
     *
     * @param data 需要写入的RFID数据
     */
    public final void writeRfid(byte[] data) {
        DebugLogger.debug("B32V3PrintTask", "sendWriteRFID", ByteUtil.toHexLog(data));
        try {
            // Only -3 and 0 are told apart: -3 throws PrinterException(5120) and 0 returns. Any
            // other result, or an IOException, falls through to the failure log and returns
            // normally, so the page goes on without the RFID write.
            int ret = DataSend.sendWriteRFID(data, outputStream, inputStream);
            if (ret == -3) {
                // 如果返回值为-3，抛出打印机异常
                throw new JCPrinter.PrinterException(5120);
            } else if (ret == 0) {
                // 如果返回值为0，表示写入成功
                DebugLogger.debug("B32V3PrintTask", "sendWriteRFID", "success");
                return;
            }
        } catch (IOException ignored) {
        }
        // 如果写入失败，记录错误日志
        DebugLogger.debug("B32V3PrintTask", "sendWriteRFID", "fail");
    }

    /**
     * 发送页面信息到打印机
     *
     * @param print 页面打印任务对象
     */
    @Override
    public void sendPageInfo(PagePrintTask print) {
        synchronized (stateLock) {
            // 记录日志，表示已获取到打印锁
            DebugLogger.debug("B32V3PrintTask", "sendPageInfo", "获得printLock锁");

            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                // 打印状态为0、3或4时记录日志并返回
                DebugLogger.debug("B32V3PrintTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            // 发送页面开始命令
            sendPageStart();
            // 发送页面大小信息
            sendPageSize(print);

            // RFID数据非空且设备类型为2050或2052时，写入RFID数据
            if (print.payload != null && print.payload.length > 0 && (2050 == JCPrinter.printerType || 2052 == JCPrinter.printerType)) {
                writeRfid(print.payload);
            }
        }

        // 发送打印数据
        sendPrintData((PageData) print.pageData);

        // stateLock is not held while page data is sent, so other code locking it can run in the
        // meantime; the state is checked again here, so a page stopped during the transfer gets no
        // end command.
        synchronized (stateLock) {
            // 再次检查打印状态
            if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
                // 打印状态为0、3或4时记录日志并返回
                DebugLogger.debug("B32V3PrintTask", "sendPageInfo", "state： " + printState.get());
                return;
            }
            // 发送页面结束命令
            sendEndPage();
        }
    }

    /**
     * 计算切割边距
     *
     * @param mode  打印模式
     * @param flag  业务标识
     * @param statX 起始X坐标
     * @param endX  结束X坐标
     * @return 返回计算后的边距数组
     */
    @Override
    public int[] computeCutMargins(int mode, int flag, double statX, double endX) {
        // The double bounds are truncated to int and trimmed on both sides into slots 1 and 3.
        // Slots 0 and 2 get mm2Pix of getScale(mode), which is 1 mm in mode 2 and 0 mm in any
        // other mode.
        final int side = BitmapFileUtils.getTrimming(flag, (int) statX, (int) endX, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
        if (side > 0) {
            return new int[]{mm2Pix(getScale(mode)), side, mm2Pix(getScale(mode)), side};
        } else {
            return new int[]{mm2Pix(getScale(mode)), 0, mm2Pix(getScale(mode)), 0};
        }
    }

    /**
     * 查询打印进度
     *
     * @param always 是否持续查询
     * @return 返回查询结果
     */
    @Override
    public synchronized boolean queryProgress(boolean always) {
        // The method is synchronized on the task, so polls never overlap; in states 0, 3 and 4 the
        // poll counts as done without querying.
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
            // 打印状态为0、3或4时直接返回true
            return true;
        }
        DebugLogger.debug("B32V3PrintTask", "waitProgress", "开始发送数据a3");
        // 发送查询打印进度命令
        byte[] bytes = DataSend.printWaitPageNumber(outputStream, inputStream);

        // 检查返回的字节数组
        if (bytes == null) {
            PrinterCommands.stopped = true;
            // 如果返回数组为空，上报打印机异常
            handleException(new JCPrinter.PrinterException(5632));
        } else if (Arrays.equals(bytes, new byte[30])) {
            // 如果返回数组全为0，记录空数据次数
            emptyCount++;
            DebugLogger.debug("B32V3PrintTask", "waitProgress", "emptyCount:" + emptyCount);
            // emptyCount counts consecutive all-zero 30-byte replies, because any other reply
            // resets it below; the fifth such reply in a row stops output and ends the poll.
            if (emptyCount >= 5) {
                // 如果连续5次返回空数据，上报打印机异常
                PrinterCommands.stopped = true;
                handleException(new JCPrinter.PrinterException(5632));
                return true;
            }
        } else {
            emptyCount = 0;
        }

        // If the state turned to 0, 3 or 4 while the reply was awaited, the poll ends with false
        // and the reply is not parsed.
        if (printState.get() == 0 || printState.get() == 3 || printState.get() == 4) {
            // 再次检查打印状态
            return false;
        }

        // 解析返回的字节数组，获取页计数状态信息
        int index = DataResloveUtil.getByteIndexOf(bytes, PrinterCommands.PRINT_PROGRESS_RESPONSE);
        if (index != -1) {
            // Any read past the end of the reply inside this block throws
            // IndexOutOfBoundsException, which is swallowed, and parsing moves on to the
            // error-packet check.
            try {
                // A progress packet starts with 'U','U',0xB3, holds a length at start + 3 and must
                // end with 0xAA,0xAA at start + len; e.g. a length byte of 10 gives len = 15 and
                // the end marker at start + 15 and start + 16.
                if (bytes[index] == 'U' && bytes[index + 1] == 'U' && bytes[index + 2] == (byte) 0xB3) {
                    int start = index;
                    int len = bytes[start + 3] + 5;

                    if (bytes[start + len] != (byte) 0xAA || bytes[start + len + 1] != (byte) 0xAA) {
                        // 如果返回的数组不完整，记录日志并返回false
                        DebugLogger.debug("B32V3PrintTask", "waitProgress", "包不完整：" + ByteUtil.toHexLog(bytes));
                        // A cut-off packet counts toward the timeout only while the state is 1 and
                        // always is set.
                        if (printState.get() == 1 && always) {
                            timeoutCount++;
                        }
                        return false;
                    }

                    // 获取剩余包数
                    if (bytes.length >= start + 8) {
                        // Big-endian count from bytes start + 8 and start + 9; e.g. 0x01, 0x2C
                        // gives 256 + 44 = 300.
                        sparePacket = ByteUtil.byte2int(bytes[start + 8]) << 8;
                        sparePacket += ByteUtil.byte2int(bytes[start + 9]);
                        DebugLogger.debug("B32V3PrintTask", "waitProgress", "sparePacket is " + sparePacket);
                    }

                    // 获取页码和打印状态
                    if (bytes.length >= start + 6) {
                        // Page counter from start + 4 (high) and start + 5 (low), e.g. 0x00, 0x05
                        // gives page 5. A change in either the status byte r1 or the page resets
                        // timeoutCount, so the timeout counts only polls without any change.
                        int page = (bytes[start + 4] << 8) + ByteUtil.byte2int(bytes[start + 5]);
                        int r1 = ByteUtil.byte2int(bytes[start + 6]);
                        if (r1 != lastStatusCode) {
                            lastStatusCode = r1;
                            timeoutCount = 0;
                        }
                        if (page != lastPage) {
                            timeoutCount = 0;
                            DebugLogger.info("B32V3PrintTask", "waitProgress", "page:" + page + "   lastPage:" + lastPage + " byte：" + ByteUtil.toHexLog(bytes));

                            // consumeOne runs and totalQuantity drops once per page the printer
                            // advanced; e.g. going from lastPage 3 to page 5 does this twice,
                            // while a lower page just moves lastPage back with no iterations.
                            int offset = page - lastPage;
                            lastPage = page;
                            DebugLogger.info("B32V3PrintTask", "waitProgress", "   设置lastPage:" + lastPage);

                            if (pagePrintTask != null) {
                                for (int i = 0; i < offset; i++) {
                                    pagePrintTask.consumeOne();
                                    totalQuantity--;
                                    DebugLogger.info("B32V3PrintTask", "waitProgress", "pagePrintTask:" + pagePrintTask.toString());
                                    SystemClock.sleep(10);
                                    HashMap<String, Object> extras = new HashMap<>();
                                    extras.put("time", 0);
                                    if (2050 == JCPrinter.printerType || 2052 == JCPrinter.printerType) {
                                        // 设备类型为2050或2052时，extras中附带rfid
                                        byte length = bytes[start + 12];
                                        // The RFID block is a length byte at start + 12 followed
                                        // by that many bytes from start + 13, and it is read only
                                        // if the reply extends past start + 12 + length + 1; e.g.
                                        // length 12 needs bytes.length > start + 25. Length bytes
                                        // of 0x80 and up are negative in Java and are skipped.
                                        if (length > 0 && bytes.length > start + 12 + length + 1) {
                                            String rfids = ByteUtil.convertRFIDBytesToString(Arrays.copyOfRange(bytes, start + 13, start + 13 + length));
                                            DebugLogger.info("B32V3PrintTask", "waitProgress", "   rfids:" + rfids);
                                            if (!TextUtils.isEmpty(rfids)) {
                                                extras.put("rfid", rfids);
                                                extras.put("carbonUsed", ((PageData) pagePrintTask.pageData).heightMm);
                                            }
                                        }
                                    }
                                    // Fires once per consumed page with time 0 and, when an RFID
                                    // string was read, that string and the current page's
                                    // heightMm.
                                    postProgressWithExtras(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount(), extras);

                                    // A finished task is dropped and the next queued one becomes
                                    // current, under stateLock, which sendPageData also holds
                                    // while queueing a task.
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

                    // 获取暂停状态
                    if (bytes.length >= start + 11) {
                        pauseState = bytes[start + 11];
                    }

                    // 获取状态码
                    if (bytes.length >= start + 10 && bytes[start + 10] > 0) {
                        // A positive error byte at start + 10 is shifted into the high byte and
                        // goes through reportException; e.g. 0x0E gives 3584, which is remapped to
                        // 3328, and the poll ends with true.
                        reportException(new JCPrinter.PrinterException(bytes[start + 10] << 8));
                        return true;
                    }
                }
            } catch (IndexOutOfBoundsException ignored) {
            }
        }

        // 检查应答中是否带有错误包
        index = DataResloveUtil.getByteIndexOf(bytes, PrinterCommands.PRINT_ERROR_RESPONSE);
        // An error packet starting 'U','U',0xDB carries its code at index + 4, and that code goes
        // straight to handleException without the reportException remapping.
        if (index != -1 && bytes.length > index + 4) {
            if (bytes[index] == 'U' && bytes[index + 1] == 'U' && bytes[index + 2] == (byte) 0xDB) {
                handleException(new JCPrinter.PrinterException(bytes[index + 4] << 8));
                return true;
            }
        }

        if (printState.get() == 1 && always) {
            // 如果打印状态为1且需要持续查询，增加超时计数
            timeoutCount++;
        }

        // Once timeoutCount exceeds bufferHeight, output is stopped and PrinterException 5644 is
        // thrown out of the poll instead of being passed to handleException.
        if (timeoutCount > bufferHeight) {
            DebugLogger.debug("B32V3PrintTask", "waitProgressAlways", "超时抛出异常：");
            PrinterCommands.stopped = true;
            throw new JCPrinter.PrinterException(5644);
        }

        return false;
    }

    /**
     * 报告异常状态
     *
     * @param e 打印机异常对象
     */
    @Override
    public void reportException(JCPrinter.PrinterException e) {
        // Each code is remapped at most once because every case breaks: 4352 becomes 3840 and does
        // not go on to 3072, and unlisted codes pass through unchanged.
        switch (e.errorCode) {
            // 根据错误码映射到不同的错误码
            case 4352:
                e.errorCode = 3840;
                break;
            case 3584:
                e.errorCode = 3328;
                break;
            case 3840:
                e.errorCode = 3072;
                break;
            case 2560:
                e.errorCode = 5120;
                break;
        }
        handleException(e);
    }


    @Override
    public int getMaxWidth() {
        // At 11.81 dots per mm, this 864-dot limit is about 73 mm.
        return 864;
    }

    /**
     * The millimetre value that computeCutMargins converts with mm2Pix for slots 0 and 2 of its
     * result.
     */
    public double getScale(int mode) {
        if (mode == 2) {
            return 1;
        }
        return 0;
    }

    @Override
    public float getDotsPerMm() {
        return 11.81f;
    }
}

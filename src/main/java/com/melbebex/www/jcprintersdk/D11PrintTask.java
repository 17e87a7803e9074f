/*
 * Singleton print task that reads the printer's response bytes to track progress and faults.
 * readPrintQuantity waits for input, turns any of eight abnormal responses into an exception and
 * otherwise parses a page count. cancelJob and endPrintWaitPage exchange cancel and end
 * instructions, count progress replies on pagePrintTask and report them. The shared printState
 * decides when waiting stops: 4 ends a wait at once, and 2 or 3 end it when the stream is empty.
 * cancelJob holds lock for the whole exchange.
 */
package com.melbebex.www.jcprintersdk;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataGenerator;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.BitmapFileUtils;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * D11 打印任务类
 */
public class D11PrintTask extends PrintTask2 {
    public static volatile D11PrintTask instance;

    public static D11PrintTask getInstance() {
        if (instance == null) {
            synchronized (D11PrintTask.class) {
                if (instance == null) {
                    instance = new D11PrintTask();
                }
            }
        }
        return instance;
    }

    @Override
    public int readPrintQuantity(InputStream inputStream) {
        try {
            waitForData(inputStream, 0, 0);
            // If waitForData returned because of printState with nothing to read, data is empty
            // and checkPrintQuantity returns -1.
            byte[] data = new byte[inputStream.available()];
            DataSend.readData(inputStream, data);

            // Abnormal responses are tried in order 1 to 8 and the first one found wins. Its
            // number shifted left eight bits is the error code, so response 3 gives 768.
            for (int i = 1; i <= 8; i++) {
                byte[] errorResponse = DataGenerator.generateAbnormalResponse(i);
                if (DataCheck.isContainData(data, errorResponse)) {
                    PrinterCommands.stopped = true;
                    printState.set(4);
                    int abnormalType = i;
                    throw new JCPrinter.PrinterException(abnormalType << 8);
                }
            }
            return checkPrintQuantity(data);
        } catch (IOException e) {
            throw new JCPrinter.PrinterException(5632);
        }
    }

    @Override
    public boolean cancelJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        DebugLogger.debug(D11PrintTask.class.getSimpleName(), "cancelJob", "begin");

        boolean endResult = false;
        try {
            // State 3 is set under lock before the exchange, and waitForData treats it as a reason
            // to stop waiting on an empty stream.
            synchronized (lock) {
                printState.set(3);
                DataSend.sCancelJob = true;
                try {
                    endResult = endPrintWaitPage(outputStream, inputStream);
                } catch (Exception e) {
                    DebugLogger.debug("D11PrintTask", "cancelJob", "取消任务结束和等待页码抛出异常Constant.ErrorCode.COMMUNICATION_EXCEPTION");
                    throw new JCPrinter.PrinterException(5632);
                }

            }
        } finally {
            // 清空状态
            DataProcess.setIgnoredErrors(new byte[]{});
            pagePrintTask = null;

            PrintEnableState.getInstance().setEnabled(true);
            DebugLogger.debug(D11PrintTask.class.getSimpleName(), "cancelJob", "end");
        }

        return endResult;
    }

    @Override
    public boolean endJob(OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        // Page numbering restarts at 1 before the common end-of-job handling.
        pageIndex = 1;
        return super.endJob(outputStream, inputStream, callback);
    }

    @Override
    public void sendPageStart() {
        int ret = DataSend.printPageStartInstructionSend(outputStream, inputStream, 0x10);

        if (ret != 0) {
            printState.set(4);
            throw new JCPrinter.PrinterException(5637);
        }
        DebugLogger.info("D11PrintTask", "sendPageStart", "页开始成功");
    }

    @Override
    public void sendPrintData() {
        // jobInfo is passed as the version string. Only results -3 and -1 abort, using the result
        // itself as the error code.
        int ret = sendAllowPrintClearIfSupported(jobInfo, outputStream, inputStream, callback);
        if (ret == -3 || ret == -1) {
            throw new JCPrinter.PrinterException(ret);
        }
    }

    /**
     * 等待数据
     *
     * @param inputStream 输入流
     * @param count 已等待的次数
     * @param availableCount 当前可读取的字节数
     * @throws IOException
     */
    private void waitForData(InputStream inputStream, int count, int availableCount) throws IOException {
        int sleepCount = count;
        int available = availableCount;

        // Polls every 10 ms until bytes arrive, and an interrupted sleep just repeats the poll.
        // More than 1000 empty polls, about 10 seconds, throw 5644, which leaves the try because
        // only InterruptedException is caught.
        while (available == 0) {
            int ps = printState.get();
            if (ps == 4) {
                break;
            }
            available = inputStream.available();
            //取消打印的时候 为了不跳过取消回调，来这里判断一下异常，不进入超时逻辑
            if (available == 0 && (ps == 2 || ps == 3)) {
                break;
            }
            sleepCount++;
            try {
                if (sleepCount > 1000) {
                    throw new JCPrinter.PrinterException(5644);
                }
                Thread.sleep(10);
            } catch (InterruptedException e) {
                continue;
            }
        }
    }

    @Override
    public int checkPrintQuantity(byte[] data) {
        DebugLogger.info("D11PrintTask", "checkPrintQuantity", "SDK-功能测试-解析页码数据-数据为:" + ByteUtil.toHexLog(data));
        // The page number is the big-endian 16-bit value at offsets 4 and 5 after the progress
        // response: bytes 0x01 and 0x2C give 300. A missing or truncated response returns -1.
        int index = indexOf(data, PrinterCommands.PRINT_PROGRESS_RESPONSE, 0, data.length);
        int value = -1;
        if (index != -1 && index + 5 < data.length) {
            value = ByteUtil.byte2int(data[index + 4]) * 256 + ByteUtil.byte2int(data[index + 5]);
        }
        DebugLogger.info("D11PrintTask", "checkPrintQuantity", "SDK-功能测试-解析页码数据-解析完成页码为:" + value);
        return value;
    }

    @Override
    public int sendAllowPrintClearIfSupported(String version, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        int ret = 0;
        // A version below 3 skips the instruction and reports 0; a version that is not a number
        // makes Double.parseDouble throw.
        if (Double.parseDouble(version) >= 3) {
            ret = DataSend.allowPrintClearInstructionSend(outputStream, inputStream, callback);
        }
        return ret;
    }

    /**
     * Forward search from index for the first full match of pattern that ends at or before length,
     * with length capped at the buffer size. Null or empty inputs return -1.
     */
    @Override
    public int indexOf(byte[] buffer, byte[] pattern, int index, int length) {
        if (buffer == null || pattern == null) {
            return -1;
        }

        if (buffer.length == 0 || pattern.length == 0) {
            return -1;
        }

        if (length > buffer.length) {
            length = buffer.length;
        }
        int i = index;
        while (i < length) {
            if (buffer[i] == pattern[0] && (i + pattern.length) <= length) {
                int j = 1;
                while (j < pattern.length && buffer[i + j] == pattern[j]) {
                    j++;
                }
                if (j == pattern.length) {
                    return i;
                }
            }
            i++;
        }

        return -1;
    }

    @Override
    public boolean endPrintWaitPage(OutputStream outputStream, InputStream inputStream) throws InterruptedException {
        DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "begin");

        boolean isCancel = false;
        // Up to two cancel instructions are sent. A progress reply in either answer counts one
        // printed page, and a cancel reply whose byte at offset 4 is 0x01 ends the attempts early.
        for (int i = 0; i < 2; i++) {
            byte[] endCommand = DataSend.printCancelInstructionSendWaitPageNumber(outputStream, inputStream);
            if (endCommand != null) {
                int index = indexOf(endCommand, PrinterCommands.PRINT_PROGRESS_RESPONSE, 0, endCommand.length);
                // 刷页码
                if (index != -1 && endCommand[index] == (byte) 0x55 && endCommand[index + 1] == (byte) 0x55 && endCommand[index + 2] == (byte) 0xE0) {
                    pagePrintTask.consumeOne();
                    DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "onProgress:" + pagePrintTask.getPrintedCount());
                    postProgress(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount());
                }

                int index2 = indexOf(endCommand, PrinterCommands.CANCEL_RESPONSE_HEAD, 0, endCommand.length);
                // If the reply is too short to hold offset 4, the ArrayIndexOutOfBoundsException
                // is caught and logged, and the next attempt proceeds.
                try {
                    // 取消:55 55 d0 01
                    if (index2 != -1 && (endCommand[index2] == (byte) 0x55) && (endCommand[index2 + 1] == (byte) 0x55) && (endCommand[index2 + 2] == (byte) 0xD0)) {
                        if (endCommand[index2 + 4] == 0x01) {
                            isCancel = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The end sequence runs even when cancel was not confirmed.
        if (!isCancel) {
            DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "取消失败:");
        }
        boolean isEnd = false;
        // Polls the end instruction up to 100 times with a 100 ms sleep before each, about 10
        // seconds in total. Progress replies are counted the same way as above, and polling stops
        // on an end reply with 0x01 at offset 4.
        for (int k = 0; k < 100; k++) {
            Thread.sleep(100);
            byte[] commandData = DataSend.printEndInstructionSendWaitPageNumber(outputStream, inputStream);
            if (commandData != null) {
                int index = indexOf(commandData, PrinterCommands.PRINT_PROGRESS_RESPONSE, 0, commandData.length);
                int index4 = indexOf(commandData, PrinterCommands.END_RESPONSE_HEAD, 0, commandData.length);
                // 刷页码
                if (index != -1 && commandData[index] == (byte) 0x55 && commandData[index + 1] == (byte) 0x55 && commandData[index + 2] == (byte) 0xE0) {
                    pagePrintTask.consumeOne();
                    DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "onProgress:" + pagePrintTask.getPrintedCount());
                    postProgress(pagePrintTask.getPageIndex(), pagePrintTask.getPrintedCount());
                }

                // 完成:55 55 f4 01
                if (index4 != -1 && (commandData[index4] == (byte) 0x55) && (commandData[index4 + 1] == (byte) 0x55) && (commandData[index4 + 2] == (byte) 0xF4)) {
                    if (index4 + 4 < commandData.length && commandData[index4 + 4] == 0x01) {
                        isEnd = true;
                        break;
                    }
                }
            }
        }
        if (!isEnd) {
            DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "end");
            // A timeout is reported through callback with 5632 unless the state is already 4, and
            // the method returns false.
            if (printState.get() != 4) {
                callback.onError(5632, printState.get());
            }
            return false;
        }
        DebugLogger.debug("D11PrintTask", "endPrintWaitPage", "end");
        return true;
    }

    @Override
    public int[] computeCutMargins(int orientation, int rotate, double width, double height) {
        // Both sides get the same trim: a positive value goes to bottom and right, while zero or
        // negative gives all-zero margins.
        int markDot = BitmapFileUtils.getTrimming(rotate, (int) width, (int) height, BitmapFileUtils.CUTTING_POSITION_BOTH_SIDES, getMaxWidth());
        if (markDot > 0) {
            int markTop = 0;
            int markBottom = markDot;
            int markLeft = 0;
            int markRight = markDot;
            return new int[] {markTop, markBottom, markLeft, markRight};
        } else {
            return new int[] {0, 0, 0, 0};
        }
    }

    @Override
    public int getMaxWidth() {
        // 96 dots at 8 dots per mm is a 12 mm print width.
        return 96;
    }

    @Override
    public float getDotsPerMm() {
        return 8.0F;
    }

    @Override
    public void setTotalQuantityOfPrints(int total) {
    }
}

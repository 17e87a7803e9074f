/*
 * Drives the sending of pages to the printer over the task's input and output streams. printPage
 * holds stateLock, starts the job when printState is 0, and then, for each page, sends page start,
 * size, print data and page end. It then blocks in waitForProgress until the printer reports a new
 * page count. sendPrintData writes each line's chunks and has checkLine confirm them, resending
 * them on request. Failures throw PrinterException, which printPage catches by setting printState
 * to 4 and calling handleException.
 */
package com.melbebex.www.jcprintersdk;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataProcess;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public abstract class BasePrintTask extends AbstractPrintTask {

    /**
     * Last page count reported by the printer; new progress is measured as the difference from it.
     * It is reset to 0 in startJob and when printPage starts a job.
     */
    public int lastPage=0;
    /**
     * Consecutive all-zero replies within one waitForProgress call; reaching MAX_EMPTY_READ_CYCLE
     * aborts the job.
     */
    public int emptyResponseCount = 0;
    private static final int MAX_EMPTY_READ_CYCLE = 5;

    public void sendPageHeight(PageData pageData) {
        if(DataSend.sendPageSize(pageData.height, pageData.width, outputStream, inputStream, callback)!=0){
            throw new JCPrinter.PrinterException(5642);
        }
    }

    @Override
    public void sendPrintData(PageData pageData){
        int pageHeight = pageData.height;
        DebugLogger.debug(AbstractPrintTask.class.getSimpleName(),"sendPrintData","pageHeight is "+ pageHeight);
        int chunkProcess=1;
        for(PageData.PageLine line: pageData.pages){
            for(PageData.PageChunk chunk:line.blocks){
                writeDataToChannel(chunk);
            }
            // While the remaining height is at least chunkHeight, line n reports n*200 (200, 400,
            // ...); once it is smaller, the full page height is reported. checkLine returns only 1
            // or throws, so the remaining height shrinks by chunkHeight after every line.
            int resultCode = checkLine(pageHeight<AbstractPrintTask.chunkHeight?pageData.height:chunkProcess * 200,line);
            if(resultCode==1){
                pageHeight = pageHeight-AbstractPrintTask.chunkHeight;
            }
            chunkProcess++;
        }
    }
    /**
     * 设置总份数
     *
     * @param totalQuantityOfPrints 总份数
     */
    @Override
    public void setTotalQuantityOfPrints(int totalQuantityOfPrints) {

    }

    @Override
    public void printPage() {
        try {
            DataProcess.setIgnoredErrors(new byte[0]);
            if (isPrinterIdleNotify()) {
                PrintEnableState.getInstance().setEnabled(false);
            }
            // The page loop runs while holding stateLock, which waitForProgress needs for its
            // stateLock.wait call.
            synchronized (stateLock) {
                if (printState.get() == 0) {
                    // Only printState 0 triggers the start command and a reset of lastPage; a call
                    // in state 1 goes straight to the page loop.
                    sendStartJob();
                    lastPage = 0;
                }
                // 循环发送打印页
                while (!pagePrintTask.isFinished() && printState.get() == 1) {
                    DebugLogger.debug("ProtocolV2PrinterTask", "printPage", "send PageData begin");
                    sendPageStart();
                    sendPageHeight(currentPage);
                    sendPrintData(currentPage);
                    sendEndPage();
                    // Blocks until the printer reports a changed page count, which advances
                    // pagePrintTask; it returns early if printState becomes 2 or 3.
                    waitForProgress();
                    DebugLogger.debug("ProtocolV2PrinterTask", "printPage", "send PageData end, state:" + printState.get());
                }
            }
        } catch (JCPrinter.PrinterException e) {
            printState.set(4);
            handleException(e);
        } finally {
            try {
                synchronized (stateLock) {
                    stateLock.wait(10);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        DebugLogger.debug("ProtocolV2PrinterTask", "printPage", "end state:" + printState);
    }

    private static final int maxCycle = 300;

    /**
     * Returns true once a progress reply shows a page count different from lastPage, and false if
     * printState turns 2 or 3. It throws PrinterException 5644 on a null reply, on five empty
     * replies in a row, or after 300 polls with no change. The caller must hold stateLock, because
     * the method calls stateLock.wait.
     */
    public boolean waitForProgress() {
        emptyResponseCount = 0;
        for (int i = 0; i < maxCycle; i++) {
            byte[] receiveData = DataSend.printWaitPageNumber(outputStream, inputStream);
            if (receiveData == null) {
                PrinterCommands.stopped = true;
                printState.set(4);
                throw new JCPrinter.PrinterException(5644);
            }
            // A 30-byte all-zero reply counts as empty; any other reply resets the count.
            if (Arrays.equals(receiveData, new byte[30])) {
                emptyResponseCount++;
                if (emptyResponseCount == MAX_EMPTY_READ_CYCLE) {
                    PrinterCommands.stopped = true;
                    printState.set(4);
                    throw new JCPrinter.PrinterException(5644);
                }
            } else {
                emptyResponseCount = 0;
                if (printState.get() == 2 || printState.get() == 3) {
                    return false;
                }
                // Error replies are checked before progress replies. If the error pattern is found
                // but its header bytes differ, the reply is neither thrown nor read as progress.
                int errorIndex = indexOf(receiveData, PrinterCommands.PRINT_ERROR_RESPONSE);
                if (errorIndex != -1) {
                    if (receiveData[errorIndex] == 0x55 && receiveData[errorIndex + 1] == 0x55 && receiveData[errorIndex + 2] == (byte) 219) {
                        PrinterCommands.stopped = true;
                        printState.set(4);
                        if (errorIndex + 4 < receiveData.length) {
                            // The error code is the byte four past the match shifted left by 8, so
                            // 0x02 gives 512. A reply too short for that byte throws 5644 instead.
                            throw new JCPrinter.PrinterException(receiveData[errorIndex + 4] << 8);
                        } else {
                            throw new JCPrinter.PrinterException(5644);
                        }
                    }
                } else {
                    int progressIndex = indexOf(receiveData, PrinterCommands.PRINT_PROGRESS_RESPONSE);
                    if (progressIndex != -1 && receiveData[progressIndex] == 0x55 && receiveData[progressIndex + 1] == 0x55 && receiveData[progressIndex + 2] == (byte) 0xB3 && receiveData.length >= 6) {
                        // The page count is read big-endian from bytes 4 and 5 past the match, so
                        // 0x00 0x03 gives 3.
                        int page = (receiveData[progressIndex + 4] << 8) + ByteUtil.byte2int(receiveData[progressIndex + 5]);
                        if (page != lastPage) {
                            DebugLogger.info("ProtocolV2PrinterTask", "waitProgress", "page:" + page + "   lastPage:" + lastPage);
                            // If lastPage is 1 and page 3 arrives, two pages are consumed and
                            // progress is posted twice.
                            int incrCount = page - lastPage;
                            lastPage = page;
                            for (int j = 0; j < incrCount; j++) {
                                pagePrintTask.consumeOne();
                                postProgress(pagePrintTask.getPageIndex(),pagePrintTask.getPrintedCount());
                            }
                            try {
                                stateLock.wait(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            return true;
                        }
                    }
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        PrinterCommands.stopped = true;
        printState.set(4);
        throw new JCPrinter.PrinterException(5644);
    }


    /**
     * 找到byte数组中匹配pattern字符串的索引，找不到返回-1
     */
    public static int indexOf(byte[] data, byte[] pattern) {
        if (data == null || pattern == null || data.length == 0 || pattern.length == 0) {
            return -1;
        }
        int end = data.length;
        for (int i = 0; i < end; i++) {
            // A match is accepted only when at least one data byte follows it, which also keeps
            // data[i + j] in range.
            if (data[i] == pattern[0] && i + pattern.length < end) {
                int j;
                for (j = 1; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        break;
                    }
                }
                if (j == pattern.length) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void startJob(@NonNull PrintCallback callback, InputStream inputStream, OutputStream outputStream) {
        // The reported page count is reset before the base class starts the job, so a new job's
        // progress is counted from 0.
        this.lastPage=0;
        DebugLogger.debug("ProtocolV2PrinterTask","sendPrintData","lastPage ="+lastPage);
        super.startJob(callback, inputStream, outputStream);
    }

    /**
     * 检查打印数据是否执行成功
     * @return int  返回1表示正确，3表示重新发送
     */
    public final int checkLine(int progressCurrent, PageData.PageLine pageLine) {
        // Up to 10 checks run. Result 1 returns, result 3 rewrites all of the line's chunks before
        // the next check, and any other result simply checks again. Ten checks without a 1 fail
        // the job with PrinterException 1539.
        for (int i = 0; i < 10; i++) {
            int result=DataCheck.printCheckDataDataResend(outputStream,inputStream,progressCurrent, printState.get() == 0);
            DebugLogger.info("ProtocolV2PrinterTask","sendPrintData","result:"+result);
            if(result==1){
                return 1;
            }
            if(result==3){
                for(PageData.PageChunk chunk:pageLine.blocks){
                    writeDataToChannel(chunk);
                }
            }
        }
        throw new JCPrinter.PrinterException(1539);
    }

}

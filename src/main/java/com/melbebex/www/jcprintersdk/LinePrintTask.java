/*
 * Singleton print task that writes page chunks to the printer and paces them: after each chunk is
 * written it sleeps for a delay read from that chunk's own bytes. It sends the allow-print-clear
 * instruction on every call, whatever the print type.
 */
package com.melbebex.www.jcprintersdk;

import android.os.SystemClock;

import com.melbebex.www.jcprintersdk.callback.PrintCallback;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;
import com.melbebex.www.jcprintersdk.util.ByteUtil;
import com.melbebex.www.jcprintersdk.util.LogFileUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 使用打印命令和数据打印标签
 */
public class LinePrintTask extends PrintTask2 {
    /*单例对象*/
    public static volatile LinePrintTask instance;

    /**
     * Double-checked locking: the volatile field lets the first, unlocked check see a fully built
     * instance, and the lock lets only one thread create it.
     */
    public static LinePrintTask getInstance() {
        if (instance == null) {
            synchronized (LinePrintTask.class) {
                if (instance == null) {
                    instance = new LinePrintTask();
                }
            }
        }
        return instance;
    }

    /**
     * 发送允许打印清除命令
     *
     * @param printType    打印类型
     * @param outputStream SPP IO output
     * @param inputStream  SPP IO Inputstream
     * @return 命令发送结果
     */
    @Override
    public int sendAllowPrintClearIfSupported(String printType, OutputStream outputStream, InputStream inputStream, PrintCallback callback) {
        return DataSend.allowPrintClearInstructionSend(outputStream, inputStream, callback);
    }

    /**
     * 根据数据块中的长度字节计算发送后的等待时间（毫秒）
     */
    public final long getDelayMillis(PageData.PageChunk pageChunk) {
        long delay;
        // When byte 2 of the chunk is 0x84 the delay value is read from byte 6, otherwise from
        // byte 9.
        if (pageChunk.data[2] == (byte) 0x84) {
            delay = ByteUtil.byte2int(pageChunk.data[6]);
        } else {
            delay = ByteUtil.byte2int(pageChunk.data[9]);
        }
        // Values other than 1 are halved with integer division and then 1 is added: 10 gives 6, 7
        // gives 4, and 0 gives 1.
        if (delay != 1) {
            delay = delay / 2 + 1;
        }
        return delay;
    }

    /**
     * 发送页面块
     *
     */
    @Override
    public void writeDataToChannel(PageData.PageChunk pageChunk) {
        try {
            DataSend.writeData(outputStream, pageChunk.data);
            long delay = getDelayMillis(pageChunk);
            // The pause runs only after a successful write, so each chunk gets its own wait before
            // the next chunk can be written.
            SystemClock.sleep(delay);
        } catch (IOException e) {
            // Any IOException from the write is logged and rethrown as PrinterException 5632, so
            // the sleep is skipped.
            LogFileUtils.w("B16PrintTask", "exception in LineData " + e.getMessage());
            throw new JCPrinter.PrinterException(5632);
        }
    }

}

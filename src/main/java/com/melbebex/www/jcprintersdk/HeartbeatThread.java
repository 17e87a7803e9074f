/*
 * Background thread that checks a printer connection every two seconds and reports loss through
 * Callback. run picks one of two loops: listenSocketConnection only looks for any non-zero reply,
 * while heartbeatLoop parses heartbeat packets, passes status packets to DataCheck and counts
 * silent rounds. Both loops skip probing while PrintEnableState is disabled and end when running
 * turns false, which every disconnect path sets. Because running starts false, setRunning(true)
 * must be called before start, or the thread ends at once.
 */
package com.melbebex.www.jcprintersdk;

import android.os.SystemClock;

import com.melbebex.www.jcprintersdk.bean.HeartStatus;
import com.melbebex.www.jcprintersdk.callback.Callback;
import com.melbebex.www.jcprintersdk.data.DataCheck;
import com.melbebex.www.jcprintersdk.data.DataSend;
import com.melbebex.www.jcprintersdk.printer.JCPrinter;

import java.io.IOException;
import java.util.Arrays;

/**
 * 心跳线程类
 */
public class HeartbeatThread extends Thread {
    public PrinterConnection printer;
    // 心跳回调
    public Callback callback;
    public volatile boolean running;
    /**
     * Counts consecutive heartbeat rounds without a matching packet; any match or any non-zero
     * reply resets it.
     */
    public int noResponseCount = 0;

    public byte[] request;
    public int modelType;
    public int version;

    public HeartbeatThread(PrinterConnection printerConnection, Callback c, byte[] request, int modelType, int version) {
        callback = c;
        printer = printerConnection;
        this.request = request;
        this.modelType = modelType;
        this.version = version;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * 监听socket 连接
     */
    public final void listenSocketConnection() {
        while (running) {
            SystemClock.sleep(2000);
            if (PrintEnableState.getInstance().isEnabled()) {
                if (!printer.isAvailable()) {
                    running = false;
                    DebugLogger.info("HeartbeatThread", "sendHeartBeat", "回调onDisConnect");
                    callback.onDisConnect();
                    break;
                }
                try {
                    byte[] returnData = DataSend.getConnectData(printer.getOutputStream(), printer.getInputStream());
                    boolean connected = false;
                    // Only an all-zero or empty reply counts as a lost connection; any non-zero
                    // byte keeps the loop going.
                    for (byte data : returnData) {
                        if (data != 0) {
                            connected = true;
                            break;
                        }
                    }


                    if (!connected) {
                        running = false;
                        DebugLogger.debug(HeartbeatThread.class.getSimpleName(), "listenSocketConnection", "onDisConnect for no response");
                        callback.onDisConnect();
                    }

                } catch (JCPrinter.PrinterException exception) {

                    // A failed probe ends the loop with onDisConnect only when a callback is set;
                    // without one the loop keeps polling.
                    if (callback != null) {
                        running = false;
                        DebugLogger.debug(HeartbeatThread.class.getSimpleName(), "listenSocketConnection", "onDisConnect for exception");
                        callback.onDisConnect();
                    }
                }
            }
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // If the printer is not available when the thread starts, it exits without calling the
        // callback.
        if (printer.isAvailable()) {
            sendHeartBeat(callback);
        }
    }

    /**
     * 向打印机发送心跳
     *
     * @param callback 回调类对象
     */
    public final void sendHeartBeat(Callback callback) {

        try {
            // Versions above 2 always use the full heartbeat; at version 2 or below, five model
            // types only get the connection check.
            if (version > 2) {
                heartbeatLoop(callback);
            } else {
                // 以下机型只监听Socket连接
                if (modelType == 256 || modelType == 260 ||
                        modelType == 262 || modelType == 257
                        || modelType == 258) {
                    listenSocketConnection();
                } else {
                    heartbeatLoop(callback);
                }
            }
            // Every exit path leaves running false. The exception branches also call onDisConnect,
            // the last one only when a callback is set.
            running = false;
        } catch (IOException | InterruptedException e) {
            running = false;
            DebugLogger.info("HeartbeatThread", "sendHeartBeat", "回调onDisConnect");
            callback.onDisConnect();
        } catch (Exception e) {
            // 捕获连接 Socket 中其它异常，记录日志并回调onDisConnect
            running = false;
            DebugLogger.info("HeartbeatThread", "createHeartBeatSocket:", "exception:" + e.getMessage());
            if (callback != null) {
                callback.onDisConnect();
            }
        }

    }

    public boolean isRunning() {
        return running;
    }

    public final void heartbeatLoop(Callback callback) throws IOException, InterruptedException {
        while (running) {
            if (PrintEnableState.getInstance().isEnabled()) {
                if (!printer.isAvailable()) {
                    running = false;
                    DebugLogger.info("HeartbeatThread", "sendHeartBeat", "回调onDisConnect");
                    callback.onDisConnect();
                    break;
                }
                byte[] headInfo = new byte[40];
                // A reply equal to 40 zero bytes is treated as no reply by setting the scan length
                // to 0.
                byte[] returnData = DataSend.repeatRequestAndTimeoutProcessingForHeart(printer.getOutputStream(), printer.getInputStream(), headInfo, request);
                int responLenth = returnData.length;
                byte[] zeroData = new byte[40];

                boolean connected = false;
                if (Arrays.equals(returnData, zeroData)) {
                    responLenth = 0;
                }

                byte[] cmdRet = returnData;

                // Every offset is tried as a packet start without skipping past a matched packet,
                // so several packets in one reply are each handled.
                for (int i = 0; i < responLenth; i++) {
                    if (i + 3 >= responLenth) {
                        break;
                    }
                    // 应答包最后一个字节的位置
                    int end = i + (cmdRet[i + 3] & 0xFF) + 6;

                    // With a length byte of 4 at offset 0, end is 10, which gives an 11-byte
                    // packet. A packet whose end falls outside the reply ends the scan.
                    if (end >= responLenth) {
                        break;
                    }
                    // A packet matches when its first two and last two bytes equal those of
                    // request. The byte at offset 2 then selects the handler, and a matched packet
                    // with any other command byte still counts as a response.
                    if (request[0] == cmdRet[i] && request[1] == cmdRet[i + 1] && request[request.length - 1] == cmdRet[end]
                            && request[request.length - 2] == cmdRet[end - 1]) {
                        noResponseCount = 0;
                        if (cmdRet[i + 2] == (byte) 0xDD) {
                            DataCheck.parsePrinterAdvancedData(modelType, i, cmdRet, callback);
                        } else if (cmdRet[i + 2] == (byte) 0xC4) {

                            // The free notification fires only on a change, so repeated 0xC4
                            // packets call onPrinterIsFree once until lastFreeOrBusy becomes
                            // non-zero again.
                            if (HeartStatus.lastFreeOrBusy != 0) {
                                HeartStatus.lastFreeOrBusy = 0;
                                callback.onPrinterIsFree(HeartStatus.lastFreeOrBusy);
                            }
                        } else if (cmdRet[i + 2] == (byte) 0xD9) {
                            DataCheck.parsePrinterAdvancedDataV4(cmdRet, callback);
                        }
                        connected = true;
                    }
                }
                if (!connected) {
                    if (!Arrays.equals(returnData, zeroData)) {
                        // Unmatched but non-zero data resets the counter and waits an extra two
                        // seconds, so such rounds never reach the disconnect count.
                        for (byte data : returnData) {
                            if (data != 0) {
                                noResponseCount = 0;
                                Thread.sleep(2000);
                                break;
                            }
                        }
                    }
                    // The check comes before the increment, so from a counter of 0 the sixth
                    // silent round in a row calls onHeartDisConnect, on the callback field rather
                    // than the parameter.
                    if (noResponseCount == 5) {
                        running = false;
                        DebugLogger.info("HeartbeatThread", "sendHeartBeat", "SDK-功能测试-心跳断开");
                        this.callback.onHeartDisConnect();
                    }
                    noResponseCount++;
                }
            }
            // This sleep also runs while printing is disabled, so the loop idles in two-second
            // steps.
            Thread.sleep(2000);

        }
    }

}

/*
 * Collects a running text log for one order's print job and sends it through PrintReportUtil at
 * the terminal events. pollItem records the start time and opens the log. printStart, printing,
 * printSuccess and reportStart append stage markers, while printRetry and reportRetryCount update
 * counters. printFailed, reportFailed and reportSuccess stamp the end time, append start, end and
 * elapsed time, and send the log as PRINT_FAIL_REPORT, RETRY_REPORT or PRINT_REPORT respectively.
 * printTraceLog sends its argument directly as TRACE_REPORT without touching the log. The log is
 * never cleared, so each terminal event resends everything appended before it.
 */
package com.daldenia.printer.print;

import androidx.annotation.NonNull;

import com.daldenia.printer.model.TicketPrintModel;
import com.daldenia.printer.utils.PrintReportUtil;
import com.daldenia.printer.utils.PrinterUtil;

import util.DateUtil;

/**
 * 电子小票打印监测类.
 */
public class TicketPrinterTimeMonitor implements ITicketPrinterTimeListener {
    /* 上报日志*/
    private String reportResult;
    /* 上报重试次数*/
    private int retryReportCount;
    /* 打印重试次数*/
    private int retryPrintCount;
    /* 开始时间*/
    private long startTime;
    /* 结束时间*/
    private long endTime;
    /* 当前打印的订单*/
    @NonNull
    private final TicketPrintModel currentPrintModel;

    /**
     * The log starts as an empty string, so the first concat has a non-null receiver.
     */
    public TicketPrinterTimeMonitor(@NonNull TicketPrintModel currentPrintModel) {
        this.reportResult = "";
        this.retryReportCount = 0;
        this.retryPrintCount = 0;
        this.currentPrintModel = currentPrintModel;
    }

    @Override
    public void pollItem(String extra) {
        // startTime is set only here, so pollItem must run before any terminal event; otherwise
        // startTime is still 0 and the elapsed time is measured from the epoch.
        this.startTime = System.currentTimeMillis();
        this.reportResult = this.reportResult.concat("待打印订单：").concat(extra).concat(" -> ");
    }

    @Override
    public void printFailed(String extra) {
        // The failure line takes the order number from the model given at construction, not from
        // the extra argument.
        this.reportResult = this.reportResult.concat("打印失败: ").concat(currentPrintModel.getCOrderNum()).concat("； ");
        this.endTime = System.currentTimeMillis();
        String startStr = DateUtil.formatTime(startTime);
        String endStr = DateUtil.formatTime(this.endTime);
        // Elapsed milliseconds are end minus start; for example, with start 1000 and end 3500,
        // 2500 is passed to millisToStringShort.
        String difference = PrinterUtil.millisToStringShort((this.endTime - this.startTime));
        this.reportResult = this.reportResult.concat("开始时间：").concat(startStr)
                .concat("；结束时间：").concat(endStr)
                .concat("；时间间隔：").concat(difference)
                .concat("；次数：").concat(String.valueOf(this.retryPrintCount))
                .concat("；失败原因: ").concat(extra);

        PrintReportUtil.reportResult(ReportType.PRINT_FAIL_REPORT, this.reportResult);
    }

    @Override
    public void printRetry(int count) {
        // Replaces the previous count rather than adding to it; the caller supplies the running
        // number.
        this.retryPrintCount = count;
    }

    @Override
    public void printStart() {
        this.reportResult = this.reportResult.concat("开始打印....").concat(" -> ");
    }

    @Override
    public void printSuccess() {
        this.reportResult = this.reportResult.concat("打印成功: ").concat(currentPrintModel.getCOrderNum()).concat("；");
    }

    @Override
    public void printTraceLog(String log) {
        // Sent on its own channel; the accumulated log is left unchanged.
        PrintReportUtil.reportResult(ReportType.TRACE_REPORT, log);
    }

    @Override
    public void printing() {
        this.reportResult = this.reportResult.concat("正在打印....").concat(" -> ");
    }

    @Override
    public void reportFailed() {
        // endTime is overwritten by each terminal event, so every report measures from the same
        // pollItem start.
        this.endTime = System.currentTimeMillis();

        String startStr = DateUtil.formatTime(this.startTime);
        String endStr = DateUtil.formatTime(this.endTime);
        String difference = PrinterUtil.millisToStringShort((this.endTime - this.startTime));
        // retryReportCount is the number of reportRetryCount calls so far; for example, three
        // calls produce "重试次数：3".
        this.reportResult = this.reportResult.concat("上报失败，重试次数：").concat(String.valueOf(retryReportCount))
                .concat("；开始时间：").concat(startStr)
                .concat("；结束时间：").concat(endStr)
                .concat("；时间间隔：").concat(difference);

        PrintReportUtil.reportResult(ReportType.RETRY_REPORT, this.reportResult);
    }

    @Override
    public void reportRetryCount() {
        // Adds one per call and is never reset during the instance's life.
        this.retryReportCount += 1;
    }

    @Override
    public void reportStart(String orderNum) {
        this.reportResult = this.reportResult.concat("上报订单：").concat(orderNum).concat("；");
    }

    @Override
    public void reportSuccess() {
        this.endTime = System.currentTimeMillis();
        String startStr = DateUtil.formatTime(this.startTime);
        String endStr = DateUtil.formatTime(this.endTime);
        String difference = PrinterUtil.millisToStringShort((this.endTime - this.startTime));
        // Builds the same timing block as reportFailed, but under a success label and sent as
        // PRINT_REPORT.
        this.reportResult = this.reportResult.concat("上报成功，重试次数：").concat(String.valueOf(retryReportCount))
                .concat("；开始时间：").concat(startStr)
                .concat("；结束时间：").concat(endStr)
                .concat("；时间间隔：").concat(difference);

        PrintReportUtil.reportResult(ReportType.PRINT_REPORT, this.reportResult);
    }
}

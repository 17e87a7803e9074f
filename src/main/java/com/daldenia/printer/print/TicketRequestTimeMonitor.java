/*
 * Times each request for orders to print and sends one REQUEST_REPORT summary per result.
 * requestStart stamps the start time, and requestEnd increments the request count and stores an
 * error message. requestResult then builds the summary from the returned orders, elapsed time,
 * count, order type and printer-enabled flag, and sends it. The values from setPrintOrderType,
 * enablePrinter and the most recent requestEnd stay in place until replaced, so every later report
 * carries them.
 */
package com.daldenia.printer.print;

import android.text.TextUtils;

import com.daldenia.printer.model.TicketPrintModel;
import com.daldenia.printer.utils.PrintReportUtil;
import com.daldenia.printer.utils.PrinterUtil;

import util.DateUtil;

import java.util.List;

final class TicketRequestTimeMonitor implements ITicketRequestTimeListener {
    /* 请求次数*/
    private long count;
    /* 开始时间*/
    private long startTime;
    /* 结束时间*/
    private long endTime;
    /* 错误信息*/
    private String errorMsg;
    /* 是否打开打印*/
    private boolean enablePrinter;
    /* 订单打印类型*/
    private int printOrderType;

    public TicketRequestTimeMonitor() {
        this.count = 0;
    }

    @Override
    public void enablePrinter(boolean enable) {
        this.enablePrinter = enable;
    }

    @Override
    public void requestEnd(String errorMsg) {
        // If requestEnd runs before requestResult, the reported count already includes the current
        // request.
        this.count += 1;
        this.errorMsg = errorMsg;
    }

    @Override
    public void requestResult(List<TicketPrintModel> list) {
        String newOrderReport = "";
        // A null list and an empty list both give "没有新订单"; for example, orders A1 and B2 give
        // "有数据=A1;B2;".
        if (list != null && !list.isEmpty()) {
            newOrderReport += "有数据=";
            for (TicketPrintModel ticketPrintModel : list) {
                newOrderReport = newOrderReport.concat(ticketPrintModel.getCOrderNum()).concat(";");
            }
        } else {
            newOrderReport += "没有新订单";
        }
        this.endTime = System.currentTimeMillis();
        String reportResult = "";
        String startStr = DateUtil.formatTime(this.startTime);
        String endStr = DateUtil.formatTime(this.endTime);
        String difference = PrinterUtil.millisToStringShort((this.endTime - this.startTime));
        reportResult = reportResult
                .concat("订单信息：").concat(newOrderReport)
                .concat("\n开始时间：").concat(startStr)
                .concat("；结束时间：").concat(endStr)
                .concat("；持续时间：").concat(difference)
                .concat("；请求次数：").concat(String.valueOf(this.count))
                .concat("；订单类型：").concat(String.valueOf(printOrderType))
                .concat(enablePrinter ? " <<已启用打印>>" : " <<未启用打印>>");
        // TextUtils.isEmpty treats both null and "" as having no error, so the error line is left
        // out.
        if (!TextUtils.isEmpty(this.errorMsg)) {
            reportResult = reportResult
                    .concat("\n错误信息：").concat(errorMsg);
        }

        PrintReportUtil.reportResult(ReportType.REQUEST_REPORT, reportResult);
    }

    @Override
    public void requestStart() {
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void setPrintOrderType(int type) {
        this.printOrderType = type;
    }
}

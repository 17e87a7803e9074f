/*
 * Writes one MANUAL_REPORT log entry through PrintReportUtil for each order number passed to
 * report, stamped with the current time, using one shared instance.
 */
package com.daldenia.printer.print;

import com.daldenia.printer.utils.PrintReportUtil;

import util.DateUtil;

/**
 * @description: 手动操作打印
 */
public class TicketManualPrintLMonitor implements ITicketReportListener {

    private TicketManualPrintLMonitor() {
    }

    /**
     * Holder class whose static field is set when the class is first used, so getInstance creates
     * the single instance only on its first call.
     */
    public static class TicketManualPrintLMonitorHelper {
        public static TicketManualPrintLMonitor INSTANCE = new TicketManualPrintLMonitor();
    }

    /**
     * 获取本类的单例
     */
    public static TicketManualPrintLMonitor getInstance() {
        return TicketManualPrintLMonitorHelper.INSTANCE;
    }

    @Override
    public void report(String orderNum) {
        // The entry reads as "添加打印：orderNum:<number>;time= <formatted now>"; a null orderNum
        // becomes the text "null" through string concatenation.
        PrintReportUtil.reportResult(ReportType.MANUAL_REPORT, "添加打印：orderNum:" + orderNum + ";time= " + DateUtil.formatTime(System.currentTimeMillis()));
    }
}

package com.daldenia.printer.utils;

import com.daldenia.printer.print.ReportType;
import com.quarinex.component.util.LogUtil;

/**
 * Log of automatic printing, one line per event, tagged with its kind.
 */
public final class PrintReportUtil {
    private PrintReportUtil() {
    }

    public static void reportResult(ReportType type, String content) {
        LogUtil.info("[ticket-print][" + type.name() + "] " + content);
    }
}

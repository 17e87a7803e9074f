package com.daldenia.printer.print;

/**
 * Kinds of automatic-print log reports.
 */
public enum ReportType {
    TRACE_REPORT, REQUEST_REPORT, PRINT_REPORT, PRINT_FAIL_REPORT, RETRY_REPORT, MANUAL_REPORT
}

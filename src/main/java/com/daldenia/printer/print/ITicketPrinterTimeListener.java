/*
 * Hooks for timing and logging one ticket's cycle: taking it from the queue, then print start,
 * progress, success, failure and retries, then the report of the printed order with its retries
 * and outcome. It inherits report(String), which by default does nothing.
 */
package com.daldenia.printer.print;

/**
 * Timing and log of one ticket's print and report.
 */
public interface ITicketPrinterTimeListener extends ITicketReportListener {
    void pollItem(String extra);

    void printStart();

    void printing();

    void printSuccess();

    void printFailed(String extra);

    void printRetry(int count);

    void printTraceLog(String log);

    void reportStart(String orderNum);

    void reportRetryCount();

    void reportSuccess();

    void reportFailed();
}

package com.daldenia.printer.print;

/**
 * Reports one event of automatic printing.
 */
public interface ITicketReportListener {
    default void report(String content) {
    }
}

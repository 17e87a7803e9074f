package com.daldenia.printer.print;

import com.daldenia.printer.model.TicketPrintModel;

/**
 * Print progress of the ticket at the head of the queue.
 */
public interface ITicketPrintingListener {
    void printing(TicketPrintModel item, TicketPrintState state);

    void printFailed(TicketPrintModel item, String error);
}

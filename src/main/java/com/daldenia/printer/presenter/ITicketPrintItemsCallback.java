package com.daldenia.printer.presenter;

/**
 * Where the ticket list screen gets its tickets: isCPrinted "1" asks the server for printed
 * orders of page pageIndex; otherwise the queue (or a new fetch) answers.
 */
public interface ITicketPrintItemsCallback {
    void getPrintItems(String isCPrinted, String pageIndex, IRequestItemsCallback requestCallback);
}

/*
 * Contract of the automatic ticket printer used by the list screen and by the print settings. It
 * covers access to the queue, enabling, pausing, starting and shutting down, and keyed
 * registration of item callbacks and printing listeners.
 */
package com.daldenia.printer.print;

import com.daldenia.printer.model.TicketPrintModel;
import com.daldenia.printer.presenter.IRequestItemsCallback;

import java.util.List;

/**
 * The automatic order-ticket printer.
 */
public interface ITicketPrinter {
    List<TicketPrintModel> getQueueItems();

    ITicketPrinterQueue<TicketPrintModel> getPrintQueue();

    /**
     * TicketPrinterActivity reads this to show whether printing is running or paused.
     */
    boolean isEnablePrint();

    boolean isContainManual();

    void pausePrinter();

    void startPrinter(String traceLog);

    void shutdownPrinter(String traceLog);

    /**
     * Registration is by key, so a caller unregisters with the same key it registered with.
     */
    void registerIRequestItemsCallback(String key, IRequestItemsCallback requestCallback);

    void unregisterIRequestItemsCallback(String key, IRequestItemsCallback requestCallback);

    void registerTicketPrintingListener(String key, ITicketPrintingListener listener);

    void unregisterITicketPrintingListener(String key, ITicketPrintingListener listener);

    void startBackgroundPrint();
}

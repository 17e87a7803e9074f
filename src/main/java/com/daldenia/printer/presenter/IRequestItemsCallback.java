package com.daldenia.printer.presenter;

import com.daldenia.printer.model.TicketPrintModel;

import java.util.List;

/**
 * Receives a fetched or queued list of tickets.
 */
public interface IRequestItemsCallback {
    void updateItems(List<TicketPrintModel> items);
}

/*
 * Ticket queue guarded by the object's own monitor: every method is synchronized, and items
 * returns a copy so callers can iterate without holding the lock. Duplicates are found with
 * TicketPrintModel.equals, which compares order numbers.
 */
package com.daldenia.printer.print;

import com.daldenia.printer.model.TicketPrintModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Thread-safe ticket queue; a ticket already queued is not queued twice.
 */
public class TicketPrinterQueue implements ITicketPrinterQueue<TicketPrintModel> {
    private final LinkedList<TicketPrintModel> queue = new LinkedList<>();

    @Override
    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    @Override
    public synchronized List<TicketPrintModel> items() {
        return new ArrayList<>(queue);
    }

    @Override
    public synchronized void addFirst(TicketPrintModel item) {
        // Removing first means re-adding a queued ticket moves it to the front instead of
        // duplicating it; for example, [A, B, C] after addFirst(C) is [C, A, B].
        queue.remove(item);
        queue.addFirst(item);
    }

    @Override
    public synchronized void addAll(List<TicketPrintModel> items) {
        for (TicketPrintModel item : items) {
            // Tickets already queued keep their place, and a repeat within the same list is
            // skipped after its first copy is added. Each contains is a linear scan.
            if (!queue.contains(item)) {
                queue.addLast(item);
            }
        }
    }

    @Override
    public synchronized TicketPrintModel poll() {
        // Returns null when the queue is empty.
        return queue.poll();
    }

    @Override
    public synchronized void clean() {
        queue.clear();
    }
}

package com.daldenia.printer.print;

import java.util.List;

/**
 * The tickets waiting to be printed, in print order.
 */
public interface ITicketPrinterQueue<T> {
    boolean isEmpty();

    List<T> items();

    void addFirst(T item);

    void addAll(List<T> items);

    T poll();

    void clean();
}

/*
 * Maps PrinterPayload onto BPL-Z commands through default methods. start sends setPrintPcs, print
 * sets the quantity, and cancel resets.
 */
package com.melbebex.www.jcprintersdk;

import java.io.IOException;

/**
 * BPL-Z print control: reset, quantity, print pieces.
 */
public interface PrintControlApi extends PrinterPayload {
    void reset() throws IOException;

    void setQuantity(int qty, int note) throws IOException;

    void setPrintPcs() throws IOException;

    @Override
    default void start() throws IOException {
        setPrintPcs();
    }

    @Override
    default void print(int quantity, int copies) throws IOException {
        // copies is passed as the note argument, unchanged.
        setQuantity(quantity, copies);
    }

    @Override
    default void cancel() throws IOException {
        reset();
    }
}

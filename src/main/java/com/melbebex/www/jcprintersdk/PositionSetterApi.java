/*
 * Maps PrinterPayload onto BPL-E commands through default methods, so an implementer writes only
 * the three commands. start resets, print sets a position and cancel rejects.
 */
package com.melbebex.www.jcprintersdk;

import java.io.IOException;

/**
 * BPL-E position commands: reset, position, reject.
 */
public interface PositionSetterApi extends PrinterPayload {
    void reset() throws IOException;

    void setPosition(int x, int y) throws IOException;

    void rejectCommand() throws IOException;

    @Override
    default void start() throws IOException {
        reset();
    }

    @Override
    default void print(int quantity, int copies) throws IOException {
        // quantity becomes x and copies becomes y, passed through unchanged.
        setPosition(quantity, copies);
    }

    @Override
    default void cancel() throws IOException {
        rejectCommand();
    }
}

package com.melbebex.www.jcprintersdk;

import com.snbc.sdk.exception.BarFunctionNoSupportException;

import java.io.IOException;

/**
 * BPL-T print, feed and cut commands.
 */
public interface LabelPrintCommands extends PrinterPayload {
    void print(int h, int v) throws IOException;

    void feedPaper() throws IOException;

    void cutPaper() throws BarFunctionNoSupportException;

    /** BPL-T has no job-start command: the footer's SIZE opens each label. */
    @Override
    default void start() throws IOException {
    }

    @Override
    default void cancel() throws IOException {
        throw new IOException("Not Supported");
    }
}

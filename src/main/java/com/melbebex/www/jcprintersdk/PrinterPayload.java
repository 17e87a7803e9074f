package com.melbebex.www.jcprintersdk;

import java.io.IOException;

/**
 * The print-control part of a {@link PrinterCommandSet}: start a job, print the page, cancel.
 */
public interface PrinterPayload {
    void start() throws IOException;

    void print(int quantity, int copies) throws IOException;

    void cancel() throws IOException;
}

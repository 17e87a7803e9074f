/*
 * Writes raw bytes or text to a printer, flushes, and writes bytes with a command, returning an
 * int.
 */
package com.melbebex.www.jcprintersdk;

import java.io.IOException;

public interface PrinterChannel {
    void write(byte[] data);
    void writeText(String text) throws IOException;
    void flush() throws IOException;
    int writeWithCommand(byte[] data, String command) throws IOException;
}

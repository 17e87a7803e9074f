package com.melbebex.www.jcprintersdk;

/**
 * A printer session made for one model (protocol) type.
 */
public abstract class PrinterFactoryBase extends PrinterSession {
    public PrinterFactoryBase(int type) {
        this.type = type;
    }
}

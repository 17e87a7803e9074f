package com.melbebex.www.jcprintersdk;

/**
 * A printer session that keeps the printer model it was made for.
 */
public abstract class PrinterFactoryCore extends PrinterSession {
    public int model;
}

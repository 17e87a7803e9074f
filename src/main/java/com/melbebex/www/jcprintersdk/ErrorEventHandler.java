package com.melbebex.www.jcprintersdk;

/**
 * The error-event part of a {@link PrinterCommandSet}; no command language here has commands for it.
 */
public interface ErrorEventHandler {
}

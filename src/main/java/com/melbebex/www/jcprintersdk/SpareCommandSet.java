package com.melbebex.www.jcprintersdk;

/**
 * A BPL-T command group with no commands of its own.
 */
public interface SpareCommandSet extends PrinterMarker {
}

package com.melbebex.www.jcprintersdk;

/**
 * A BPL-Z command group with no commands of its own.
 */
public interface ExtraApi extends ErrorEventHandler {
}

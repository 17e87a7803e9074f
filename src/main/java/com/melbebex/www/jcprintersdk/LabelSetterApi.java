package com.melbebex.www.jcprintersdk;

/**
 * A BPL-E command group with no commands of its own.
 */
public interface LabelSetterApi extends ErrorEventHandler {
}

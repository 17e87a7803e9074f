package com.melbebex.www.jcprintersdk;

/**
 * 标识接口
 */
public interface PrinterMarker {
}

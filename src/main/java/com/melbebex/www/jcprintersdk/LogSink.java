package com.melbebex.www.jcprintersdk;

/**
 * Where SDK log lines go (console or file).
 */
public interface LogSink {
    void write(String level, String message);
}

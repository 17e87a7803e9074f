/*
 * Info-only logger that formats lines the same way as DebugLogger and writes each one to the file
 * sink, then the console sink. It writes only when both enabled, which starts false, and
 * debugEnabled are true. The flags, sinks and per-thread date formatter are static and shared by
 * all callers.
 */
package com.melbebex.www.jcprintersdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PrintSDK日志打印
 */
public class PrintLogger {

    public static boolean enabled = false;
    public static boolean debugEnabled;
    public static LogSink consoleLogger;
    public static LogSink fileLogger;
    public static ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<>();

    public static void info(String className, String methodName, String msg) {
        if (!enabled){
            return;
        }
        if (! debugEnabled) {
            return;
        }
        // There is no exception handling, so a failure in the file sink skips the console write
        // and reaches the caller.
        fileLogger.write("INFO", formatMessage("INFO", className, methodName, msg));
        consoleLogger.write("INFO", formatMessage("INFO", className, methodName, msg));
    }
    public static String formatMessage(String level, String className, String methodName, String msg) {
        // A null message becomes an empty string, which info still passes to both sinks.
        if (msg == null) {
            return "";
        } else {
            String msgs = msg.trim();
            Date currentDate = new Date();
            SimpleDateFormat dateFormat = dateFormatHolder.get();
            if (dateFormat == null) {
                // One formatter is created per thread on first use, because SimpleDateFormat holds
                // mutable state.
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
                dateFormatHolder.set(dateFormat);
            }

            return "PrintSDK: " + level + ": " + dateFormat.format(currentDate) + ": " + Thread.currentThread().getName() + ": " + className + "#" + methodName + "(): " + msgs;

        }
    }
}

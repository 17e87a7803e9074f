/*
 * Static logger that builds one text line per call, with level, time, thread name, class and
 * method, and hands it to two shared sinks, one for the console and one for a file. Every level
 * method first checks the outputEnabled and enabled flags. exception and errorCode build their
 * text and then pass it to error, so the same flags govern them. formatMessage keeps one date
 * formatter per thread, and callers on any thread share the same static flags and sinks.
 */
package com.melbebex.www.jcprintersdk;

import android.util.Log;

import androidx.annotation.NonNull;

import com.melbebex.www.jcprintersdk.util.ErrorCodeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * PrintSDK日志打印
 */
public class DebugLogger {

    /**
     * Starts false, so nothing is written until a caller sets it; enabled also starts false as a
     * Java default.
     */
    public static boolean outputEnabled = false;
    public static boolean enabled;
    public static LogSink consoleLogger;
    public static LogSink fileLogger;
    /**
     * SimpleDateFormat keeps mutable state while formatting, so each thread gets its own instance,
     * created lazily in formatMessage.
     */
    public static ThreadLocal<SimpleDateFormat> dateFormatHolder = new ThreadLocal<>();

    /**
     * Output needs both outputEnabled and enabled; if either is false, every level method does
     * nothing.
     * Both sinks must be set before enabling.
     */
    public static void debug(String className,  String methodName, String content) {
        if (! outputEnabled) {
            return;
        }
        if (! enabled) {
            return;
        }
        // Each sink write sits in its own try, so an IllegalArgumentException from the console
        // sink does not stop the file write. Any other exception type reaches the caller.
        try {
            consoleLogger.write("DEBUG", formatMessage("DEBUG", className,  methodName, content));
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
        try {
            fileLogger.write("DEBUG", formatMessage("DEBUG", className,  methodName, content));
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }

    public static void error(String className, String methodName, String content) {
        if (! outputEnabled) {
            return;
        }
        if (! enabled) {
            return;
        }
        try {
            // error writes to the file sink first and the console second, the reverse of debug.
            fileLogger.write("ERROR", formatMessage("ERROR", className, methodName, content));
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
        try {
            consoleLogger.write("ERROR", formatMessage("ERROR", className, methodName, content));
        } catch (IllegalArgumentException e) {
            e.getMessage();
        }
    }

    public static void info(String className,String methodName, String msg) {
        if (!outputEnabled){
            return;
        }
        if (! enabled) {
            return;
        }
        // There is no try here, so an exception from the file sink skips the console write and
        // reaches the caller.
        fileLogger.write("INFO", formatMessage("INFO", className, methodName, msg));
        consoleLogger.write("INFO", formatMessage("INFO", className, methodName, msg));
    }


    /**
     * Only enabled is checked here, but error also needs outputEnabled, so nothing is logged unless
     * both are true.
     */
    public static void exception(String className, String methodName, Exception e){
        if (enabled) {
            error(className, methodName, Log.getStackTraceString(e));
        }
    }

    public static void errorCode(@NonNull String className,@NonNull String method, int errorCode) {
        if (enabled) {
            // The new Throwable is never thrown; its stack trace records the call path that
            // reported the code.
            Throwable stack = new Throwable();
            error(className, method, Log.getStackTraceString(stack));
        }
        // The full code is logged in hex, but only the bits above the low byte are looked up; e.g.
        // 4611 gives "0x1203", and 4611 >> 8 = 18 is passed to errorCodeToMsg.
        String code = "0x" + Integer.toHexString(errorCode);
        String msg = ErrorCodeUtil.errorCodeToMsg(errorCode >> 8);
        // This call sits outside the enabled check above, but error tests both flags itself, so it
        // also logs nothing while either flag is false.
        error(className, method, String.format(Locale.getDefault(), "onError code: %s, msg: %s",
                code, msg));
    }

    /**
     * 格式化输出日志，包含线程、类名、方法名、时间。
     */
    public static String formatMessage(String prefix, String clazzName, String methodName, String msg) {
        // A null message yields an empty string, which the level methods still pass to the sinks.
        if (msg == null) {
            return "";
        } else {
            String msgs = msg.trim();
            Date currentDate = new Date();
            SimpleDateFormat dateFormat = dateFormatHolder.get();
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US);
                dateFormatHolder.set(dateFormat);
            }

            // The result looks like "PrintSDK: INFO: <time>: main: Foo#bar(): text", with the
            // message trimmed of leading and trailing whitespace.
            return "PrintSDK: " + prefix + ": " + dateFormat.format(currentDate) + ": " + Thread.currentThread().getName() + ": " + clazzName + "#" + methodName + "(): " + msgs;

        }
    }

}

package app.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * 打印调试用
 */
@Deprecated
public class Logger {

    /**
     * Added in front of every tag as "prefix:"; null or empty adds nothing.
     */
    public static String prefix = "";

    /**
     * When set, every level writes here instead of android.util.Log; null falls back to Log.
     */
    public static LogPrinter printer;

    private Logger() {
    }

    /**
     * 是否开启DEBUG打印
     */
    public static boolean debugEnabled = true;
    /**
     * 是否开启ERROR打印
     */
    public static boolean errorEnabled = true;
    /**
     * 是否开启INFO打印
     */
    public static boolean infoEnabled = true;
    /**
     * 是否开启VERBOSE打印
     */
    public static boolean verboseEnabled = true;
    /**
     * 是否开启WARN打印
     */
    public static boolean warnEnabled = true;

    public static boolean traceEnabled = true;


    /**
     * Each level method checks its own flag first, so a disabled level skips the stack lookup and
     * tag formatting.
     */
    public static void debug(String message) {
        if (!debugEnabled) {
            return;
        }
        // The tag is rebuilt on every call, so each message pays for a stack trace lookup.
        String tag = buildTag(StackTraceUtil.getCallerStackTraceElement());
        if (printer != null) {
            printer.d(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    public static void debugWithThrowable(String message, Throwable tr) {
        if (!debugEnabled) {
            return;
        }
        String tag = buildTag(StackTraceUtil.getCallerStackTraceElement());
        if (printer != null) {
            printer.d(tag, message, tr);
        } else {
            Log.d(tag, message, tr);
        }
    }

    public static void error(String message) {
        if (!errorEnabled) {
            return;
        }
        String tag = buildTag(StackTraceUtil.getCallerStackTraceElement());
        if (printer != null) {
            printer.e(tag, message);
        } else {
            Log.e(tag, message);
        }
    }

    public static void errorWithThrowable(String message, Throwable tr) {
        if (!errorEnabled) {
            return;
        }
        String tag = buildTag(StackTraceUtil.getCallerStackTraceElement());
        if (printer != null) {
            printer.e(tag, message, tr);
        } else {
            Log.e(tag, message, tr);
        }
    }

    /**
     * Example: class "a.b.Foo", method "bar", line 42 gives "Foo.bar(L:42)"; with prefix "App" it
     * gives "App:Foo.bar(L:42)".
     */
    private static String buildTag(StackTraceElement st) {
        String clsName = st.getClassName();
        // A class name without a dot stays whole, because lastIndexOf returns -1 and the substring
        // starts at 0. A nested class keeps its "Outer$Inner" form, and an unknown line shows as a
        // negative number.
        String tag = String.format(
                "%s.%s(L:%d)",
                clsName.substring(clsName.lastIndexOf(".") + 1),
                st.getMethodName(),
                st.getLineNumber());
        if (!TextUtils.isEmpty(prefix)) {
            tag = prefix + ":" + tag;
        }
        return tag;
    }

    /** Debug line under the caller's own tag (prefixed like the other tags). */
    public static void debug(String tag, String message) {
        if (!debugEnabled) {
            return;
        }
        String fullTag = TextUtils.isEmpty(prefix) ? tag : prefix + ":" + tag;
        if (printer != null) {
            printer.d(fullTag, message);
        } else {
            Log.d(fullTag, message);
        }
    }

    /** Info line under the caller's own tag (prefixed like the other tags). */
    public static void info(String tag, String msg) {
        if (!infoEnabled) {
            return;
        }
        String fullTag = TextUtils.isEmpty(prefix) ? tag : prefix + ":" + tag;
        if (printer != null) {
            printer.i(fullTag, msg);
        } else {
            Log.i(fullTag, msg);
        }
    }

    public static void info(String msg) {
        if (!infoEnabled) {
            return;
        }
        String tag = buildTag(StackTraceUtil.getCallerStackTraceElement());
        if (printer != null) {
            printer.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void infoWithThrowable(String msg, Throwable tr) {
        if (!infoEnabled) {
            return;
        }
        String tag = buildTag(StackTraceUtil.getCallerStackTraceElement());
        if (printer != null) {
            // Info and verbose with a throwable go to named printer methods, not to overloads of i
            // and v.
            printer.printInfoThrowable(tag, msg, tr);
        } else {
            Log.i(tag, msg, tr);
        }
    }

    public static void verbose(String msg) {
        if (!verboseEnabled) {
            return;
        }
        String tag = buildTag(StackTraceUtil.getCallerStackTraceElement());
        if (printer != null) {
            printer.v(tag, msg);
        } else {
            Log.v(tag, msg);
        }
    }

    public static void verboseWithThrowable(String msg, Throwable tr) {
        if (!verboseEnabled) {
            return;
        }
        String tag = buildTag(StackTraceUtil.getCallerStackTraceElement());
        if (printer != null) {
            printer.printVerboseThrowable(tag, msg, tr);
        } else {
            Log.v(tag, msg, tr);
        }
    }

    public static void warn(String msg) {
        if (!warnEnabled) {
            return;
        }
        String tag = buildTag(StackTraceUtil.getCallerStackTraceElement());
        if (printer != null) {
            printer.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void warnWithThrowable(String msg, Throwable tr) {
        if (!warnEnabled) {
            return;
        }
        String tag = buildTag(StackTraceUtil.getCallerStackTraceElement());
        if (printer != null) {
            printer.w(tag, msg, tr);
        } else {
            Log.w(tag, msg, tr);
        }
    }

    public static void warnThrowable(Throwable tr) {
        if (!warnEnabled) {
            return;
        }
        String tag = buildTag(StackTraceUtil.getCallerStackTraceElement());
        if (printer != null) {
            // Only this method uses printThrowable; without a printer it falls back to the
            // message-less Log.w(tag, tr).
            printer.printThrowable(tag, tr);
        } else {
            Log.w(tag, tr);
        }
    }

    /**
     * Logger calls d, e, i, v, w, printInfoThrowable, printVerboseThrowable and printThrowable; it
     * never calls printErrorThrowable, printFatal or print.
     */
    public interface LogPrinter {

        /**
         * Debug
         *
         * @param tag tag
         * @param msg debug message
         */
        void d(String tag, String msg);

        /**
         * Debug
         *
         * @param tag tag
         * @param msg debug message
         * @param tr  Throwable
         */
        void d(String tag, String msg, Throwable tr);


        /**
         * Error
         *
         * @param tag tag
         * @param msg error message
         */
        void e(String tag, String msg);

        /**
         * Error
         *
         * @param tag tag
         * @param tr  Throwable
         */
        void printErrorThrowable(String tag, Throwable tr);

        /**
         * Error
         *
         * @param tag tag
         * @param msg error message
         * @param tr  Throwable
         */
        void e(String tag, String msg, Throwable tr);

        /**
         * Fatal
         *
         * @param tag tag
         * @param msg fatal message
         * @param tr  Throwable
         */
        void printFatal(String tag, String msg, Throwable tr);

        /**
         * Message
         *
         * @param tag tag
         * @param msg message
         */
        void print(String tag, String msg);

        /**
         * Info
         *
         * @param tag tag
         * @param msg info message
         */
        void i(String tag, String msg);

        /**
         * Info
         *
         * @param tag tag
         * @param msg info message
         * @param tr  Throwable
         */
        void printInfoThrowable(String tag, String msg, Throwable tr);


        /**
         * VERBOSE
         *
         * @param tag tag
         * @param msg verbose message
         */
        void v(String tag, String msg);

        /**
         * VERBOSE
         *
         * @param tag tag
         * @param msg verbose message
         * @param tr  Throwable
         */
        void printVerboseThrowable(String tag, String msg, Throwable tr);


        /**
         * Warning
         *
         * @param tag tag
         * @param msg warn message
         */
        void w(String tag, String msg);

        /**
         * Warning
         *
         * @param tag tag
         * @param msg warn message
         * @param tr  Throwable
         */
        void w(String tag, String msg, Throwable tr);


        /**
         * Throwable
         *
         * @param tag tag
         * @param tr  Throwable
         */
        void printThrowable(String tag, Throwable tr);
    }
}

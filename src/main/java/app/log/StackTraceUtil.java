package app.log;

/**
 * Finds the stack frame of the code that called into {@link Logger}.
 */
final class StackTraceUtil {

    private StackTraceUtil() {
    }

    /** The first frame outside Thread, this class and Logger: the logging call site. */
    static StackTraceElement getCallerStackTraceElement() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (StackTraceElement element : trace) {
            String cls = element.getClassName();
            if (cls.equals(Thread.class.getName()) || cls.startsWith("dalvik.system.")
                    || cls.equals(StackTraceUtil.class.getName()) || cls.equals(Logger.class.getName())) {
                continue;
            }
            return element;
        }
        return trace[trace.length - 1];
    }
}

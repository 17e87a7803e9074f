/*
 * Names reporting event types as string constants and maps each to a log level through levelFor,
 * so a report tagged with a type can derive its severity from it.
 */
package kibana;

public class ExceptionLevel {
    public static final String levelFatal = "FATAL";    //native crash
    public static final String levelError = "ERROR";    //web crash，server exception，timeout exception
    public static final String levelWarn = "WARN";     //data xception
    public static final String levelInfo = "INFO";
    public static final String serverException = "serverexception";
    public static final String timeoutException = "timeoutxception";
    public static final String logicException = "logicexception";
    public static final String launchTime = "launchtime";
    public static final String reqTime = "reqtime";
    public static final String firstScreenTime = "firstscreentime";
    public static final String nativeCrashException = "nativecrashexception";
    public static final String webCrashException = "webcrashexception";
    public static final String webException = "webexception";
    public static final String dataException = "dataexception";
    public static final String cancelException = "cancelexception";
    public static final String txyException = "txyexception";
    public static final String httpUrlException = "httpurlexception";

    //根据事件类型返回日志级别
    public static String levelFor(String eventType) {
        // A null type is treated like an unknown one and reported as INFO rather than throwing.
        if (eventType == null) {
            return ExceptionLevel.levelInfo;
        } else if (eventType.equals(ExceptionLevel.nativeCrashException)) {
            return ExceptionLevel.levelFatal;
        } else if (eventType.equals(ExceptionLevel.serverException)
                || eventType.equals(ExceptionLevel.webCrashException)
                || eventType.equals(ExceptionLevel.timeoutException)) {
            // Matching uses equals, so it is case-sensitive: "webcrashexception" gives ERROR,
            // while "WebCrashException" falls through to INFO.
            return ExceptionLevel.levelError;
        } else if (eventType.equals(ExceptionLevel.dataException)
                || eventType.equals(ExceptionLevel.webException)
                || eventType.equals(ExceptionLevel.cancelException)
                || eventType.equals(ExceptionLevel.logicException)
                || eventType.equals(ExceptionLevel.txyException)
                || eventType.equals(ExceptionLevel.httpUrlException)) {
            // Six types land at WARN: data, web, cancel, logic, txy and httpUrl.
            return ExceptionLevel.levelWarn;
        } else {
            // launchTime, reqTime and firstScreenTime match no branch and come out as INFO, as
            // does any unlisted string.
            return ExceptionLevel.levelInfo;
        }
    }
}

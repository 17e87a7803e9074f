/*
 * Installs a process-wide handler for uncaught exceptions. On each crash it prints the stack trace
 * and passes the throwable to the logger from ComponentHub when one exists. It then forwards the
 * crash to the handler that was the default before install, unless that handler's class is the
 * platform's RuntimeInit one, and finally runs the optional callback. install keeps the previous
 * default so the chain is preserved.
 */
package com.quarinex.basic.app.crash;

import android.app.Application;

import com.quarinex.component.function.kibana.KibanaLogger;
import com.quarinex.component.internal.ComponentHub;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Application application;
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final CrashCallback callback;

    public interface CrashCallback {
        void uncaughtException(Thread t, Throwable e);
    }

    private CrashHandler(Application application, Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler,
                         CrashCallback callback) {
        this.application = application;
        this.defaultHandler = defaultUncaughtExceptionHandler;
        this.callback = callback;
    }

    /**
     * Returns early when a CrashHandler is already the default, so repeated calls never stack
     * handlers and the callback passed to a later call is ignored.
     */
    public static void install(Application application, CrashCallback callback) {
        Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
        if (h instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(application, h, callback));
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        e.printStackTrace();
        // A null hub or a null logger just skips remote logging; the chain and callback still run.
        KibanaLogger log = ComponentHub.getInstance() != null ? ComponentHub.getInstance().getKibanaer() : null;
        if (log != null) {
            log.logThrowable(e);
        }
        CrashCallback cb = this.callback;
        // The platform's own handler would kill the process, so it is skipped
        if (this.defaultHandler != null && !defaultHandler.getClass().getName().startsWith("com.android.internal.os.RuntimeInit")) {
            this.defaultHandler.uncaughtException(t, e);
        }
        // The callback runs only after the chained handler has returned.
        if (cb != null) {
            cb.uncaughtException(t, e);
        }
    }
}

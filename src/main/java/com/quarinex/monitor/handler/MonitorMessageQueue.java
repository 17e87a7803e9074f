/*
 * Hands hook messages to one daemon worker, so callers return at once and messages run one at a
 * time in submission order. A null message is dropped, and so is a remote message without method
 * info. Local messages go to the report dispatcher. Remote ones are only logged, as an error when
 * their method carries exception info and as info otherwise.
 */
package com.quarinex.monitor.handler;

import com.quarinex.monitor.model.ExceptionInfo;
import com.quarinex.monitor.model.MessageInfo;
import com.quarinex.monitor.statistics.core.MonitorReportEventHandler;
import com.quarinex.monitor.util.MonitorLogger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Takes the messages of the AOP hooks off the caller's thread: each is dispatched, in order, on one
 * background thread. Messages of remote (other-process) hooks are only logged.
 */
public class MonitorMessageQueue {

    /**
     * Being a daemon, the thread does not keep the process alive while messages wait. The
     * executor's queue is unbounded, so submissions never block.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "monitor-message-queue");
        thread.setDaemon(true);
        return thread;
    });

    public static void addMessage(final MessageInfo message) {
        if (message == null) {
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                MonitorReportEventHandler.dispatchEvent(message);
            } catch (Exception e) {
                MonitorLogger.printErrorLogger("dispatch failed: " + e);
            }
        });
    }

    public static void addRemoteMessage(final MessageInfo message) {
        if (message == null || message.methodInfo == null) {
            return;
        }
        EXECUTOR.execute(() -> {
            ExceptionInfo exceptionInfo = message.methodInfo.getExceptionInfo();
            if (exceptionInfo != null) {
                MonitorLogger.printErrorLogger("Remote exception : " + message.methodInfo.toString());
            } else {
                MonitorLogger.printInfoLogger("Remote method : " + message.methodInfo.toString());
            }
        });
    }
}

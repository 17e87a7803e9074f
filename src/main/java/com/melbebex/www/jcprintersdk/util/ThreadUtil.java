package com.melbebex.www.jcprintersdk.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Named worker threads of the SDK.
 */
public final class ThreadUtil {
    private ThreadUtil() {
    }

    /** One worker thread with this name, tasks run in order. */
    public static ThreadPoolExecutor getSingleThreadPool(String name) {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                r -> new Thread(r, name));
    }
}

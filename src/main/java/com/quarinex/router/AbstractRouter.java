/*
 * Gives routers one shared logger whose three levels write straight to android.util.Log under the
 * caller's tag.
 */
package com.quarinex.router;

import android.util.Log;

public abstract class AbstractRouter {

    /**
     * One public static instance; it holds no state.
     */
    public static final Logger logger = new Logger();

    public static class Logger {
        public void info(String tag, String message) {
            Log.i(tag, message);
        }

        public void warning(String tag, String message) {
            Log.w(tag, message);
        }

        public void error(String tag, String message) {
            Log.e(tag, message);
        }
    }
}

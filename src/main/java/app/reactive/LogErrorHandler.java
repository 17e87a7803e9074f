/*
 * Reports each error to the Android log at error level, tagged ReactiveNetwork.
 */
package app.reactive;

import android.util.Log;

public class LogErrorHandler implements ErrorHandler {

    @Override
    public void report(Exception exception, String message) {
        Log.e("ReactiveNetwork", message, exception);
    }
}

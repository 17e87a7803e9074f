/*
 * Callback for one print job, reporting when it starts, when it succeeds and when it fails.
 */
package id;

/**
 * Progress and result of one print.
 */
public interface PrintStatusCallback {
    void onPrinting();

    void onSuccess();

    void onFailure(int code, String message);

    /**
     * By default a command failure is forwarded to onFailure with the same code and message.
     */
    default void onCommandFailure(int code, String message) {
        PrintStatusCallbackDefaults.onCommandFailure(this, code, message);
    }
}

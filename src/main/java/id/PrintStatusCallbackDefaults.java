package id;

/**
 * Default behaviour of {@link PrintStatusCallback}: a failed command is a failed print.
 */
public final class PrintStatusCallbackDefaults {
    private PrintStatusCallbackDefaults() {
    }

    public static void onCommandFailure(PrintStatusCallback callback, int code, String message) {
        callback.onFailure(code, message);
    }
}

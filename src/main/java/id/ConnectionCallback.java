package id;

/**
 * Result of a printer connection check.
 */
public interface ConnectionCallback {
    void onConnectionSuccess(Printer printer);

    void onConnectionFailure(int code, String message);
}

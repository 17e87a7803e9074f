package callback;

/**
 * The answer of a pay-amount dialog: the amount typed, the note (or second field) and the
 * dialog's flag, or that it was cancelled.
 */
public interface PayCallback {

    void onConfirm(String input, String desc, boolean flag);

    void onCancel();
}

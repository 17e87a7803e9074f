package callback;

/**
 * The two answers of a confirm dialog.
 */
public interface ActionCallback {

    void onConfirm();

    void onCancel();
}

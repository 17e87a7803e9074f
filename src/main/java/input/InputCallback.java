package input;

/** What an input dialog hands back: the text the user confirmed, or that the user cancelled. */
public interface InputCallback {
    /**
     * Callers implement this or {@link #onConfirm}, its other name (one of the two, or each calls
     * the other); dialogs call either.
     */
    default void onInput(String content) {
        onConfirm(content);
    }

    default void onConfirm(String content) {
        onInput(content);
    }

    void onCancel();
}

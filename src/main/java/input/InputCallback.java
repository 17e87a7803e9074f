package input;

/** What an input dialog hands back: the text the user confirmed, or that the user cancelled. */
public interface InputCallback {
    /** Callers implement this or {@link #onConfirm}, its other name. */
    default void onInput(String content) {
        onConfirm(content);
    }

    default void onConfirm(String content) {
    }

    void onCancel();
}

package input;

/** What an input dialog hands back: the text the user confirmed, or that the user cancelled. */
public interface InputCallback {
    void onInput(String content);

    void onCancel();
}

package mvvm;

/**
 * A request's message to its page: show/hide loading, a toast, re-login or finish
 * (action codes as JPPageDelegate handles them).
 */
public class UiAction {
    public static final int SHOW_LOADING = 1;
    public static final int HIDE_LOADING = 2;
    public static final int SHOW_TOAST = 3;
    public static final int RE_LOGIN = 4;
    public static final int FINISH = 5;

    private final int action;
    private final String message;

    public UiAction(int action) {
        this(action, null);
    }

    public UiAction(int action, String message) {
        this.action = action;
        this.message = message;
    }

    public int getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }
}

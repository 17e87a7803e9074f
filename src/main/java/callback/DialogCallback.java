package callback;

/**
 * Marks a listener of dialog events.
 */
public interface DialogCallback {
}

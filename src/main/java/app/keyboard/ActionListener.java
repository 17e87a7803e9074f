/*
 * Callback interface with one no-argument onAction method for reacting to an action.
 */
package app.keyboard;

public interface ActionListener {
    void onAction();
}

/*
 * Contract for a pair of hooks, one called on show and one on hide.
 */
package common.callback;

public interface LifecycleCallback {
    void onShow();

    void onHide();
}

/*
 * A callback pair that is told when something becomes shown or hidden.
 */
package app.base;

public interface VisibilityListener {

    void onShow();

    void onHide();
}

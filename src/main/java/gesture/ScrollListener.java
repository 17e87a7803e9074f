/*
 * Receives the x and y offsets of one scroll step.
 */
package gesture;

public interface ScrollListener {
    void onScroll(float dx, float dy);
}

/*
 * Callback for fling gestures, given both motion events and both velocities.
 */
package gesture;

import android.view.MotionEvent;

public interface FlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}

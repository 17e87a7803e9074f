/*
 * Receives the RectF each time the rectangle changes.
 */
package gesture;

import android.graphics.RectF;

public interface RectCallback {
    void onRectChanged(RectF rect);
}

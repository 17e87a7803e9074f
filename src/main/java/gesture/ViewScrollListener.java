/*
 * Like a scroll callback, but it also passes the View being scrolled.
 */
package gesture;

import android.view.View;

public interface ViewScrollListener {
    void onViewScroll(View v, float dx, float dy);
}

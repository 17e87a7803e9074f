/*
 * Contract for tracking touches, exposure and visibility state on a view. It also gives access to
 * the view's tracker key, its touch listener and a TrackerBuilder for events. The type codes are
 * declared both on the interface and on a Companion holder that has a single instance, and the two
 * sets hold the same values.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ViewTracker {
    /**
     * TYPE_VIEW and TYPE_CLICK share the value "1", so a code of "1" alone does not tell a view
     * from a click.
     */
    @NotNull
    String TYPE_VIEW = "1";
    @NotNull
    String TYPE_CLICK = "1";
    @NotNull
    String TYPE_EXPOSE = "2";
    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    boolean dispatchTouch(@Nullable TouchListener listener,
                          @NotNull View view,
                          @NotNull MotionEvent event);

    void reportExposure(@Nullable TouchListener owner,
                        @NotNull View host,
                        boolean directVisible,
                        int startVisibility,
                        int endVisibility,
                        int x, int y);

    void reportState(@Nullable TouchListener owner,
                     @NotNull View host,
                     boolean directVisible);

    @NotNull
    String getTrackerKey();

    @NotNull
    TouchListener getTouchListener();

    @NotNull
    TrackerBuilder builder();

    final class Companion {
        @NotNull
        public static final String TYPE_VIEW = "1";
        @NotNull
        public static final String TYPE_CLICK = "1";
        @NotNull
        public static final String TYPE_EXPOSE = "2";
        public static final Companion INSTANCE = new Companion();

        /**
         * The constructor is private, so INSTANCE is the only Companion.
         */
        private Companion() {
        }
    }
}

/*
 * Callback contract for touch events, the end of a drag and scroll changes on a view.
 */
package app.touch;

import android.view.MotionEvent;
import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface TouchListener {
    boolean onTouch(@NotNull View view, @NotNull MotionEvent event);

    void onDragEnd(@NotNull View view);

    void onScrollChanged(@NotNull View view, boolean changed);
}

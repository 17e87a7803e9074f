/*
 * Loading spinner of twelve capsule spokes. A looping ValueAnimator steps their rotation. Each
 * animation update snaps the animated value to a multiple of 30°, stores it and triggers a redraw.
 * draw rotates the canvas by that angle and paints the spokes with rising alpha. start and stop
 * add and remove the update listener, so the drawable only redraws while running.
 */
package ui.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    public int cachedWidth = 0;
    public int cachedHeight = 0;
    public int rotationAngle = 0;
    public Path spokePath = new Path();
    public ValueAnimator animator;

    public SpinnerDrawable() {
        // Runs from 30 to 3600 over 10 s, about ten turns. A null interpolator gives linear
        // timing, and it restarts forever.
        this.animator = ValueAnimator.ofInt(3 * 10, 3600);
        this.animator.setDuration(10000L);
        this.animator.setInterpolator(null);
        this.animator.setRepeatCount(-1);
        this.animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = this.getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // halfWidth holds the full width. The rotation pivot is halfWidth / 2, the horizontal
        // centre.
        float halfWidth = (float)width;
        // Spoke radius scales with width but never drops below 1 px. For example, width 88 gives
        // 4.
        float spokeSize = Math.max(1.0F, halfWidth / 22.0F);
        if (this.cachedWidth != width || this.cachedHeight != height) {
            this.spokePath.reset();
            // Builds one horizontal capsule against the right edge, vertically centred. Its two
            // end circles are joined by a rectangle, spanning width-6s to width; for width 88 that
            // is x 64 to 88.
            this.spokePath.addCircle(halfWidth - spokeSize, (float)height / 2.0F, spokeSize, Path.Direction.CW);
            this.spokePath.addRect(halfWidth - spokeSize * 5.0F, (float)height / 2.0F - spokeSize, halfWidth - spokeSize, (float)height / 2.0F + spokeSize, Path.Direction.CW);
            this.spokePath.addCircle(halfWidth - spokeSize * 5.0F, (float)height / 2.0F, spokeSize, Path.Direction.CW);
            this.cachedWidth = width;
            this.cachedHeight = height;
        }

        // save and restore keep these rotations from affecting anything the canvas draws
        // afterwards.
        canvas.save();
        canvas.rotate((float)this.rotationAngle, halfWidth / 2.0F, (float)height / 2.0F);
        int iAlpha = 4;

        // Draws twelve spokes 30° apart. Alpha climbs with each spoke from 68, so one bright end
        // leads a fading tail.
        for(int i = 0; i < 12; ++i) {
            // i = 11 gives 15*255/15 = 255, so the last spoke drawn is fully opaque.
            this.paint.setAlpha((iAlpha + i) * 255 / 15);
            // Rotates before each draw, so the first spoke sits 30° past rotationAngle.
            canvas.rotate(30.0F, halfWidth / 2.0F, (float)height / 2.0F);
            canvas.drawPath(this.spokePath, this.paint);
        }

        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return this.animator.isRunning();
    }

    /**
     * Snapping means value 47 gives 30 and 359 gives 330. Each step moves the pattern by exactly
     * one spoke position.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer)animation.getAnimatedValue();
        // snap the rotation to whole 30-degree steps
        this.rotationAngle = value / 30 * 30;
        this.invalidateSelf();
    }

    @Override
    public void start() {
        // Skipped while running, so the update listener is never registered twice.
        if (!this.animator.isRunning()) {
            this.animator.addUpdateListener(this);
            this.animator.start();
        }
    }

    @Override
    public void stop() {
        if (this.animator.isRunning()) {
            // All listeners are removed before cancel, so cancel's end callbacks reach no
            // listener. start must add the update listener again.
            this.animator.removeAllListeners();
            this.animator.removeAllUpdateListeners();
            this.animator.cancel();
        }
    }
}

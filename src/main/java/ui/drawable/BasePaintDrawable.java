/*
 * Base for simple shape drawables. It owns one Paint, filled and anti-aliased, with a default
 * color. Alpha, color and color filter changes go straight to that paint, and subclasses draw with
 * it.
 */
package ui.drawable;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class BasePaintDrawable extends Drawable {
    public Paint paint;

    public BasePaintDrawable() {
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        // Default fill color until setColor replaces it.
        this.paint.setColor(-5592406);
    }

    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    public void setColor(int color) {
        this.paint.setColor(color);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because alpha can change and the shapes don't cover the whole
        // bounds.
        return PixelFormat.TRANSLUCENT;
    }
}

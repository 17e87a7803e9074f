/*
 * Draws a filled arrow pointing down that fills the drawable's bounds. The outline is rebuilt only
 * when the bounds size changes, and is reused otherwise.
 */
package ui.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class ArrowDrawable extends BasePaintDrawable {
    private int cachedWidth = 0;
    private int cachedHeight = 0;
    private Path arrowPath = new Path();

    public ArrowDrawable() {
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = this.getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Shaft width is width*30/225 in integer math. For example, width 225 gives 30, and width
        // 100 gives 13.
        int size = width * 30 / 225;
        // Both cached sizes start at 0, so the first draw at any non-zero size builds the path.
        if (this.cachedWidth != width || this.cachedHeight != height) {
            this.arrowPath.reset();
            float fSize = (float)size;
            float hs = fSize / 2.0F;
            // 0.70710677 is cos 45°. offset moves the barb corner inward along a 45° edge of
            // thickness size, and offset2 is size·√2. For width 225 and height 300: size 30,
            // offset ≈ 21.2, offset2 ≈ 42.4.
            float offset = fSize * 0.70710677F;
            float offset2 = fSize / 0.70710677F;
            // Starts at the tip (bottom centre), goes out to the left barb, in to the shaft and up
            // its left side. It then crosses the top and comes down the right side to the right
            // barb; close returns to the tip.
            this.arrowPath.moveTo((float)width / 2.0F, (float)height);
            this.arrowPath.lineTo(0.0F, (float)height / 2.0F);
            this.arrowPath.lineTo(offset, (float)height / 2.0F - offset);
            // Meets the shaft where the inner head edge joins it. In the example this is x = 97.5
            // and y ≈ 242.6.
            this.arrowPath.lineTo((float)width / 2.0F - hs, (float)height - offset2 - hs);
            this.arrowPath.lineTo((float)width / 2.0F - hs, 0.0F);
            this.arrowPath.lineTo((float)width / 2.0F + hs, 0.0F);
            this.arrowPath.lineTo((float)width / 2.0F + hs, (float)height - offset2 - hs);
            this.arrowPath.lineTo((float)width - offset, (float)height / 2.0F - offset);
            this.arrowPath.lineTo((float)width, (float)height / 2.0F);
            this.arrowPath.close();
            this.cachedWidth = width;
            this.cachedHeight = height;
        }

        canvas.drawPath(this.arrowPath, this.paint);
    }
}

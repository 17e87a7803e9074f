package font;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Text measuring for the built-in printer's page layout.
 */
public final class EscCommandBuilder {
    private EscCommandBuilder() {
    }

    /** Template size "1" small, "2" large, anything else normal, in printer font points. */
    public static int parseFontSize(String size) {
        if ("1".equals(size)) {
            return 20;
        } else if ("2".equals(size)) {
            return 36;
        }
        return 24;
    }

    public static Paint createPaint(int fontSize, boolean bold, boolean italic, String family) {
        Paint paint = new Paint();
        int style = bold ? (italic ? Typeface.BOLD_ITALIC : Typeface.BOLD) : (italic ? Typeface.ITALIC : Typeface.NORMAL);
        paint.setTypeface(Typeface.create(family, style));
        paint.setTextSize(fontSize);
        return paint;
    }
}

package keyboard;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Whole-number input kept within [min, max]: a keystroke that would leave the range (or is not a
 * digit) is dropped.
 */
public class RangeInputFilter implements InputFilter {

    private final long min;
    private final long max;

    public RangeInputFilter(long min, long max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            long value = Long.parseLong(result);
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}

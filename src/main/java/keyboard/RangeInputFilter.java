package keyboard;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Whole-number input kept within [min, max]: a keystroke after which no further digits could bring
 * the number into the range (or that is not a digit) is dropped.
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
            return (value >= min ? value <= max : value >= 0 && canReach(value)) ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private boolean canReach(long value) {
        long low = value;
        long high = value;
        while (high < min) {
            if (low > max / 10) {
                return false;
            }
            low = low * 10;
            high = high > (Long.MAX_VALUE - 9) / 10 ? Long.MAX_VALUE : high * 10 + 9;
        }
        return low <= max;
    }
}

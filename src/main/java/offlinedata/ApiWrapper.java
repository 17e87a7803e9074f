package offlinedata;

import android.text.InputFilter;
import android.text.Spanned;

/** Input filter of the count amounts: refuses an edit that leaves more than N digits after the point. */
public class ApiWrapper implements InputFilter {
    private final int decimals;

    public ApiWrapper(int decimals) {
        this.decimals = decimals;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int point = result.indexOf('.');
        if (point >= 0 && result.length() - point - 1 > decimals) {
            return "";
        }
        return null;
    }
}

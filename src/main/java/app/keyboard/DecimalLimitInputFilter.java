/*
 * InputFilter that caps a numeric field at maxValue. Once a decimal point is present, it also
 * limits the field to one or two fraction digits, depending on decimalMode. filter splices the
 * inserted characters into the current text over dstart..dend, rejects anything that is not digits
 * with at most one point, and compares the result with maxValue as a BigDecimal. Returning source
 * accepts the edit unchanged and returning empty rejects a typed character. An empty field that
 * receives "." or "0" becomes "0.".
 */
package app.keyboard;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import java.math.BigDecimal;

/**
 * 输入框精度控制
 */
public class DecimalLimitInputFilter implements InputFilter {

    /**
     * Parsed with new BigDecimal at each comparison, so it has to be a numeric string that
     * BigDecimal accepts.
     */
    private String maxValue = "";
    /**
     * Only "1" and "2" change the behaviour, allowing that many digits after the point. Any other
     * value leaves the fraction length unchecked and applies only the cap.
     */
    private String decimalMode = "";

    public DecimalLimitInputFilter(String max, String decimal) {
        this.maxValue = max;
        this.decimalMode = decimal;

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Log.e("=source=", source + "");
        Log.e("=start=", start + "");
        Log.e("=end=", end + "");
        Log.e("=dest=", dest + "");
        Log.e("=dstart=", dstart + "");
        Log.e("=dend=", dend + "");


        //原字符串
        String sourceStr = dest + "";
        //输入后生成的字符串
        String allStr = sourceStr.substring(0, dstart) + source.subSequence(start, end) + sourceStr.substring(dend);
        if (!allStr.matches("\\d*\\.?\\d*")) {
            return "";
        }
        BigDecimal allBigDecimal = null;
        //原字符串是否包含"."
        if (dest.toString().contains(".")) {
            if (TextUtils.equals(".", source.toString())) {
                return "";
            }
            // split drops trailing empty strings, so "3." gives one part. That skips the fraction
            // checks and falls through to the cap comparison below.
            String[] split = allStr.split("\\.");
            if (TextUtils.equals("1", decimalMode) && split.length == 2) {
                boolean matches = split[1].length() <= 1;
                Log.e("=length=", matches + "");
                // In mode "1", dest "4.5" plus "6" gives "4.56", which has two fraction digits, so
                // it is rejected whatever maxValue is.
                if (split[1].length() > 1 || new BigDecimal(allStr).compareTo(new BigDecimal(maxValue)) > 0) {
                    return "";
                } else {
                    return source;
                }
            }
            if (TextUtils.equals("2", decimalMode) && split.length == 2) {
                boolean matches = split[1].length() <= 2;
                Log.e("=length=", matches + "");
                if (split[1].length() > 2 || new BigDecimal(allStr).compareTo(new BigDecimal(maxValue)) > 0) {
                    return "";
                } else {
                    return source;
                }
            }

        }

        // A first keystroke of "." or "0" into an empty field always produces "0.".
        if (((TextUtils.equals(".", source) || TextUtils.equals("0", source))
                && TextUtils.isEmpty(dest))) {
            return "0.";
        }
        // Returning empty here accepts a deletion, because the removed range is replaced by
        // nothing, but it rejects a typed character.
        if (TextUtils.isEmpty(allStr) || TextUtils.equals(".", allStr)) {
            return "";
        }
        // A trailing point is trimmed before parsing, so "12." is compared as 12.
        if (allStr.endsWith(".")) {
            allBigDecimal = new BigDecimal(allStr.substring(0, allStr.length() - 1));
        } else {
            allBigDecimal = new BigDecimal(allStr);
        }


        if (allBigDecimal.compareTo(new BigDecimal(maxValue)) > 0) {
            return "";
        }


        return source;
    }
}

/*
 * Amount filter configured by a decimal code. The constructor turns the code into decimalMode, the
 * number of fraction digits allowed, and into maxValue, the cap rounded to that many digits.
 * filter splices each edit into the current text and rejects characters other than digits and a
 * point. It also rejects a second point, a point when no fraction is allowed, too many fraction
 * digits, or a value above maxValue. An empty field that receives "." or "0" becomes "0." unless
 * decimalMode is "0".
 */
package app.keyboard;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.quarinex.pos.util.NotNullBigDecimal;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 输入框精度控制
 */
public class PrecisionInputFilter implements InputFilter {

    /**
     * A plain numeric string compared with BigDecimal. When isMultiple is false and the code is
     * not one of "0" to "4", it stays null.
     */
    private String maxValue;
    private String decimalMode;

    /**
     * The codes map as follows. "0" keeps max and allows two fraction digits. "1" and "2" allow
     * one digit and truncate or round the cap half-up, so 9.96 becomes 9.9 or 10.0. "3" and "4"
     * allow whole numbers only, so 7.5 becomes 7 or 8. When isMultiple is true, the code is
     * ignored, two digits are allowed and the cap is used unchanged.
     */
    public PrecisionInputFilter(String max, String decimal,boolean isMultiple) {
        if(!isMultiple){
            if (TextUtils.equals("0", decimal)) {
                decimalMode = "2";
                maxValue = max;
            }
            if (TextUtils.equals("1", decimal)) {
                decimalMode = "1";
                maxValue = new NotNullBigDecimal(max).setScale(1, BigDecimal.ROUND_DOWN).toPlainString();
            }
            if (TextUtils.equals("2", decimal)) {
                decimalMode = "1";
                maxValue = new NotNullBigDecimal(max).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
            if (TextUtils.equals("3", decimal)) {
                decimalMode = "0";
                maxValue = new NotNullBigDecimal(max).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
            }
            if (TextUtils.equals("4", decimal)) {
                decimalMode = "0";
                maxValue = new NotNullBigDecimal(max).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
            }
        }else {
            decimalMode = "2";
            maxValue = max;
        }

    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Log.e("=source=", source + "");
        Log.e("=start=", start + "");
        Log.e("=end=", end + "");
        Log.e("=dest=", dest + "");
        Log.e("=dstart=", dstart + "");
        Log.e("=dend=", dend + "");
        // Rejects inserted text that contains anything but digits and points, before any splicing.
        Pattern pattern = Pattern.compile("([0-9]|\\.)*");
        Matcher matcher = pattern.matcher(source);

        if (!matcher.matches()) {
            return "";
        }

        // When no fraction is allowed, or the field already has a point, a typed "." is dropped;
        // for example, dest "3.1" plus "." returns empty.
        if (TextUtils.equals("0", decimalMode) || dest.toString().contains(".")) {
            if (TextUtils.equals(".", source)) {
                return "";
            }
        }
        //原字符串
        String sourceStr = dest + "";
        //输入后生成的字符串
        String allStr = sourceStr.substring(0, dstart) + source.subSequence(start, end) + sourceStr.substring(dend);
        // This catches pasted text such as "1..2", which passes the character check above but has
        // two points.
        if (!allStr.matches("\\d*\\.?\\d*")) {
            return "";
        }
        if (!TextUtils.equals("0", decimalMode)) {
            // Skipped in mode "0": a leading "0" then passes through and is checked against
            // maxValue like any other digit.
            if (((TextUtils.equals(".", source) || TextUtils.equals("0", source))
                    && TextUtils.isEmpty(dest))) {
                return "0.";
            }
        }
        // Returning empty here accepts a deletion that empties the field, but rejects a typed
        // character.
        if (TextUtils.isEmpty(allStr) || TextUtils.equals(".", allStr)) {
            return "";
        }
        BigDecimal allBigDecimal = null;
        // A trailing point is trimmed before parsing, so "12." is compared as 12.
        if (allStr.endsWith(".")) {
            allBigDecimal = new BigDecimal(allStr.substring(0, allStr.length() - 1));
        } else {
            allBigDecimal = new BigDecimal(allStr);
        }

        // Fraction length is checked only when the field already had a point. A point typed into
        // "12" gives "12." and there is no fraction yet to check.
        if (dest.toString().contains(".")) {
            if(TextUtils.equals(".",source.toString())){
                return "";
            }
            String[] split = allStr.split("\\.");
            if (TextUtils.equals("1", decimalMode) && split.length == 2) {
                // In mode "2" with max "5": "4.9" plus "9" gives 4.99 and is accepted, while "5.0"
                // plus "1" gives 5.01 and is rejected.
                if (allBigDecimal.compareTo(new BigDecimal(maxValue)) > 0) {
                    return "";
                }
                if (split[1].length() > 1) {
                    return "";
                } else {
                    return source;
                }
            }
            if (TextUtils.equals("2", decimalMode) && split.length == 2) {
                if (allBigDecimal.compareTo(new BigDecimal(maxValue)) > 0) {
                    return "";
                }
                if (split[1].length() > 2) {
                    return "";
                } else {
                    return source;
                }
            }
        }
        // Reached in mode "0", for text that had no point before the edit, and for a single-part
        // split such as "3.". Only the cap applies here.
        if (allBigDecimal.compareTo(new BigDecimal(maxValue)) > 0) {
            return "";
        }
        return source;
    }
}

/*
 * InputFilter that limits an amount field to digits and one decimal point, with the value capped
 * at Integer.MAX_VALUE. filter works out the text as it would be after the input is appended to
 * the current content, checks it, and returns what Android should insert. When typing, dstart
 * equals dend, so dest.subSequence(dstart, dend) is empty: returning it rejects the keystroke, and
 * the final return inserts the source text unchanged.
 */
package app.keyboard;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {

    public  DecimalInputFilter(){

    }
    /**
     * Matches strings made only of digits and dots; matches() requires the whole inserted source
     * to fit.
     */
    public Pattern numberPattern = Pattern.compile("([0-9]|\\.)*");

    private final static String DECIMAL_POINT = ".";
    private final static String ZERO_STRING = "0";

    /**
     * 整型最大的值 2^31 - 1
     */
    private final static int MAX_INT_VALUE = Integer.MAX_VALUE;
    /**
     * 最大可以输入的小数位数
     */
    private final static int MAX_DECIMAL_PLACES = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        //如果是删除数字
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        Matcher matcher = numberPattern.matcher(source);

        //如果已输入的字符内包含小数点
        if (destText.contains(DECIMAL_POINT)) {

            //不是数字，return
            if (!matcher.matches()) {
                return "";
            } else {
                //连续输入两个小数点
                if (DECIMAL_POINT.equals(source.toString())) {
                    return "";
                }
                //已经输入的小数点位置
                int indexOfDecimalPoint = destText.indexOf(DECIMAL_POINT);
                //输入超过两位小数，保留原内容
                if (dend - indexOfDecimalPoint > MAX_DECIMAL_PLACES) {
                    return dest.subSequence(dstart, dend);
                }

            }
        }
        //没有输入小数点
        else {
            //非数字，return
            if (!matcher.matches()) {
                return "";
            }
            //首位输入小数点，不接受
            if (DECIMAL_POINT.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                return "";
            }
            //如果已输入字符串是0，不再接受其它数字
            if (!DECIMAL_POINT.equals(source.toString()) && ZERO_STRING.equals(destText)) {
                return "";
            }
        }

        //当前输入字符串
        String currentText = destText + sourceText;

        // For example, "2147483648" parses above the cap and the keystroke is dropped. A candidate
        // ending in a point, such as "12.", parses as 12.0.
        if (Double.parseDouble(currentText) > MAX_INT_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return dest.subSequence(dstart, dend) + sourceText;

    }
}

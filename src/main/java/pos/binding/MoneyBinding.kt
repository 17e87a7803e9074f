/*
 * Data-binding adapters that write cent amounts into TextViews as styled spans, formatted through
 * PosPrintHelper.formatCents. One splits the formatted amount so the yen sign and the fraction get
 * their own sizes. The other builds a prefix, an amount and a color from separate optional
 * attributes.
 */
package pos.binding

import android.graphics.Color
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.quarinex.pos.util.PosPrintHelper
import java.util.regex.Pattern

object MoneyBinding {

    /**
     * 金额显示
     * 字号：“¥”24，小数部分26
     */
    @JvmStatic
    @BindingAdapter(value = ["pos_binding_all_money_sum"], requireAll = false)
    fun bindMoneySum(view: TextView, sum: Long?) {
        // A null sum leaves whatever text the view already has.
        if (sum != null) {
            val sumLong = sum.toLong()
            val moneyFormat = PosPrintHelper.formatCents(sumLong).toString()
            //整数与小数分离
            val pattern = "([^\\.]+)(\\..+)?"
            // Group 1 takes the text up to the first dot, and group 2 takes the dot and the rest.
            // For example, "12.50" gives "12" and ".50", while "12" gives "12" and a null group 2.
            val p = Pattern.compile(pattern)
            val m = p.matcher(moneyFormat)
            val isMatch = m.matches()
            var integer: String? = ""//整数
            var decimal: String? = ""//小数
            if (isMatch) {
                // This pattern always has two groups, so both checks pass. A null group 2 is what
                // marks an amount with no fraction.
                if (m.groupCount() > 0) {
                    integer = m.group(1)
                }
                if (m.groupCount() > 1) {
                    decimal = m.group(2)
                }
            }

            // "¥" is set to 24sp and the fraction to 26sp. The integer part gets no setFontSize,
            // so it keeps the view's own text size.
            SpanUtils.with(view)
                .append("\u00a5")
                .setFontSize(SizeUtils.sp2px(24f))
                .apply {
                    if (!integer.isNullOrEmpty()) {
                        append(integer)
                    }
                    if (!decimal.isNullOrEmpty()) {
                        append(decimal)
                            .setFontSize(SizeUtils.sp2px(26f))
                    }
                }
                .create()
        }
    }

    /**
     * @param moneyValue 金额
     * @param prefixValue 金额前的文字
     * @param colorValue 文字颜色
     * @param emptyAs0 为 true 时金额不大于0则不显示金额
     */
    @JvmStatic
    @BindingAdapter(
        value = ["pos_binding_money", "pos_binding_money_prefix", "pos_binding_money_color", "pos_binding_money_empty_4_zero"],
        requireAll = false
    )
    fun bindMoney(view: TextView, moneyValue: Long, prefixValue: String?, colorValue: String?, emptyAs0: Boolean? = false) {
        SpanUtils.with(view)
            .apply {
                prefixValue?.let {
                    append(it)
                }
                // When emptyAs0 is null or false, the amount is always shown, even when it is zero
                // or negative. When it is true, an amount of 0 leaves only the prefix.
                if (emptyAs0 != true || moneyValue > 0) {//显示¥
                    append("\u00a5${PosPrintHelper.formatCents(moneyValue).toString()}")
                }
                // SpanUtils applies the color to the last appended segment: the amount when it is
                // shown, otherwise the prefix. Color.parseColor throws IllegalArgumentException
                // for a string it cannot parse.
                colorValue?.let {
                    setForegroundColor(Color.parseColor(it))
                }
            }
            .create()
    }
}

/*
 * String helpers for receipt text: repeating a line and normalising decimal strings.
 */
package app.keyboard

import java.math.BigDecimal

import kotlin.jvm.JvmStatic

internal object PrintTextUtils {
    @JvmStatic
    fun repeatWithNewlines(str: String?, count: Int): String {
        if (count == 0) {
            return ""
        } else if (count == 1) {
            return str ?: ""
        } else {
            val stringBuilder = StringBuilder()
            for (i in 1..count) {
                stringBuilder.append(str).append("\n")
            }
            return stringBuilder.toString()
        }
    }

    @JvmStatic
    fun toPlainDecimal(number: String?): String {
        // "1.500" becomes "1.5" and "100" stays "100"; non-numeric text throws
        // NumberFormatException.
        return if (number != null) BigDecimal(number).stripTrailingZeros().toPlainString() else ""
    }
}

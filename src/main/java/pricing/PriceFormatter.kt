package pricing

import money.MoneyFormatter

/**
 * Price text of the VOMS package lists: the price in fen as yuan with the currency sign, e.g.
 * "17900.00" -> "¥179.00".
 */
object PriceFormatter {
    @JvmStatic
    fun formatPrice(price: String): String = "¥" + MoneyFormatter.formatPrice(price)
}

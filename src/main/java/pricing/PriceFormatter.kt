package pricing

/**
 * Price text of the VOMS package lists: the price with the currency sign, e.g. 179 -> "¥179".
 */
object PriceFormatter {
    @JvmStatic
    fun formatPrice(price: Long): String = "¥$price"
}

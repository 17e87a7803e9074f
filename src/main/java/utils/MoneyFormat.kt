package utils

import money.MoneyFormatter

/** An amount in fen (as text) shown in yuan with two decimals ("1250" gives "12.50"). */
fun String.moneyFormat(): String = MoneyFormatter.formatFen(this)

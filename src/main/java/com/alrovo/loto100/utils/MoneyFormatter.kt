package com.alrovo.loto100.utils

import java.util.Locale

/**
 * Locale.US fixes comma grouping and a dot decimal, whatever the device language.
 */
object MoneyFormatter {

    /**
     * The symbol followed by the value with thousands grouped and precision decimals: 12345.6 with
     * precision 2 and "$" gives "$12,345.60".
     */
    fun format(valueNormalized: Double, precision: Int, currencySymbol: String): String =
        currencySymbol + String.format(Locale.US, "%,.${precision}f", valueNormalized)
}

package app.device

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Money amounts with at most two decimals (trailing zeros dropped), grouped by thousands when
 * asked: 12345.5 gives "12,345.5".
 */
object MoneyFormatter {

    fun format(amount: Double, grouped: Boolean): String {
        val pattern = if (grouped) "#,##0.##" else "0.##"
        val format = DecimalFormat(pattern, DecimalFormatSymbols(Locale.US))
        format.roundingMode = RoundingMode.HALF_UP
        return format.format(BigDecimal.valueOf(amount))
    }

    fun formatAmount(amount: Double, grouped: Boolean): String = format(amount, grouped)

    fun formatAmountPlain(amount: Double): String = format(amount, false)
}

fun Double.formatPrice(grouped: Boolean): String = MoneyFormatter.format(this, grouped)

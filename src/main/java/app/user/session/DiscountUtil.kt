package app.user.session

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Decimal arithmetic on amounts and discounts written as strings; results are plain decimal
 * strings without trailing zeros ("8" / "10" gives "0.8", "2.50" gives "2.5").
 */
object DiscountUtil {

    /** a divided by b, to two decimal places (half up). */
    @JvmStatic
    fun divideDiscount(a: String, b: String): String {
        return BigDecimal(a).divide(BigDecimal(b), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }

    @JvmStatic
    fun formatDiscount(value: String): String {
        return BigDecimal(value).stripTrailingZeros().toPlainString()
    }

    /** a times b. */
    @JvmStatic
    fun calculate(a: String, b: String): String {
        return BigDecimal(a).multiply(BigDecimal(b)).stripTrailingZeros().toPlainString()
    }
}

package app.user.session

import app.device.TopActivityResources
import com.ganyu.jp.haihai.shg.R
import java.util.Calendar
import java.util.Date

/**
 * Age and star sign of a birthday.
 */
object AgeCalculator {

    /** Full years from birthday until today (0 for a date in the future). */
    @JvmStatic
    fun ageOf(date: Date): Int {
        val birth = Calendar.getInstance().apply { time = date }
        val today = Calendar.getInstance()
        var age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
            (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
        ) {
            age--
        }
        return maxOf(age, 0)
    }

    /** The star sign of a day; month is 1-12. */
    @JvmStatic
    fun formatBirthday(month: Int, day: Int): String {
        // The sign that starts in each month, and the day it starts on.
        val startDays = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)
        val signs = intArrayOf(
            R.string.zodiac_aquarius, R.string.zodiac_pisces, R.string.zodiac_aries, R.string.zodiac_taurus,
            R.string.zodiac_gemini, R.string.zodiac_cancer, R.string.zodiac_leo, R.string.zodiac_virgo,
            R.string.zodiac_libra, R.string.zodiac_scorpio, R.string.zodiac_sagittarius, R.string.zodiac_capricorn
        )
        val index = month - 1
        val sign = if (day >= startDays[index]) signs[index] else signs[(index + 11) % 12]
        return TopActivityResources.getString(sign)
    }
}

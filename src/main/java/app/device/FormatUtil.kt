/*
 * Builds locale-aware number and date formatters, tells whether the app is showing a right-to-left
 * language, and sets drawables that flip in such layouts. isRtlLocale prefers the language saved
 * through SupportLanguageUtil over the system default locale. Each member is stateless and can be
 * called in any order.
 */
package app.device

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import app.activity.AppInitializer as LibraryConfig
import com.privador.library.util.language.SupportLanguageUtil
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale

object FormatUtil {
    @JvmField
    val instance = this

    /*Retorna el número con el formato adecuado, para los números que no están entre 3 y 10 hay algunas excepciones de gramática y no es tan sencillo como añadir un "dia".*/
    fun formatArabicDays(days: Int): String {
        // Each range picks its own suffix word. For example, 5 gives the digits followed by the
        // 3..10 word, and 0 or 101 give the bare digits with no word.
        return when (days) {
            1 -> "1 يوم"
            2 -> "يومان"
            in 3..10 -> "$days أيام"
            in 11..99 -> "$days يوما"
            100 -> "100 يوم"
            else -> days.toString()
        }
    }

    fun createNumberFormat(pattern: String, forcingEnglish: Boolean): DecimalFormat {
        val numberFormat: DecimalFormat = if (forcingEnglish) {
            // Only this branch pins the digit and separator symbols to English; applyPattern below
            // keeps those symbols and replaces only the pattern.
            NumberFormat.getNumberInstance(Locale.ENGLISH) as DecimalFormat
        } else {
            // Uses the default locale's symbols, so the same pattern can render different digits
            // or separators on different devices.
            DecimalFormat()
        }
        numberFormat.applyPattern(pattern)
        return numberFormat
    }

    fun createEnglishDateFormat(pattern: String): SimpleDateFormat {
        return createDateFormat(pattern, true)
    }

    fun createDateFormat(pattern: String, forcingEnglish: Boolean): SimpleDateFormat {
        return if (forcingEnglish) {
            // Month and day names come out in English whatever the device language.
            SimpleDateFormat(pattern, Locale.ENGLISH)
        } else {
            SimpleDateFormat(pattern)
        }
    }

    fun isRtlLocale(): Boolean {
        // With no app context there is no way to read the saved language, so the answer is false.
        return if (LibraryConfig.getAppContext() == null) {
            false
        } else if (SupportLanguageUtil.hasSavedLanguage(LibraryConfig.getAppContext())) {
            // This is a substring check on the saved language code: any code containing "ar"
            // counts as RTL, and no other RTL language does.
            SupportLanguageUtil.getLanguage(LibraryConfig.getAppContext()).contains("ar")
        } else {
            TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL
        }
    }

    /**
     * 设置背景图自动镜像翻转
     */
    fun setBackgroundMirrored(context: Context, view: View, resId: Int) {
        val drawable = ContextCompat.getDrawable(context, resId)
        // Auto-mirroring makes the drawable flip only when the view's layout direction is RTL; a
        // missing drawable stays null and clears the background.
        drawable?.isAutoMirrored = true
        view.background = drawable
    }

    /**
     * 设置图片自动镜像翻转
     */
    fun setImageMirrored(context: Context, img: ImageView, resId: Int) {
        val drawable = ContextCompat.getDrawable(context, resId)
        drawable?.isAutoMirrored = true
        img.setImageDrawable(drawable)
    }

    //调整左右翻转
    fun mirrorHorizontally(view: View) {
        // Scale -1 flips the whole view, content included, about its pivot, whatever the layout
        // direction.
        view.scaleX = -1f
    }
}

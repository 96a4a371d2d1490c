/*
 * Shows one noble tier as a tappable price card inside a ConstraintLayout. initData stores the
 * tier config and fills the name, price, open-or-renew label and icon by comparing the tier's type
 * with the session's current noble type. setSelectView later restyles the card for the selected or
 * unselected state and passes the stored config to a callback. A card whose tier type is below the
 * user's current type is greyed out and disabled.
 */
package com.live.voice_room.bussness.user.nobleCenter.widget

import android.content.Context
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.user.nobleCenter.data.bean.NobleConfig

class NobleOpenItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var nobleConfig: NobleConfig? = null

    init {
        inflate(context, R.layout.user_widget_noble_open, this)
        // Gives the card full-size params at construction, so a caller that adds it without its
        // own params gets a card that fills the parent.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun getDataInfo(): NobleConfig? = nobleConfig

    fun initData(item: NobleConfig) {
        nobleConfig = item
        findViewById<AppCompatTextView>(ViewIds.nobleName).text = item.name
        val nobleType = UserSession.nobleType
        // Renew mode needs both the same tier as the session and an open type other than 3; for
        // example, a user holding type 3 with open type 1 sees renewPrice and the renew label on
        // the type-3 card, and the open price and label elsewhere.
        val renew =
            item.type == nobleType && UserSession.nobleOpenType != 3
        findViewById<AppCompatTextView>(
            ViewIds.noblePrice
        ).text =
            "￥${FormatUtils.formatDecimal(if (renew) item.renewPrice else item.moneyPrice)}"
        findViewById<AppCompatTextView>(
            ViewIds.nobleOpenLabel
        ).text = context.getString(if (renew) R.string.noble_tab_renew else R.string.noble_tab_open)
        findViewById<AppCompatImageView>(
            ViewIds.nobleIcon
        ).setImageResource(
            when (item.type) {
                // Only types 2 to 5 have their own icon; 1, 0, negatives and anything above 5 fall
                // through to noble_1.
                2 -> R.mipmap.noble_2
                3 -> R.mipmap.noble_3
                4 -> R.mipmap.noble_4
                5 -> R.mipmap.noble_5
                else -> R.mipmap.noble_1
            })
        // Here a lower type ranks below a higher one: a user at type 4 sees types 1 to 3 greyed.
        if (item.type < nobleType) {
            setViewGray()
        }
    }

    fun setSelectView(select: Boolean, onCall: ((NobleConfig?) -> Unit) = {}) {
        setBackgroundResource(if (select) R.drawable.noble_pay_selected else R.drawable.noble_pay_unselected)
        findViewById<AppCompatTextView>(
            ViewIds.nobleName
        ).setTextColor(Color.parseColor(if (select) "#493A29" else "#E8B880"))
        findViewById<AppCompatTextView>(
            ViewIds.noblePrice
        ).setTextColor(Color.parseColor(if (select) "#493A29" else "#66FFFFFF"))
        findViewById<AppCompatTextView>(
            ViewIds.nobleOpenLabel
        ).visibility = if (select) View.VISIBLE else View.GONE
        // Runs whether select is true or false, and hands over null if initData has not run yet.
        onCall.invoke(nobleConfig)
    }

    /**
     * Turns the whole card grey, children included, by drawing it through a hardware layer whose
     * paint carries a zero-saturation colour matrix, and disables the card.
     */
    fun setViewGray() {
        isEnabled = false
        //             彩色转黑白色
        val paint = Paint()
        val satur = ColorMatrix()
        satur.setSaturation(0f)
        //         创建颜色矩阵过滤器
        val filter = ColorMatrixColorFilter(satur)
        //         设置画笔的颜色过滤器
        paint.colorFilter = filter
        //         使用画笔渲染
        setLayerType(LAYER_TYPE_HARDWARE, paint)
    }
}

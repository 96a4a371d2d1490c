package com.live.voice_room.bussness.user.userInfo.dialog

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.config.GenderOptions
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.ganyu.jp.haihai.shg.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * Bottom sheet with a wheel of the genders of [GenderOptions]; confirming reports the option key.
 */
class PickGenderDialog(context: Context) : BottomPopupView(context) {
    private var gender: Int = 0
    private lateinit var listener: GenderListener
    private val keys = GenderOptions.options.keys.toList()

    interface GenderListener {
        fun onGenderSelected(gender: Int)
    }

    override fun getImplLayoutId(): Int = R.layout.user_dialog_pick_gender

    override fun onCreate() {
        super.onCreate()
        val wheel = findViewById<WheelView>(R.id.wheel_view)
        findViewById<TextView>(R.id.tv_pick_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_pick_confirm).setOnClickListener {
            dismiss()
            if (wheel.currentItem < keys.size) listener.onGenderSelected(keys[wheel.currentItem])
        }
        wheel.setAdapter(ArrayWheelAdapter(keys.map { context.getString(GenderOptions.options[it]!!) }))
        wheel.setCyclic(false)
        wheel.currentItem = keys.indexOf(gender).coerceAtLeast(0)
        wheel.setLineSpacingMultiplier(1.4f)
        wheel.setTextColorCenter(ContextCompat.getColor(context, R.color.common_tv_main1_color))
        wheel.setTextColorOut(ContextCompat.getColor(context, R.color.common_tv_main2_color))
    }

    companion object {
        @JvmStatic
        fun show(context: Context, gender: Int, listener: GenderListener) {
            val dialog = PickGenderDialog(context)
            dialog.gender = gender
            dialog.listener = listener
            XPopup.Builder(context).asCustom(dialog).show()
        }
    }
}

/*
 * Shows a lucky-value progress panel with a total label, a current-value label that slides along a
 * 128dp track, and a LuckyProgressView bar. A tap on the action view is forwarded to
 * onActionListener. setData refreshes the labels, label position and bar together on each call.
 */
package com.live.voice_room.bussness.live.features.box.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import app.device.DensityUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds

import com.ganyu.jp.haihai.shg.R

class LuckProgressContorlView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context!!, attrs, defStyleAttr) {
    init {
        init()
    }

    private fun init() {
        inflate(context, R.layout.live_box_widget_lucky, this)
        findViewById<AppCompatTextView>(ViewIds.actionView).setOnClickListener {
            onActionListener?.onAction()
        }
    }

    var onActionListener: OnActionListener? = null

    interface OnActionListener {
        fun onAction()
    }

    fun setData(total: Int, current: Int, extra: Int) {
        // Negative current values are clamped to 0 for the bar only; the labels and the margin use
        // the raw value.
        val lp0 = current.let {
            if (it < 0) {
                0
            } else {
                it
            }
        }

        findViewById<TextView>(ViewIds.countText).text = "${total}"
        findViewById<TextView>(ViewIds.progressText).text = "${current}"

        (findViewById<TextView>(ViewIds.progressText).parent as ConstraintLayout).let {
            val constraintSet = androidx.constraintlayout.widget.ConstraintSet()
            constraintSet.clone(it)
            // The bottom margin is -(128dp × (1 − current/total)) in pixels. For example, total
            // 200 and current 50 give -96dp. A total of 0 gives ratio 0 and the full -128dp, which
            // avoids division by zero.
            constraintSet.setMargin(
                findViewById<TextView>(ViewIds.progressText).id,
                androidx.constraintlayout.widget.ConstraintSet.BOTTOM,
                -(DensityUtil.dp2px(128f) * (1 - (if (total == 0) 0f else current.toFloat() / total))).toInt()
            )
            constraintSet.applyTo(it)
        }

        findViewById<LuckyProgressView>(ViewIds.luckyProgress).setLucky(lp0, total, extra)
    }
}

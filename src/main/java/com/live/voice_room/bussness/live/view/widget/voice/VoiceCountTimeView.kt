/*
 * Shows an on-screen countdown in which each number pops in with a scale animation once per
 * second. startAnim shows the current value, then DelayTimeUtil decrements timeTotal after 1000 ms
 * and calls startAnim again. When the value reaches 0, onActionListener.onFinish runs and the view
 * is hidden. onActionListener must be set before the countdown ends, and detaching the view
 * cancels the pending step.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.shape.widget.HFrameLayout

import app.device.DelayTimeUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds

class VoiceCountTimeView : ConstraintLayout {

    private var mDelayTimeUtil: DelayTimeUtil? = null
    /**
     * This value is never reset, so once a countdown has finished, calling startAnim again calls
     * onFinish straight away.
     */
    private var timeTotal = 3//默认倒计时3秒
    lateinit var onActionListener: ActionListener

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context?, attr: AttributeSet?, defStyle: Int) : super(context!!, attr, defStyle) {
        init()
    }

    private fun init() {
        inflate(context, R.layout.widget_live_voice_start_count_time_view, this)
        mDelayTimeUtil = DelayTimeUtil()
    }

    /**
     * With the default of 3, the view shows 3, 2 and 1, about a second apart, then calls onFinish
     * and becomes GONE.
     */
    fun startAnim() {
        if (timeTotal <= 0) {
            onActionListener.onFinish()
            visibility = GONE
            return
        }
        visibility = VISIBLE
        startNumAnim(timeTotal)
        mDelayTimeUtil?.delay(1000) {
            timeTotal--
            startAnim()
        }
    }

    private fun startNumAnim(number: Int) {
        findViewById<TextView>(ViewIds.countNumText).text = "$number"

        // The number drops from 3x to normal size, swells to 1.5x and settles back; the background
        // runs a milder 1.4x to 1.2x version of the same curve.
        val countScaleXAnim = ObjectAnimator.ofFloat(findViewById<TextView>(ViewIds.countNumText), "scaleX", 3f, 2f, 1f, 1.2f, 1.5f, 1.2f, 1f)
        val countScaleYAnim = ObjectAnimator.ofFloat(findViewById<TextView>(ViewIds.countNumText), "scaleY", 3f, 2f, 1f, 1.2f, 1.5f, 1.2f, 1f)

        val flText = ObjectAnimator.ofFloat(findViewById<HFrameLayout>(ViewIds.countBgLayout), "scaleX", 1.4f, 1.2f, 1f, 1.1f, 1.2f, 1.1f, 1f)
        val flTextTwo = ObjectAnimator.ofFloat(findViewById<HFrameLayout>(ViewIds.countBgLayout), "scaleY", 1.4f, 1.2f, 1f, 1.1f, 1.2f, 1.1f, 1f)
        //组合动画
        val animatorSet = AnimatorSet()
        // One second matches the delay in startAnim, so each number's animation fills its own
        // step.
        animatorSet.duration = 1000
        animatorSet.playTogether(countScaleXAnim, countScaleYAnim, flText, flTextTwo)
        animatorSet.start()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here stops the recursive loop, and onFinish is never called for a countdown
        // cut short this way.
        mDelayTimeUtil?.cancel()
    }

    interface ActionListener {
        fun onFinish()
    }
}

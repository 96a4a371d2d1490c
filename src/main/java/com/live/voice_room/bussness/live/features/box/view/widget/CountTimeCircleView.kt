/*
 * Draws a circular countdown on a square area of the view's width: a thin ring outline plus a
 * filled wedge, both showing the part of the circle still left. startAnim drives one reusable
 * ValueAnimator, whose updates turn progress into the angle field position and redraw.
 * onSizeChanged must run before drawing gives a visible circle, since the drawn bounds come from
 * the stored width.
 */
package com.live.voice_room.bussness.live.features.box.view.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import app.device.DensityUtil

class CountTimeCircleView @JvmOverloads constructor(
    context: Context?, attributeSet: AttributeSet? = null, defStyle: Int = -1
) : View(context, attributeSet, defStyle) {

    private lateinit var circleStokeColor: Paint
    /**
     * Stroke width in pixels, also used as the inset that keeps the stroke inside the bounds.
     */
    private val circleWidth = DensityUtil.dp2px(1.5f).toFloat()

    init {
        init()
    }

    private lateinit var circleColor: Paint

    private var viewW: Int = 0

    private fun init() {
        circleStokeColor = Paint(Paint.ANTI_ALIAS_FLAG)
        circleStokeColor.style = Paint.Style.STROKE
        circleStokeColor.color = Color.parseColor("#5780DF")
        circleStokeColor.strokeWidth = circleWidth
        circleStokeColor.isAntiAlias = true

        circleColor = Paint(Paint.ANTI_ALIAS_FLAG)
        circleColor.style = Paint.Style.FILL
        circleColor.color = Color.parseColor("#E65780DF")
        circleColor.strokeWidth = circleWidth
        circleColor.isAntiAlias = true
    }

    private var position = 0f

    @SuppressLint("DrawAllocation")
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Both axes use viewW, so the oval is always a circle sized by the width, and the view's
        // height is ignored; the half-stroke inset stops the centred stroke from being clipped at
        // the edges.
        val rectF = RectF(
            circleWidth / 2, circleWidth / 2, viewW - circleWidth / 2, viewW - circleWidth / 2
        )

        // Canvas angles run clockwise from three o'clock, so -90 is the top; at position 90 the
        // arc starts at 0 and sweeps 270, ending at the top, so the used part is cleared clockwise
        // from twelve o'clock.
        canvas.drawArc(rectF, position - 90f, 360f - position, false, circleStokeColor)

        val rectF01 = RectF(
            circleWidth / 2, circleWidth / 2, viewW - circleWidth / 2, viewW - circleWidth / 2
        )

        // useCenter true closes the arc through the centre, giving a filled pie wedge over the
        // same span as the ring.
        canvas.drawArc(rectF01, position - 90f, 360f - position, true, circleColor)
    }


    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewW = w
    }

    private var valueAnimator: ValueAnimator? = null
    fun startAnim(seconds: Int) {
        // A restart reuses the animator: it is cancelled and its old listeners are dropped, so
        // only one listener writes position.
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(0f, 100f)
        } else {
            valueAnimator?.cancel()
            valueAnimator?.removeAllUpdateListeners()
        }


        // The duration is in milliseconds, so 5 seconds becomes 5000; 0 makes the animation end at
        // once.
        valueAnimator?.duration = seconds * 1000L
        valueAnimator?.interpolator = LinearInterpolator()
        valueAnimator?.repeatCount = 0
        valueAnimator?.addUpdateListener {
            // Maps 0..100 to 0..360 degrees, so an animated value of 25 gives position 90.
            position = 360 * (it.animatedValue as Float / 100)
            invalidate()
        }

        valueAnimator?.start()
    }
}

package com.live.voice_room.bussness.user.userInfo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A transparent view lying over a banner: it takes the touches and hands each one to its listener
 * (which passes them on to the banner).
 */
class BannerProxyInterceptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var listener: ((MotionEvent) -> Unit)? = null

    fun setListener(listener: (MotionEvent) -> Unit) {
        this.listener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val l = listener ?: return super.onTouchEvent(event)
        l(event)
        return true
    }
}

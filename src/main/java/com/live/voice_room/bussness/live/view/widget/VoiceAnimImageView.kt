/*
 * Plays a short frame animation sized to an audio volume: 200 and above uses the big animation, 1
 * to 199 the small one, and lower values change nothing. Each call swaps the background, shows it,
 * starts it, and posts a runnable that stops it and hides the view 1400ms later.
 */
package com.live.voice_room.bussness.live.view.widget

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.ganyu.jp.haihai.shg.R

/**
 * 说明：语音动画
 */
class VoiceAnimImageView : AppCompatImageView {

    private val volumeBigger=200

    private val volumeSmaller=1

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun showAudioVolumeAnim(audioVolume: Int) {
        if (audioVolume >= volumeBigger) {
            //可以发声的动画
            setBackgroundResource(R.drawable.live_volume_big_anim)
            visibility = View.VISIBLE
            // The cast holds only while the drawable resource is an AnimationDrawable.
            val animationDrawable = background as AnimationDrawable
            animationDrawable.start()
            val runnable = Runnable {
                // findViewById on a plain View matches only the view itself, so this view must
                // carry the voiceAnimView id or the lookup returns null.
                findViewById<VoiceAnimImageView>(ViewIds.voiceAnimView).visibility = View.GONE
                val background = findViewById<VoiceAnimImageView>(ViewIds.voiceAnimView).background as AnimationDrawable
                background.stop()
            }
            // Earlier runnables are never removed, so one from a previous call can hide the view
            // before this call's 1400ms are up.
            postDelayed(runnable, 1400)
        } else if (audioVolume >= volumeSmaller) {
            setBackgroundResource(R.drawable.live_volume_small_anim)
            visibility = View.VISIBLE
            val animationDrawable = background as AnimationDrawable
            animationDrawable.start()

            val runnable = Runnable {
                val background = findViewById<VoiceAnimImageView>(ViewIds.voiceAnimView).background as AnimationDrawable
                background.stop()
                findViewById<VoiceAnimImageView>(ViewIds.voiceAnimView).visibility = View.GONE
            }
            postDelayed(runnable, 1400)
        }
    }

}

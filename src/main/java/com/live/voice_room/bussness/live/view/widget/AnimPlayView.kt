/*
 * Plays a single animation URL in one of three child players, picked by how ImageLoader2
 * classifies the URL: a static image, an alpha-channel MP4 or a PAG file. Only the chosen child is
 * made visible, and its load, start and finish events are passed on to an optional
 * AnimPlayListener. isPlaying turns true when playback starts and false when that player reports
 * the end. For images, the end comes from a delayed post on a main-looper handler. A URL that
 * matches none of the three kinds changes nothing on screen.
 */
package com.live.voice_room.bussness.live.view.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.image.transform.ImageLoader2
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.common.widget.Mp4AlphaPlayView
import com.live.voice_room.common.widget.PagPlayView

/**
 * @describe 动画播放控件
 */

class AnimPlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {

    /**
     * Holds the last URL accepted by playAnim and is kept after playback ends; nothing in this
     * class reads it back.
     */
    private var animUrl: String = ""
    /**
     * A URL of an unrecognised kind leaves this flag unchanged, and so does a null or empty URL.
     */
    var isPlaying = false
        private set
    private var playType = TYPE_ANIM_IMG
    /**
     * Carries only the image finish timer, which is why clearing all of its callbacks in playAnim
     * is harmless to the MP4 and PAG paths.
     */
    private val uiHandler by lazy { Handler(Looper.getMainLooper()) }

    init {
        inflate(context, R.layout.widget_anim_play_view, this)
    }

    fun playAnim(
        animUrl: String?,
        count: Int = 0,
        hideOnFinish: Boolean = true,
        duration: Long = 2000L,
        listener: AnimPlayListener? = null
    ) {
        // Returning here leaves the current playback and any pending image timer running.
        if (animUrl.isNullOrEmpty()) return
        // An earlier image's pending finish would end this play
        uiHandler.removeCallbacksAndMessages(null)
        this.animUrl = animUrl
        // The checks run in order (image, then MP4, then PAG), so a URL that matches more than one
        // kind takes the first match.
        if (ImageLoader2.isImgLinkerUrl(animUrl)) {
            isPlaying = true
            showPlayView(TYPE_ANIM_IMG)
            ImageLoader2.loadImage(context, findViewById<AppCompatImageView>(ViewIds.animImageView), animUrl)
            // With a duration of zero or less no timer is posted, so the image stays visible and
            // isPlaying stays true. Image playback never calls onStart or onStateChange.
            if (duration > 0) {
                uiHandler.postDelayed({
                    isPlaying = false
                    listener?.onFinish(true)
                    if (hideOnFinish) {
                        findViewById<AppCompatImageView>(ViewIds.animImageView)?.visibility = View.GONE
                    }
                }, duration)
            }
        } else if (ImageLoader2.isMp4AnimUrl(animUrl)) {
            isPlaying = true
            showPlayView(TYPE_ANIM_MP4)
            findViewById<Mp4AlphaPlayView>(ViewIds.mp4AlphaPlayView).playAlphaMp4Anim(animUrl, count, actionHandler = object : Mp4AlphaPlayView.PlayerAction{
                override fun onDownloadResult(result: Boolean) {
                    listener?.onStateChange(result)
                }

                override fun onPlayStart() {
                    listener?.onStart()
                }

                override fun onPlayFinished(result: Boolean) {
                    isPlaying = false
                    listener?.onFinish(result)
                    if (hideOnFinish) {
                        findViewById<Mp4AlphaPlayView>(ViewIds.mp4AlphaPlayView)?.visibility = View.GONE
                    }
                }

            })
        } else if (ImageLoader2.isPagAnimUrl(animUrl)) {
            isPlaying = true
            showPlayView(TYPE_ANIM_PAG)
            // The PAG player is given count + 1, while the MP4 player gets count as passed, so the
            // default 0 arrives here as 1.
            findViewById<PagPlayView>(ViewIds.pagPlayView).play(animUrl, count + 1, object : PagPlayView.PagAnimCallback{
                override fun onLoadResult(result: Boolean) {
                    listener?.onStateChange(result)
                }

                override fun onAnimState(state: Int) {
                    // States 1, 2, 3 and 6 are the only ones handled: 1 calls onStart, 2 and 3
                    // finish with true, and 6 finishes with false. Any other state is ignored.
                    when(state) {
                        1 -> listener?.onStart()
                        2, 3 -> {
                            isPlaying = false
                            listener?.onFinish(true)
                            if (hideOnFinish) {
                                findViewById<PagPlayView>(ViewIds.pagPlayView)?.visibility = View.GONE
                            }
                        }

                        6 -> {
                            isPlaying = false
                            listener?.onFinish(false)
                            if (hideOnFinish) {
                                findViewById<PagPlayView>(ViewIds.pagPlayView)?.visibility = View.GONE
                            }
                        }
                    }
                }

            })
        }
    }

    /**
     * Exactly the child that matches type becomes visible and the other two become GONE; a type
     * outside the three constants hides all of them.
     */
    private fun showPlayView(type: Int) {
        playType = type
        findViewById<AppCompatImageView>(ViewIds.animImageView).visibility =
            if (type == TYPE_ANIM_IMG) View.VISIBLE else View.GONE
        findViewById<Mp4AlphaPlayView>(ViewIds.mp4AlphaPlayView).visibility =
            if (type == TYPE_ANIM_MP4) View.VISIBLE else View.GONE
        findViewById<PagPlayView>(ViewIds.pagPlayView).visibility =
            if (type == TYPE_ANIM_PAG) View.VISIBLE else View.GONE
    }

    /**
     * Only stops the MP4 child; this method itself neither resets isPlaying nor calls the
     * listener.
     */
    fun stopMp4() {
        findViewById<Mp4AlphaPlayView>(ViewIds.mp4AlphaPlayView)?.stopPlay()
    }

    /**
     * onStateChange carries the download or load result from the MP4 and PAG players; the image
     * path never calls it.
     */
    interface AnimPlayListener {
        fun onStateChange(result: Boolean)
        fun onStart()
        fun onFinish(result: Boolean)
    }

    companion object {
        const val TYPE_ANIM_IMG = 1 //普通图片
        const val TYPE_ANIM_MP4 = 2 //带通道mp4
        const val TYPE_ANIM_PAG = 3 //pag
    }
}

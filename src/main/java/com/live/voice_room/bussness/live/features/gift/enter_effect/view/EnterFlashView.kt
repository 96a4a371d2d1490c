/*
 * Shows a room-entry flash, choosing by URL kind between a static image and an alpha MP4 played in
 * either the big or the small player view from the inflated layout. showFlashView is the entry
 * point; a null or empty URL, or one that neither check accepts, shows nothing. The static image
 * is mirrored horizontally in right-to-left locales.
 */
package com.live.voice_room.bussness.live.features.gift.enter_effect.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.device.FormatUtil
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.image.transform.ImageLoader2
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.common.widget.Mp4AlphaPlayView

class EnterFlashView : FrameLayout {

    companion object {
        /**
         * Only BigAnimType selects the big player; any other value uses the small one.
         */
        const val SmallAnimType = 0
        const val BigAnimType = 1
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflate(context, R.layout.item_live_enter_flashview, this)
    }

    private fun isBigAnim(type: Int): Boolean {
        return type == BigAnimType
    }

    private fun showFlashAnim(flashUrl: String, type: Int, endCallBack: (() -> Unit)) {
        // The chosen player is made visible here, and nothing in this class hides it again.
        val mp4PlayView = findViewById<Mp4AlphaPlayView>(if (isBigAnim(type)) ViewIds.mp4_big_flash else ViewIds.mp4_small_flash)
        mp4PlayView.visibility = View.VISIBLE
        mp4PlayView.playAlphaMp4Anim(flashUrl, loop = 10)
    }

    private fun showStaticImg(url: String) {
        findViewById<ImageView>(ViewIds.iv_static_flash).visibility = View.VISIBLE
        ImageLoader2.loadImage(context, findViewById<ImageView>(ViewIds.iv_static_flash), url)
        // scaleX of -1 flips the image to suit right-to-left layouts.
        if(FormatUtil.instance.isRtlLocale()) findViewById<ImageView>(ViewIds.iv_static_flash).scaleX = -1f
    }

    /**
     * Makes the big player visible without starting any playback.
     */
    fun showBigFlash() {
        findViewById<Mp4AlphaPlayView>(ViewIds.mp4_big_flash).visibility = VISIBLE
    }

    fun showFlashView(flashUrl: String?, type: Int = BigAnimType, endCallBack: (() -> Unit)) {
        if (flashUrl.isNullOrEmpty()) return
        // The image check runs first, so a URL accepted by both checks is shown as a static image.
        when {
            ImageLoader2.isImgLinkerUrl(flashUrl) -> {
                showStaticImg(flashUrl)
            }

            ImageLoader2.isMp4AnimUrl(flashUrl) -> {
                showFlashAnim(flashUrl, type, endCallBack)
            }
        }
    }
}

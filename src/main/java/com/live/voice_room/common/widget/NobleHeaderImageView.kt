/*
 * Shows an avatar with an optional badge layer, sizing the avatar (iv_header), the MP4 container
 * (fl_noble_anim) and the badge image (iv_noble_img) from two styled dimensions at construction.
 * setNobleType picks the badge source from HeadimgInfo, hides both badge views, then shows either
 * the container with a new Mp4AlphaPlayView or the image view, but only while expiredTime is in
 * the future. playImgIcon and mp4View carry the last started source between calls, so a call with
 * stopPlay false can leave a running MP4 untouched.
 */
package com.live.voice_room.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo

import app.image.transform.ImageLoader2
import app.user.session.UserSession

class NobleHeaderImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Avatar size from the styled attribute at index 1; when 0 the avatar keeps its layout size
     * and setNobleType loads no avatar image.
     */
    private var headerImgSize = 0f
    /**
     * Badge size from index 0, applied to both badge views unconditionally, so a missing attribute
     * sizes them 0x0.
     */
    private var dynamicImgSize = 0f
    /**
     * URI of the last unexpired badge started; compared with the new URI to avoid restarting a
     * running MP4.
     */
    private var playImgIcon = ""
    private var mp4View: Mp4AlphaPlayView? = null

    init {
        inflate(context, R.layout.common_widget_noble_header_view, this)
        val styledAttributes =
            context.obtainStyledAttributes(attrs, R.styleable.NobleHeaderImageView)
        headerImgSize = styledAttributes.getDimension(1, 0f)
        dynamicImgSize = styledAttributes.getDimension(0, 0f)
        styledAttributes.recycle()
        if (headerImgSize > 0) {
            setViewLayoutWH(findViewById(R.id.iv_header), headerImgSize.toInt(), headerImgSize.toInt())
        }
        val imgPixelSize = dynamicImgSize.toInt()
        setViewLayoutWH(findViewById(R.id.fl_noble_anim), imgPixelSize, imgPixelSize)
        setViewLayoutWH(findViewById(R.id.iv_noble_img), imgPixelSize, imgPixelSize)
    }


    /**
     * Writes width and height into the view's existing layout params and reassigns them so the
     * change takes effect; a null view or null params does nothing.
     */
    private fun setViewLayoutWH(view: View?, width: Int, height: Int) {
        val layoutParams = view?.layoutParams
        layoutParams?.width = width
        layoutParams?.height = height
        view?.layoutParams = layoutParams
    }

    fun setNobleType(headerInfo: HeadimgInfo?) {
        setNobleType(headerInfo, null)
    }

    fun setNobleType(headerInfo: HeadimgInfo?, nobleImg: String?, stopPlay: Boolean = true) {
        // Both badge views must exist; otherwise the call does nothing, not even making the widget
        // visible.
        if (findViewById<View>(R.id.fl_noble_anim) == null) {
            return
        }
        if (findViewById<View>(R.id.iv_noble_img) == null) {
            return
        }
        visibility = VISIBLE
        if (headerImgSize > 0 && findViewById<View>(R.id.iv_header) != null) {
            // A null nobleImg falls back to the session's avatar URL.
            if (nobleImg == null) {
                ImageLoader2.loadImage(context, findViewById(R.id.iv_header), UserSession.headimgUrl, R.mipmap.ic_default_round)
            }else{
                ImageLoader2.loadImage(context, findViewById(R.id.iv_header), nobleImg, R.mipmap.ic_default_round)
            }
        }

        var animType = 0
        var imgURI: String? = null

        // A non-empty icon wins over imgUrl; imgURI is null without headerInfo or when the chosen
        // field is null.
        if (headerInfo != null) {
            if (headerInfo.icon.isNullOrEmpty()) {
                imgURI = headerInfo.imgUrl
            } else {
                imgURI = headerInfo.icon
            }
        }
        // Example: stopPlay false, same URI as last time, an MP4 URL, player running and the
        // container visible with a child, so it returns here and the animation keeps playing.
        if (!stopPlay) {
            if (playImgIcon.isNotEmpty() && playImgIcon == imgURI) {
                val isMp4URL_ = ImageLoader2.isMp4AnimUrl(imgURI)
                if (isMp4URL_) {
                    if (mp4View?.isRuning() == true && findViewById<ViewGroup>(R.id.fl_noble_anim)?.childCount ?: 0 > 0 && findViewById<View>(
                            R.id.fl_noble_anim)?.visibility == VISIBLE) {
                        return
                    }
                }
            }
        }
        // Both badge views stay hidden when headerInfo or imgURI is null, the badge has expired,
        // or the URI is neither MP4 nor image link.
        if (findViewById<View>(R.id.fl_noble_anim) != null) {
            findViewById<View>(R.id.fl_noble_anim)?.visibility = View.GONE
        }

        if (findViewById<View>(R.id.iv_noble_img) != null) {
            findViewById<View>(R.id.iv_noble_img)?.visibility = View.GONE
        }
        if (headerInfo != null && imgURI != null) {
            if (headerInfo.expiredTime < System.currentTimeMillis()) { //超过时间设置为普通勋章
                animType = 0
            } else {
                playImgIcon = imgURI
                if (ImageLoader2.isMp4AnimUrl(imgURI)) {
                    animType = 1
                } else if (ImageLoader2.isImgLinkerUrl(imgURI)) {
                    animType = 3
                }
            }

            // The old player is removed first, so the container holds only the new one.
            if (animType == 1) {
                findViewById<View>(R.id.fl_noble_anim)?.visibility = View.VISIBLE
                if (findViewById<ViewGroup>(R.id.fl_noble_anim)?.childCount ?: 0 > 0) {
                    findViewById<ViewGroup>(R.id.fl_noble_anim)?.removeAllViews()
                }
                mp4View = Mp4AlphaPlayView(context)
                findViewById<ViewGroup>(R.id.fl_noble_anim).addView(mp4View)
                mp4View?.playAlphaMp4Anim(imgURI!!, Int.MAX_VALUE, false, null, true)
            } else if (animType == 3) {
                playImgIcon = imgURI!!
                findViewById<View>(R.id.iv_noble_img)?.visibility = View.VISIBLE
                // When imgUrl equals nobleImg the image view is shown but nothing new is loaded
                // into it.
                if (headerInfo != null && headerInfo.imgUrl == nobleImg) {
                    return
                }
                ImageLoader2.loadImageWithResId(context,findViewById<AppCompatImageView>(R.id.iv_noble_img),imgURI!!,0)
            }
        }
    }

    /**
     * Builds a badge expiring 360,000,000 ms (100 hours) from now. The first call loads the
     * session avatar and restarts the badge; the second loads nobleImg when given and, with
     * stopPlay false and a running MP4 path, returns before touching the badge.
     */
    fun setNobleType(animPath: String, nobleImg: String?, stopPlay: Boolean = true) {
        val headerInfo = HeadimgInfo()
        headerInfo.expiredTime = System.currentTimeMillis() + 360000000
        headerInfo.icon = animPath
        setNobleType(headerInfo, null)
        setNobleType(headerInfo, nobleImg, stopPlay)
    }

}

/*
 * Shows a post's video in a card that holds a single player. init inflates the layout and sets the
 * player's fullscreen and touch behaviour once. bindData must then be called for each post. It
 * reads a comma-separated url whose first entry is the cover and whose second entry is the video
 * source. It picks the player height from the optional ext JSON and the item type, and tags the
 * player with the url and list position.
 */
package com.live.voice_room.bussness.square.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import app.ui.widget.setDebouncedClickListener
import app.device.DensityUtil
import app.gift.display.TimeFormatter
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.square.data.bean.Square
import com.live.voice_room.bussness.square.data.bean.SquareItem
import com.live.voice_room.bussness.square.data.bean.VideoExt
import com.live.voice_room.bussness.square.util.player.MyVideoPlayer

/**
 * 帖子中的视频 view
 */
class SquareItemVideoView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    def: Int = 0,
) : CardView(mContext, attrs, def) {

    init {
        inflate(mContext, R.layout.square_widget_item_video, this)

        findViewById<MyVideoPlayer>(R.id.videoPlayer)?.apply {
            // 全屏按钮点击
            this.fullscreenButton.setDebouncedClickListener {
                // Opens the player in a window-level fullscreen; the two flags are passed straight
                // to the player.
                findViewById<MyVideoPlayer>(R.id.videoPlayer).startWindowFullscreen(mContext, false, true)
            }
            setAutoFullWithSize(true)
            setReleaseWhenLossAudio(false)
            setShowFullAnimation(true)
            setIsTouchWiget(false)
        }
    }

    /**
     * Lets the owner reach the player, for example to start or release playback.
     */
    fun getVideoPlayerView(): MyVideoPlayer {
        return findViewById(R.id.videoPlayer)
    }

    /**
     * 绑定Video数据
     */
    fun bindData(square: Square?, position: Int) {
        // A missing post or an empty url leaves the player as it was.
        if (square == null || square.url.isNullOrEmpty()) return

        var fullSize = false
        val videoPaths = square.url.split(Regex(",")).toTypedArray()
        if (videoPaths.isEmpty()) return

        findViewById<MyVideoPlayer>(R.id.videoPlayer).setVideoTime(TimeFormatter.instance.formatMinuteSecond(square.videoTime))
        // The cover is always loaded and the layout's 164 dp height is applied first; the height
        // is adjusted only when ext is present and parses. On failure the exception is printed.
        findViewById<MyVideoPlayer>(R.id.videoPlayer).loadCoverImage(videoPaths[0])
        // The default height for the case where ext is missing or fails to parse.
        findViewById<MyVideoPlayer>(R.id.videoPlayer).layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            DensityUtil.dp(164F))
        if (square.ext != null) {
            try {
                val videoExt: VideoExt = com.alibaba.fastjson.JSON.parseObject(square.ext, VideoExt::class.java)

                // Width must be strictly greater than height to count as landscape; a square video
                // takes the portrait branch. For example, 1280x720 gives 205 dp in details and 164
                // dp elsewhere, while 720x1280 gives 348 dp in details and 279 dp elsewhere.
                if (videoExt.videoWidth.toFloat() > videoExt.videoHeight.toFloat()) {
                    // Only landscape videos set this; it is later passed to setLockLand.
                    fullSize = true
                    if (square.itemType == SquareItem.dynamicDetails) {
                        findViewById<MyVideoPlayer>(R.id.videoPlayer).layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp(205F))
                    } else {
                        findViewById<MyVideoPlayer>(R.id.videoPlayer).layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp(164F))
                    }
                } else {
                    if (square.itemType == SquareItem.dynamicDetails) {
                        findViewById<MyVideoPlayer>(R.id.videoPlayer).layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp(348F))
                    } else {
                        findViewById<MyVideoPlayer>(R.id.videoPlayer).layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp(279F))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The video source is set, lazily, only when a second entry exists. A url with only one
        // entry gets a cover but no new source.
        if (videoPaths.size > 1) {
            findViewById<MyVideoPlayer>(R.id.videoPlayer).setUpLazy(videoPaths[1], true, null, null, null)
        }
        findViewById<MyVideoPlayer>(R.id.videoPlayer).titleTextView.text = ""
        findViewById<MyVideoPlayer>(R.id.videoPlayer).backButton.visibility = GONE

        // The full url and the list position identify this item to the player.
        findViewById<MyVideoPlayer>(R.id.videoPlayer).playTag = square.url
        findViewById<MyVideoPlayer>(R.id.videoPlayer).setLockLand(fullSize)
        findViewById<MyVideoPlayer>(R.id.videoPlayer).setPlayPosition(position)
    }
}

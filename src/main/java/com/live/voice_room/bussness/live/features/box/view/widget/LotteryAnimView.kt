/*
 * Hosts an inflated layout whose alpha-MP4 player shows lottery animations. switchDefaultUI plays
 * a looping idle clip chosen by type. switchLottery plays a one-shot draw clip and, 1800 ms after
 * that clip is started, hands the stored KoiLottery to onLotteryAnimListener. Both go through
 * switchMp4Url, which stops any clip that is playing and starts the new one from the player's
 * destroy callback.
 */
package com.live.voice_room.bussness.live.features.box.view.widget

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.ganyu.jp.haihai.shg.R.id as ViewIds

import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.live.features.box.data.bean.KoiLottery
import com.live.voice_room.common.widget.Mp4AlphaPlayView

class LotteryAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.live_box_widget_lottery_anim, this)
    }

    /**
     * loop defaults to Int.MAX_VALUE, which the idle clips use as endless looping, while the draw
     * clip passes 1.
     */
    private fun switchMp4Url(url: String, loop: Int = Int.MAX_VALUE, isLotteryAnim: Boolean = false) {
        // When nothing is playing, the clip starts immediately in the else branch below.
        if (findViewById<Mp4AlphaPlayView>(ViewIds.mp4PlayView).currIsPlay()) {
            findViewById<Mp4AlphaPlayView>(ViewIds.mp4PlayView).stopPlay()
            // start the next animation only once the current one has been torn down
            findViewById<Mp4AlphaPlayView>(ViewIds.mp4PlayView).onVideoDestroyListener = {
                findViewById<Mp4AlphaPlayView>(ViewIds.mp4PlayView).onVideoDestroyListener = null
                findViewById<Mp4AlphaPlayView>(ViewIds.mp4PlayView)?.playAlphaMp4Anim(url, loop)
                if (isLotteryAnim) {
                    // The listener reads the koiLottery field when the delay ends. A second
                    // switchLottery within 1800 ms therefore delivers the newer result, and the
                    // earlier callback also fires with it.
                    postDelayed({
                        onLotteryAnimListener?.onAnimFinished(koiLottery)
                    }, 1800L)
                }
            }
        } else {
            findViewById<Mp4AlphaPlayView>(ViewIds.mp4PlayView)?.playAlphaMp4Anim(url, loop)
            if (isLotteryAnim) {
                postDelayed({
                    onLotteryAnimListener?.onAnimFinished(koiLottery)
                }, 1800L)
            }
        }
    }

    private var currType = LotteryTypeDelicate

    /**
     * Types other than the two constants only update currType and start no clip.
     */
    fun switchDefaultUI(currType: Int) {
        this.currType = currType
        when (currType) {
            LotteryTypeDelicate -> {
                switchMp4Url("https://img.cdn.example/himg/choujiang/moren1.mp4.zip")
            }

            LotteryTypePrecious -> {
                switchMp4Url("https://img.cdn.example/himg/choujiang/moren2.mp4.zip")
            }
        }
    }

    private var koiLottery: KoiLottery? = null

    /**
     * The result is stored before playback so the delayed callback can pass it on; an unknown type
     * returns without playing anything.
     */
    fun switchLottery(currType: Int, koiLottery: KoiLottery?) {
        this.currType = currType
        this.koiLottery = koiLottery

        val url = when (currType) {
            LotteryTypeDelicate -> {
                "https://img.cdn.example/himg/choujiang/choujiang1.mp4.zip"
            }

            LotteryTypePrecious -> {
                "https://img.cdn.example/himg/choujiang/choujiang2.mp4.zip"
            }

            else -> {
                return
            }
        }
        switchMp4Url(url, 1, true)
    }


    /**
     * Called once per switchLottery, after the fixed delay, whether or not the clip has visibly
     * finished.
     */
    var onLotteryAnimListener: OnLotteryAnimListener? = null

    interface OnLotteryAnimListener {
        fun onAnimFinished(koiLottery: KoiLottery?)
    }

    companion object {
        const val LotteryTypeDelicate = 1

        const val LotteryTypePrecious = 2
    }

}

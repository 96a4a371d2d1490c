/*
 * Displays the anchor's seat in a voice room and plays short timed effects on it. The layout is
 * inflated once at construction, and every method looks its child views up by id on each call.
 * showAnchorUI fills in the avatar, nickname and heart-rate text from LiveRoomManager's current
 * room info, and updateAnchorHeartRate later rewrites only the number. showTouzi and showAnim each
 * make a view visible and hide it again with postDelayed. isEmpty returns true only when none of
 * these effects is showing and AnimPlayView is not playing.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.shape.widget.HImageView
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.view.dialog.LiveVoiceEmojiNewDialog
import com.live.voice_room.bussness.live.view.widget.AnimPlayView
import com.live.voice_room.bussness.live.view.widget.VoiceAnimImageView
import com.live.voice_room.common.widget.NobleHeaderImageView

import app.device.DensityUtil
import app.guide.callback.Callback
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.user.session.FormatUtils

class LiveVoiceLinkerItemAnchorView : ConstraintLayout {


    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attr: AttributeSet?) : this(context, attr, 0)
    /**
     * Both shorter constructors chain into this one, so initView runs exactly once, whichever
     * constructor is used.
     */
    constructor(context: Context?, attr: AttributeSet?, defStyle: Int) : super(context!!, attr, defStyle) {
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.widget_live_voice_linker_anchor_item, this)
    }

    /**
     * INVISIBLE and GONE both count as hidden here; a visible dice image, a visible animation
     * background or a playing AnimPlayView makes the result false.
     */
    fun isEmpty(): Boolean {
        return !(findViewById<ImageView>(ViewIds.iv_touzi).visibility == VISIBLE  //骰子
                || findViewById<ImageView>(ViewIds.iv_anim_bg).visibility == VISIBLE
                || findViewById<AnimPlayView>(ViewIds.animPlayView).isPlaying
                )
    }

    fun showAnchorUI() {
        // These three seat views are hidden before the room-info check, so they stay hidden even
        // when the early return below is taken.
        findViewById<HImageView>(ViewIds.seatCoverImg).visibility = INVISIBLE
        findViewById<ImageView>(ViewIds.seatTagImg).visibility = INVISIBLE
        findViewById<ImageView>(ViewIds.seatMarkImg).visibility = INVISIBLE
        val manager = LiveRoomManager.getInstance()
        // When roomInfo or liveUserInfo is null, the avatar, nickname and heart-rate views keep
        // whatever state they had.
        val anchorInfo = manager.roomInfo?.liveUserInfo ?: return
        findViewById<NobleHeaderImageView>(ViewIds.userHeaderImg).visibility = VISIBLE
        // Marry rooms pass null header info, so only the URL reaches setNobleType, and the heart
        // rate is hidden; other rooms pass both and show the heart rate.
        if (manager.isVoiceMarryRoom) {
            findViewById<NobleHeaderImageView>(ViewIds.userHeaderImg).setNobleType(null, anchorInfo.headimgUrl)
            findViewById<TextView>(ViewIds.heartRateText).visibility = GONE
        } else {
            findViewById<NobleHeaderImageView>(ViewIds.userHeaderImg).setNobleType(anchorInfo.headimgInfo, anchorInfo.headimgUrl)
            findViewById<TextView>(ViewIds.heartRateText).visibility = VISIBLE
        }
        findViewById<TextView>(ViewIds.userNickName).text = anchorInfo.nickname
        findViewById<TextView>(ViewIds.userNickName).setTextColor(Color.parseColor("#ffffff"))
        findViewById<TextView>(ViewIds.heartRateText).text = getDataFormat(anchorInfo.heartRate.toDouble())
    }

    /**
     * Only the text changes, so in a marry room, where showAnchorUI set the view to GONE, the new
     * value stays hidden.
     */
    fun updateAnchorHeartRate(heartRate: Int) {
        findViewById<TextView>(ViewIds.heartRateText).text = getDataFormat(heartRate.toDouble())

    }

    private fun getDataFormat(num: Double): String {
        return FormatUtils.formatMoney(context, num);
    }

    /**
     * Returns the avatar's top-left screen position, shifted right and down by 5 dp. If 5 dp
     * converts to 10 px, an avatar at (100, 300) gives (110, 310).
     */
    fun getUserImageLocal(): IntArray {
        val location = intArrayOf(0, 0)
        findViewById<NobleHeaderImageView>(ViewIds.userHeaderImg).getLocationOnScreen(location)
        location[0] += DensityUtil.dp(5f)
        location[1] += DensityUtil.dp(5f)
        return location
    }

    fun showHoayunji(expireSeconds: Int) {
    }

    fun showEmojiPng(name: String) {
        findViewById<AnimPlayView>(ViewIds.animPlayView).playAnim(name)
    }

    /**
     * Only 1 through 6 change the drawable; any other number still makes the view visible, showing
     * the previous image.
     */
    fun showTouzi(number: Int) {
        when (number) {
            1 -> findViewById<ImageView>(ViewIds.iv_touzi).setImageResource(R.mipmap.touzi1)
            2 -> findViewById<ImageView>(ViewIds.iv_touzi).setImageResource(R.mipmap.touzi2)
            3 -> findViewById<ImageView>(ViewIds.iv_touzi).setImageResource(R.mipmap.touzi3)
            4 -> findViewById<ImageView>(ViewIds.iv_touzi).setImageResource(R.mipmap.touzi4)
            5 -> findViewById<ImageView>(ViewIds.iv_touzi).setImageResource(R.mipmap.touzi5)
            6 -> findViewById<ImageView>(ViewIds.iv_touzi).setImageResource(R.mipmap.touzi6)
            else -> {
            }
        }
        findViewById<ImageView>(ViewIds.iv_touzi).visibility = VISIBLE
        // After 2000 ms the die is hidden and the first entry of the dialog's shared emoji list is
        // removed, so each call takes one entry off that list when its delay runs.
        postDelayed({
            findViewById<ImageView>(ViewIds.iv_touzi).visibility = INVISIBLE
            LiveVoiceEmojiNewDialog.getEmojiList().removeAt(0)
        }, 2000)
    }

    private fun hideAnim() {
        findViewById<ImageView>(ViewIds.iv_anim_bg).visibility = INVISIBLE
    }

    fun showAudioVolumeAnim(vol: Int) {
        findViewById<VoiceAnimImageView>(ViewIds.voiceAnimView).showAudioVolumeAnim(vol)
    }

    /**
     * The background stays VISIBLE for timeTotal milliseconds, so isEmpty returns false during
     * that time; afterwards it is hidden first and the callback runs second.
     */
    fun showAnim(timeTotal: Long, iAnimCallback: Callback) {
        findViewById<ImageView>(ViewIds.iv_anim_bg).visibility = VISIBLE
        postDelayed({
            hideAnim()
            iAnimCallback()
        }, timeTotal)
    }
}

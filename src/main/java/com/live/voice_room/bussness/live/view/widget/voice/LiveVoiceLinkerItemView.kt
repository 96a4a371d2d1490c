/*
 * Renders one seat of a voice room's mic grid, inflating one of two layouts at construction
 * depending on a styleable flag. Callers redraw the seat as empty, boss, anchor or linked user
 * through showNoneUI, showBossUI, showAnchorUI or showLinkerUI. Each of these toggles the same
 * child views, so the last call decides what shows. In marry rooms showLinkerUI also draws a pick
 * badge driven by LiveVoiceMarryManager.currState, whose click handlers call chooseLoveSeat or
 * publishLoveSeat. Those calls update shared linker beans and then fire LiveVoiceLinkerManager's
 * onLinkerChangerListener so the grid redraws.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.shape.widget.HImageView
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean
import com.live.voice_room.bussness.live.data.imresult.MarryChooseLoveNotice
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager
import com.live.voice_room.bussness.live.view.dialog.LiveVoiceEmojiNewDialog
import com.live.voice_room.bussness.live.view.widget.AnimPlayView
import com.live.voice_room.bussness.live.view.widget.VoiceAnimImageView
import com.live.voice_room.bussness.user.userInfo.data.bean.HeadimgInfo
import com.live.voice_room.common.widget.NobleHeaderImageView

import app.device.ClickGuard
import app.device.DensityUtil
import app.device.FormatUtil
import app.live.control.MarryApi
import app.live.control.RoundRectDrawables
import app.asset.download.ResourceUrls
import app.rtc.events.RequestCallback
import app.user.session.UserSession
import app.user.session.FormatUtils
import app.live.HatResourceProvider


class LiveVoiceLinkerItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Read once in init from the first styleable attribute and never changed afterwards. It
     * selects the marry layout and stops seat 8 from turning into the boss seat in showNoneUI.
     */
    private var isLiveVoiceMarryItemView = false
    /**
     * Seat number this view last displayed, written by showLinkerUI and showNoneUI. showEmojiPng's
     * finish callback uses it to clear this seat in LiveVoiceEmojiNewDialog. It stays 0 until one
     * of those methods runs.
     */
    private var currentNum = 0

    /**
     * Asks the server to record that the current user picks bean's seat. On success the result is
     * cast to MarryChooseLoveNotice, and a different type throws ClassCastException. The notice's
     * optSeatNum is then copied into the matching linker entries, heartbeat info is rebuilt and
     * the grid is redrawn.
     */
    private fun chooseLoveSeat(bean: VoiceLianmaiBean) {
        MarryApi.instance.chooseLove(LiveRoomManager.getInstance().roomId,
            bean.userId,
            object : RequestCallback {
                override fun onSuccess(result: Any?) {
                    val data = result as MarryChooseLoveNotice
                    val linerList = LiveVoiceMarryManager.getInstance().allLinkerAndMvpList
                    // There is no break, so every entry with that userId gets the new pick, not
                    // only the first one.
                    for (item in linerList) {
                        if (item.userId == data.userId) {
                            item.optSeatNum = data.optSeatNum
                        }
                    }
                    // The beans are updated before heartbeat info is rebuilt and before listeners
                    // redraw, so both read the new pick.
                    LiveVoiceMarryManager.getInstance().updateHeartbeatProcessInfo()
                    val onLinkerChangerListener =
                        LiveVoiceLinkerManager.getInstance().onLinkerChangerListener
                    onLinkerChangerListener?.onLinkerChanged()
                }

                override fun onError(code: Int, error: String?) {
                }
            }
        )
    }

    /**
     * Formats a number with FormatUtils.formatMoney and this view's context. It is used for
     * heart-rate values, which are Ints widened to Double.
     */
    private fun getDataFormat(num: Double): String = FormatUtils.formatMoney(
        context,
        num
    )

    /**
     * Seat number of the logged-in user, found by a linear scan of LiveVoiceLinkerManager's
     * linerList by userId. It is 0 when the user holds no seat. This is the user's own seat, not
     * necessarily the seat this view shows.
     */
    val mySeat: Int
        get() {
            val linerList = LiveVoiceLinkerManager.getInstance().linerList
            for (item in linerList) {
                if (item.userId == UserSession.userId) {
                    return item.seatNum
                }
            }
            return 0
        }
    /**
     * Image that represents the empty seat. Marry rooms always return the normal empty image.
     * Other rooms return it while it is visible and otherwise return the boss image, so after
     * showBossUI hides the normal one, the boss image comes back. The casts throw if the layout
     * holds other view types.
     */
    val noneImg: View
        get() {
            return if (LiveRoomManager.getInstance().isVoiceMarryRoom) {
                findViewById<View>(R.id.live_voice_linker_item_none) as HImageView
            } else {
                if (findViewById<HImageView>(R.id.live_voice_linker_item_none).getVisibility() == View.VISIBLE) {
                    findViewById<View>(R.id.live_voice_linker_item_none) as HImageView
                } else {
                    findViewById<View>(R.id.live_voice_linker_item_none_boss) as ImageView
                }
            }
        }
    /**
     * Avatar view; the cast throws ClassCastException if the layout holds a different type under
     * this id.
     */
    val userHeaderImg: View
        get() {
            return findViewById<View>(R.id.userHeaderImg) as NobleHeaderImageView
        }
    /**
     * Screen position of the avatar's top-left corner as [x, y], read fresh on every access.
     */
    val userImageLocal: IntArray
        get() {
            val loc = IntArray(2)
            userHeaderImg.getLocationOnScreen(loc)
            return loc
        }

    /**
     * True only when the dice view and the animation background are both not VISIBLE and the emoji
     * AnimPlayView is not playing. Any one of the three makes it false.
     */
    fun isEmpty(): Boolean {
        return findViewById<View>(R.id.iv_touzi).visibility != View.VISIBLE && findViewById<View>(R.id.iv_anim_bg).visibility != View.VISIBLE && !(findViewById<View?>(
            R.id.animPlayView
        ) as AnimPlayView).isPlaying
    }

    /**
     * Plays a one-shot prank animation on the separate jokeAnimPlayView with empty listener
     * callbacks. At the same moment it shakes the whole item.
     */
    fun playJokeAnim() {
        (findViewById<View>(R.id.jokeAnimPlayView) as AnimPlayView).playAnim(
            "https://img.media.example/himg/gift/prank/baozhakulian.mp4.zip",
            1,
            listener = object : AnimPlayView.AnimPlayListener {
                override fun onStart() {
                }

                override fun onStateChange(playing: Boolean) {
                }

                override fun onFinish(playing: Boolean) {
                }
            })

        // Rotation keyframes in degrees, spread evenly over the duration. The swing alternates ±9
        // three times, then ±7, ±5 and ±2, and ends at 0 so the item comes to rest upright.
        // Fourteen values give 13 intervals, so over 960 ms each step lasts about 74 ms.
        val animator = ObjectAnimator.ofFloat(
            this,
            "rotation",
            *floatArrayOf(
                0f,
                9f,
                -9f,
                9f,
                -9f,
                9f,
                -9f,
                7f,
                -7f,
                5f,
                -5f,
                2f,
                -2f,
                0f
            )
        )
        // The pivot is set before start so the shake turns around the item's horizontal middle
        // rather than its left edge. Before layout width is 0, which would put the pivot at the
        // corner.
        this.pivotX = this.width / 2f
        this.pivotY = this.width / 2f
        animator.setDuration(960)
        animator.start()
    }

    /**
     * Shows the anchor in this seat. Both empty-seat images are hidden first. If roomInfo or
     * liveUserInfo is null, the method returns there, and the avatar and texts keep whatever an
     * earlier call set.
     */
    fun showAnchorUI() {
        findViewById<View>(R.id.live_voice_linker_item_none).visibility = INVISIBLE
        findViewById<View>(R.id.live_voice_linker_item_none_boss).visibility = INVISIBLE
        val anchorInfo =
            LiveRoomManager.getInstance().roomInfo?.liveUserInfo
        if (anchorInfo == null) return
        findViewById<View>(R.id.userHeaderImg).visibility = VISIBLE
        // Marry rooms pass a null HeadimgInfo and hide the heart-rate text. Other rooms pass the
        // anchor's headimgInfo and show the heart-rate text.
        if (LiveRoomManager.getInstance().isVoiceMarryRoom) {
            (findViewById<View?>(R.id.userHeaderImg) as NobleHeaderImageView).setNobleType(
                null as HeadimgInfo?, anchorInfo.headimgUrl
            )
            findViewById<View>(R.id.live_voice_linker_item_hart_rate_temp).visibility = GONE
        } else {
            (findViewById<View?>(R.id.userHeaderImg) as NobleHeaderImageView).setNobleType(
                anchorInfo.headimgInfo, anchorInfo.headimgUrl
            )
            findViewById<View>(R.id.live_voice_linker_item_hart_rate_temp).visibility = VISIBLE
        }
        (findViewById<View?>(R.id.live_voice_linker_item_nickname) as TextView).text =
            anchorInfo.nickname
        (findViewById<View?>(R.id.live_voice_linker_item_nickname) as TextView).setTextColor(Color.parseColor("#ffffff"))
        (findViewById<View?>(R.id.live_voice_linker_item_hart_rate_temp) as TextView).text =
            getDataFormat(anchorInfo.heartRate.toDouble())
    }

    /**
     * Forwards the volume unchanged to the seat's VoiceAnimImageView.
     */
    fun showAudioVolumeAnim(volume: Int) {
        (findViewById<View?>(R.id.live_voice_linker_item_audio_volume_anim) as VoiceAnimImageView).showAudioVolumeAnim(
            volume
        )
    }

    /**
     * Turns the seat into the boss seat. The avatar is cleared and hidden and the boss image is
     * shown. The nickname becomes the click_seat string in a gold tint. Heart rate is made
     * invisible and the mic status is removed with GONE.
     */
    fun showBossUI() {
        (findViewById<View?>(R.id.userHeaderImg) as NobleHeaderImageView).setNobleType(
            null
        )
        findViewById<View>(R.id.userHeaderImg).visibility = INVISIBLE
        findViewById<View>(R.id.live_voice_linker_item_none).visibility = INVISIBLE
        findViewById<View>(R.id.live_voice_linker_item_none_boss).visibility = VISIBLE
        (findViewById<View?>(R.id.live_voice_linker_item_nickname) as TextView).text =
            context.getString(R.string.click_seat)
        (findViewById<View?>(R.id.live_voice_linker_item_nickname) as TextView).setTextColor(Color.parseColor("#F7CD9E"))
        findViewById<View>(R.id.live_voice_linker_item_hart_rate_temp).visibility = INVISIBLE
        findViewById<View>(R.id.live_voice_linker_item_mic_status).visibility = GONE
    }

    /**
     * Marks the user's own seat busy in LiveVoiceEmojiNewDialog.seatsInPlaying, then plays the
     * named animation on animPlayView. On finish, the entries for currentNum are removed and
     * cleared. The start uses mySeat and the finish uses currentNum, and these are the same seat
     * only when this view shows the current user.
     */
    fun showEmojiPng(name: String?) {
        val mySeat = this.mySeat
        // mySeat is 0 when the user holds no seat, so in that case no seat is marked.
        if (mySeat > 0) {
            LiveVoiceEmojiNewDialog.seatsInPlaying.set(mySeat, true)
        }
        (findViewById<View?>(R.id.animPlayView) as AnimPlayView).playAnim(
            name,
            listener = object : AnimPlayView.AnimPlayListener {
                override fun onStart() {
                }

                override fun onStateChange(playing: Boolean) {
                }

                override fun onFinish(playing: Boolean) {
                    LiveVoiceEmojiNewDialog.animSeats.remove(currentNum)
                    LiveVoiceEmojiNewDialog.seatsInPlaying.set(currentNum, false)
                }
            })
    }

    /**
     * Shows a linked user. currentNum is stored first so a later emoji finish clears this seat.
     * Every room gets the common fields: avatar visible, empty images hidden, nickname, heart
     * rate, and a mic icon shown only while the mic is closed. Marry rooms then add the hat and
     * the pick badge.
     */
    fun showLinkerUI(item: VoiceLianmaiBean) {
        currentNum = item.seatNum
        findViewById<View>(R.id.userHeaderImg).visibility = VISIBLE
        findViewById<View>(R.id.live_voice_linker_item_none).visibility = INVISIBLE
        findViewById<View>(R.id.live_voice_linker_item_none_boss).visibility = INVISIBLE
        (findViewById<View>(R.id.live_voice_linker_item_nickname) as TextView).text =
            item.nickname
        (findViewById<View>(R.id.live_voice_linker_item_nickname) as TextView).setTextColor(Color.parseColor("#ffffff"))
        (findViewById<View?>(R.id.live_voice_linker_item_hart_rate_temp) as TextView).text =
            getDataFormat(item.heartRate.toDouble())
        findViewById<View>(R.id.live_voice_linker_item_hart_rate_temp).visibility = VISIBLE
        findViewById<View>(R.id.live_voice_linker_item_mic_status).visibility =
            if (item.isOpenMicro) GONE else VISIBLE
        if (LiveRoomManager.getInstance().isVoiceMarryRoom) {
            showVoiceMarryHeat(item)
            val mvpLocalMark = item.mvpLocalMark
            // An mvpLocalMark of 1 draws the avatar with the frame stored in URL_MAP under that
            // key, and !! throws if the key is missing. Any other value passes a null HeadimgInfo.
            if (mvpLocalMark == 1) {
                (findViewById<View?>(R.id.userHeaderImg) as NobleHeaderImageView).setNobleType(
                    ResourceUrls.URL_MAP
                        .get("mvprxk")!!, item.headimgUrl
                )
            } else {
                (findViewById<View?>(R.id.userHeaderImg) as NobleHeaderImageView).setNobleType(
                    null as HeadimgInfo?, item.headimgUrl, false
                )
            }
            // Runs last, and it re-applies mic and heart-rate visibility. In state 0 it therefore
            // overrides the heart-rate visibility set above.
            showVoiceMarrySeatLayout(item)
        } else {
            (findViewById<View?>(R.id.userHeaderImg) as NobleHeaderImageView).setNobleType(
                item.headimgInfo, item.headimgUrl, false
            )
        }
    }

    /**
     * Hides the hat container when hatLevel is 0 and shows it for any other level.
     */
    private fun showVoiceMarryHeat(bean: VoiceLianmaiBean) {
        if (bean.hatLevel == 0) {
            (findViewById<View>(R.id.live_voice_linker_item_hat_parent) as FrameLayout).visibility =
                GONE
        } else {
            (findViewById<View>(R.id.live_voice_linker_item_hat_parent) as FrameLayout).visibility =
                VISIBLE
            val max = maxOf(
                if (bean.isMan)
                    HatResourceProvider.instance.markHatConfig.manProcessHatMax
                else
                    HatResourceProvider.instance.markHatConfig.womanProcessHatMax,
                bean.hatLevel
            )
        }
    }

    /**
     * Resets the badge to its defaults first. The love tag, choose button and tip are hidden, the
     * select state is shown, and the background gets a 6 dp radius, blue for men and pink for
     * women. Then it adjusts the badge for currState. Because every call starts from this reset,
     * those three views shown by an earlier state don't carry over.
     */
    private fun showVoiceMarrySeatLayout(bean: VoiceLianmaiBean) {
        findViewById<View>(R.id.live_voice_linker_item_you_love_state).visibility =
            GONE
        findViewById<View>(R.id.live_voice_linker_item_select_state).visibility =
            VISIBLE
        findViewById<View>(R.id.live_voice_linker_item_select_choose).visibility = GONE
        findViewById<View>(R.id.live_voice_linker_item_select_tip).visibility = GONE
        findViewById<View>(R.id.live_voice_linker_item_mic_status).visibility =
            if (bean.isOpenMicro) GONE else VISIBLE
        findViewById<View>(R.id.live_voice_linker_item_hart_rate_temp).visibility = VISIBLE
        findViewById<View>(R.id.live_voice_linker_item_select_status_photo_bg).background =
            RoundRectDrawables
                .instance.createRoundedDrawable(
                    DensityUtil.dp2px(6f).toFloat(),
                    Color.parseColor(if (bean.isMan) "#15A8FE" else "#FE33B7")
                )
        val currState = LiveVoiceMarryManager.getInstance().currState
        // State 0 shows the seat number and hides heart rate. State 1 shows the seat number and
        // keeps heart rate visible.
        when (currState) {
            0 -> {
                findViewById<View>(R.id.live_voice_linker_item_hart_rate_temp).visibility =
                    INVISIBLE
                (findViewById<View>(R.id.live_voice_linker_item_select_status_text) as HTextView).text =
                    bean.seatNum.toString()
            }

            1 -> {
                (findViewById<View>(R.id.live_voice_linker_item_select_status_text) as HTextView).text =
                    bean.seatNum.toString()
            }

            // In state 2 the text depends on the viewer. The anchor sees the seat value plus the
            // picked seat's value or a picking label. A linker or MVP sees "me", a selected tag or
            // a choose button. Everyone else sees the seat value plus a generic picked or picking
            // label.
            2 -> {
                if (LiveRoomManager.getInstance().isAnchor) {
                    var text = bean.seatValue.toString()
                    if (bean.optSeatNum > 0) {
                        text += context.getString(R.string.selected1) + bean.optSeatValue.toString()
                    } else {
                        text += context.getString(R.string.selecting)
                    }
                    (findViewById<View>(R.id.live_voice_linker_item_select_status_text) as HTextView).text =
                        text
                } else if (LiveVoiceLinkerManager.getInstance().isLinker || LiveVoiceMarryManager.getInstance()
                        .meIsMVP()
                ) {
                    // Finds the current user's own pick. meOpSeatNum stays 0 when the user has no
                    // pick or isn't listed, and then only a seat numbered 0 would match it.
                    val linerList = LiveVoiceMarryManager.getInstance().allLinkerAndMvpList
                    var meOpSeatNum = 0
                    for (item in linerList) {
                        if (item.userId == UserSession.userId) {
                            meOpSeatNum = item.optSeatNum
                            break
                        }
                    }
                    // The user's own seat shows "me" and returns early, so it never gets a choose
                    // button.
                    if (bean.userId == UserSession.userId) {
                        (findViewById<View>(R.id.live_voice_linker_item_select_status_text) as HTextView).text =
                            context.getString(R.string.me)
                        return
                    }
                    // The seat the user picked turns green with the selected3 text. The love tag
                    // shows unless that seat carries MVP mark 1.
                    if (bean.seatNum == meOpSeatNum) {
                        (findViewById<View>(R.id.live_voice_linker_item_select_status_text) as HTextView).text =
                            context.getString(R.string.selected3)
                        findViewById<View>(R.id.live_voice_linker_item_select_status_photo_bg).background =
                            RoundRectDrawables
                                .instance.createRoundedDrawable(
                                    DensityUtil.dp2px(6f).toFloat(),
                                    Color.parseColor("#59C623")
                                )
                        if (bean.mvpLocalMark != 1) {
                            findViewById<View>(R.id.live_voice_linker_item_you_love_state).visibility =
                                VISIBLE
                        }
                    } else {
                        (findViewById<View>(R.id.live_voice_linker_item_select_status_text) as HTextView).text =
                            context.getString(R.string.select_ta)
                        findViewById<View>(R.id.live_voice_linker_item_select_choose).visibility =
                            VISIBLE
                        // The listener is replaced on every redraw and captures this bean, so a
                        // click acts on the bean from the latest showLinkerUI call. ClickGuard
                        // drops rapid repeat taps.
                        findViewById<View>(R.id.live_voice_linker_item_select_choose).setOnClickListener(
                            View.OnClickListener { v: View? ->
                                if (ClickGuard.isFastClick()) {
                                    return@OnClickListener
                                }
                                chooseLoveSeat(bean)
                            })
                    }
                } else {
                    //观众端
                    var text = bean.seatValue.toString()
                    if (bean.optSeatNum > 0) {
                        text += context.getString(R.string.selected2)
                    } else {
                        text += context.getString(R.string.selecting)
                    }
                    (findViewById<View>(R.id.live_voice_linker_item_select_status_text) as HTextView).text =
                        text
                }
            }

            // In state 3 the anchor sees the result plus publishing controls, and others see only
            // the result. An empty pick (optSeatNum <= 0) shows not_select on grey. In RTL locales
            // the text is only that string, without the seat value in front.
            3 -> if (LiveRoomManager.getInstance().isAnchor
            ) {
                findViewById<View>(R.id.live_voice_linker_item_mic_status).visibility = GONE
                findViewById<View>(R.id.live_voice_linker_item_select_tip).visibility = VISIBLE
                if (bean.optSeatNum <= 0) {
                    var text = bean.seatValue.toString()
                    if (FormatUtil.isRtlLocale()) {
                        text = context.getString(R.string.not_select)
                    } else {
                        text += context.getString(R.string.not_select)
                    }
                    (findViewById<View>(R.id.live_voice_linker_item_select_status_text) as TextView).text =
                        text
                    findViewById<View>(R.id.live_voice_linker_item_select_status_photo_bg).background =
                        RoundRectDrawables
                            .instance.createRoundedDrawable(
                                DensityUtil.dp2px(6f).toFloat(),
                                Color.parseColor("#7A7A7A")
                            )
                } else {
                    var text = bean.seatValue.toString()
                    text += context.getString(R.string.selected1) + bean.optSeatValue.toString()
                    (findViewById<View>(R.id.live_voice_linker_item_select_status_text) as HTextView).text =
                        text
                }
                // When isPublish is set, the tip is hidden and the choose button stays GONE from
                // the reset. Otherwise the anchor gets a button that publishes this seat.
                if (bean.isPublish) {
                    findViewById<View>(R.id.live_voice_linker_item_select_tip).visibility = GONE
                } else {
                    findViewById<View>(R.id.live_voice_linker_item_select_tip).visibility = VISIBLE
                    findViewById<View>(R.id.live_voice_linker_item_select_choose).visibility =
                        VISIBLE
                    findViewById<View>(R.id.live_voice_linker_item_select_choose).setOnClickListener(
                        View.OnClickListener { v: View? ->
                            if (ClickGuard.isFastClick()) {
                                return@OnClickListener
                            }
                            // A seat with no pick is marked published locally with no server call.
                            // A seat with a pick goes through publishLoveSeat.
                            if (bean.optSeatNum <= 0) {
                                bean.isPublish = true
                                val onLinkerChangerListener =
                                    LiveVoiceLinkerManager.getInstance().onLinkerChangerListener
                                onLinkerChangerListener?.onLinkerChanged()
                            } else {
                                publishLoveSeat(bean)
                            }
                        })
                }
            } else {
                if (bean.optSeatNum <= 0) {
                    var text = bean.seatValue.toString()
                    if (FormatUtil.isRtlLocale()) {
                        text = context.getString(R.string.not_select)
                    } else {
                        text += context.getString(R.string.not_select)
                    }
                    (findViewById<View>(R.id.live_voice_linker_item_select_status_text) as TextView).text =
                        text
                    findViewById<View>(R.id.live_voice_linker_item_select_status_photo_bg).background =
                        RoundRectDrawables
                            .instance.createRoundedDrawable(
                                DensityUtil.dp2px(6f).toFloat(),
                                Color.parseColor("#7A7A7A")
                            )
                } else {
                    var text = bean.seatValue.toString()
                    text += context.getString(R.string.selected2)
                    (findViewById<View>(R.id.live_voice_linker_item_select_status_text) as HTextView).text =
                        text
                }
            }
        }
    }

    /**
     * Looks for a mutual pick: an entry sitting in bean's picked seat, whose own pick is bean's
     * seat, and which is already published. For example, bean in seat 2 picks 5; an entry in seat
     * 5 that picks 2 and has isPublish true supplies youLoveUserId. In both outcomes the grid is
     * redrawn through the linker listener.
     */
    private fun publishLoveSeat(bean: VoiceLianmaiBean) {
        var youLoveUserId = 0L
        val linerList = LiveVoiceMarryManager.getInstance().allLinkerAndMvpList
        for (item in linerList) {
            if (item.seatNum == bean.optSeatNum
                && item.optSeatNum == bean.seatNum && item.isPublish
            ) {
                youLoveUserId = item.userId
                break
            }
        }
        // Only a positive id counts as a match; the starting value 0 means none was found. With no
        // match, bean is marked published locally and no request is sent.
        if (youLoveUserId > 0) {
            MarryApi.instance.publishLove(
                LiveRoomManager.getInstance().roomId,
                bean.userId,
                youLoveUserId,
                object : RequestCallback {
                    override fun onSuccess(result: Any?) {
                        bean.isPublish = true
                        val onLinkerChangerListener =
                            LiveVoiceLinkerManager.getInstance().onLinkerChangerListener
                        onLinkerChangerListener?.onLinkerChanged()
                    }

                    override fun onError(code: Int, error: String?) {
                    }
                }
            )
        } else {
            bean.isPublish = true
            val onLinkerChangerListener =
                LiveVoiceLinkerManager.getInstance().onLinkerChangerListener
            onLinkerChangerListener?.onLinkerChanged()
        }
    }

    /**
     * Shows an empty seat numbered currentNum. The parameter shadows the field, so this.currentNum
     * is needed to store it. Seat 8 in a non-marry item becomes the boss seat instead.
     */
    fun showNoneUI(currentNum: Int) {
        this.currentNum = currentNum
        if (currentNum == 8 && !isLiveVoiceMarryItemView) {
            showBossUI()
        } else {
            (findViewById<View?>(R.id.userHeaderImg) as NobleHeaderImageView).setNobleType(
                null
            )
            findViewById<View>(R.id.userHeaderImg).visibility = INVISIBLE
            findViewById<View>(R.id.live_voice_linker_item_none).visibility = VISIBLE
            findViewById<View>(R.id.live_voice_linker_item_none_boss).visibility = INVISIBLE
            (findViewById<View?>(R.id.live_voice_linker_item_nickname) as TextView).text =
                context.getString(R.string.num_seat_format, currentNum)
            (findViewById<View?>(R.id.live_voice_linker_item_nickname) as TextView).setTextColor(
                Color.parseColor(
                    "#80FFFFFF"
                )
            )
            findViewById<View>(R.id.live_voice_linker_item_hart_rate_temp).visibility = INVISIBLE
            findViewById<View>(R.id.live_voice_linker_item_mic_status).visibility = GONE
            // The null checks let this branch run on a layout without these views, where
            // findViewById returns null.
            if (findViewById<View?>(R.id.live_voice_linker_item_you_love_state) != null) {
                findViewById<View>(R.id.live_voice_linker_item_you_love_state).visibility = GONE
            }
            if (findViewById<View?>(R.id.live_voice_linker_item_select_state) != null) {
                findViewById<View>(R.id.live_voice_linker_item_select_state).visibility = GONE
            }
            if (findViewById<View?>(R.id.live_voice_linker_item_select_choose) != null) {
                findViewById<View>(R.id.live_voice_linker_item_select_choose).visibility = GONE
            }
            if (findViewById<View?>(R.id.live_voice_linker_item_hat_parent) != null) {
                findViewById<View>(R.id.live_voice_linker_item_hat_parent).visibility = GONE
            }
        }
    }

    /**
     * Overwrites only the heart-rate text; for example, 1234 is passed to formatMoney as 1234.0.
     * Visibility stays as the last show call left it.
     */
    fun updateAnchorHeartRate(hartBeatTotalTemp: Int) {
        (findViewById<View?>(R.id.live_voice_linker_item_hart_rate_temp) as TextView).text =
            getDataFormat(hartBeatTotalTemp.toDouble())
    }

    /**
     * Reads attrs before inflating so the matching layout is attached to this view. The TypedArray
     * is then recycled, as Android requires.
     */
    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.LiveVoiceLinkerItemView)
        // Index 0 is the first attribute of the LiveVoiceLinkerItemView styleable. When the
        // attribute is absent, false selects the standard layout.
        isLiveVoiceMarryItemView = typedArray.getBoolean(0, false)
        inflate(
            context,
            if (isLiveVoiceMarryItemView) R.layout.widget_live_voice_marry_linker_item else R.layout.widget_live_voice_linker_item,
            this
        )
        typedArray.recycle()
    }
}

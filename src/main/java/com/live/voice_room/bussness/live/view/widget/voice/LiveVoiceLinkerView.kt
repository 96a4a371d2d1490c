/*
 * Draws a voice room's anchor seat and eight guest seats, and acts on taps and events for them.
 * Seat data lives in the LiveVoiceLinkerManager singleton: the view installs its change and volume
 * listeners there, redraws on change and writes avatar screen positions back. Taps on empty seats
 * pass through an EventBus permission request and its answer before a seat application is sent;
 * taps on taken seats go through LinkerItemClickListener, which calls back here. Emoji events are
 * queued and shown one per timer tick, and a marry room gets its own layout whose panels follow
 * the marry state. EventBus, the marry listener and the timer are set up on construction and
 * released on detach.
 */
package com.live.voice_room.bussness.live.view.widget.voice

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.device.ClickGuard
import app.device.DensityUtil
import app.device.ToastUtils
import com.ganyu.jp.haihai.shg.R.id as ViewIds
import app.live.control.LianMaiApi
import app.live.control.LianMaiRequest
import app.live.control.MarryApi
import app.rtc.events.ClickDebouncer
import app.user.session.FormatUtils
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.live.voice_room.bussness.chat.data.bean.EmojiBean
import com.live.voice_room.bussness.live.data.bean.VoiceLianmaiBean
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceLinkerManager
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager
import com.live.voice_room.bussness.live.view.dialog.LiveVoiceEmojiNewDialog
import com.live.voice_room.bussness.live.view.dialog.UserInfoNewDialog
import com.live.voice_room.bussness.live.view.dialog.gift.GiftNewDialog
import com.live.voice_room.common.widget.ItemDialog
import com.live.voice_room.event.LivePremissionReqBus
import com.live.voice_room.event.LivePremissionResBus
import com.live.voice_room.event.SendLiveVoiceLinkerView
import io.agora.rtc.IRtcEngineEventHandler
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveVoiceLinkerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {
    /**
     * Request code that tags this view's microphone permission request, so permission() ignores
     * answers meant for other requesters.
     */
    private val voiceReqCode: Int = 300

    /**
     * Seats 1 to 8 in order, so seat number n is at index n - 1; the anchor seat is looked up
     * separately by its id.
     */
    private lateinit var seatListView: List<LiveVoiceLinkerItemView>

    private var touziPoint = 0
    private lateinit var task: EmojiDispatchTask
    private lateinit var marryStateChangerListener: LiveVoiceMarryManager.MarryStateChangeListener
    /**
     * Seat chosen on the last empty-seat tap, kept until the permission answer arrives and then
     * used for the application.
     */
    private var lastClickSeatNum = 0

    private val voicePermissionList = arrayOf(
        "android.permission.RECORD_AUDIO"
    )

    init {
        initView()
    }
    private fun isVoiceLinkerMarry(): Boolean {
        return LiveRoomManager.getInstance().isVoiceMarryRoom
    }
    /**
     * EventBus event asking the seat of one user to play its joke animation; two events are equal
     * when their user ids are.
     */
    class PlayJokeEvent(val userId: Long) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayJokeEvent) return false

            return userId == other.userId
        }

        override fun hashCode(): Int {
            return userId.hashCode()
        }

        override fun toString(): String {
            return "PlayJokeEventBus(userId=$userId)"
        }
    }

    // Hands queued emojis to the view every 300 ms on the main thread
    class EmojiDispatchTask(view: LiveVoiceLinkerView) : TimerTask() {
        /**
         * Created by startTimer; a TimerTask can be scheduled only once, so startTimer must run at
         * most once per task.
         */
        var timer: Timer? = null

        /**
         * In the shown calls this queue is touched only on the main thread: it is filled by the
         * MAIN-thread emoji subscriber and drained through view.post.
         */
        var emojiQueue = LinkedList<EmojiBean>()

        /**
         * Weak, so the running timer does not keep a detached view alive.
         */
        var viewRef: WeakReference<LiveVoiceLinkerView>? = null

        fun cancelTimer() {
            if (timer != null) {
                timer!!.cancel()
            }
        }

        fun enqueueEmoji(emojiBean: EmojiBean) {
            emojiQueue.add(emojiBean)
        }

        private fun dispatchNextEmoji() {
            // One emoji per tick: three queued emojis are shown over three ticks, about 300 ms
            // apart.
            if (emojiQueue.size > 0 && viewRef != null) {
                val view = viewRef!!.get() ?: return
                val emojiBean = emojiQueue.removeFirst()
                view.handleEmoji(emojiBean)
            }
        }

        fun startTimer() {
            timer = Timer()
            // Runs at once and then every 300 ms, on the timer's own thread.
            timer!!.schedule(this, 0, 300)
        }

        init {
            viewRef = WeakReference(view)
        }

        override fun run() {
            // Once the view is gone each tick does nothing, though the timer keeps running until
            // it is cancelled.
            if (viewRef?.get() == null) {
                return
            }
            // Posting moves the queue work onto the main thread, where views may be touched.
            viewRef?.get()?.post(Runnable { dispatchNextEmoji() })
        }
    }


    /**
     * Decides whether an emoji may play and on which seat. Emojis sent by the current user always
     * play; others are dropped while a seat they need is already in
     * LiveVoiceEmojiNewDialog.animSeats, and otherwise claim that seat first. A notify emoji needs
     * every seat to be free.
     */
    private fun handleEmoji(emojiBean: EmojiBean) {
        if (emojiBean.sendUserId != UserSession.userId) {
            if (emojiBean.notify == 1) {
                // A notify emoji needs a fully empty set, so a single claimed seat is enough to
                // drop it.
                if (!LiveVoiceEmojiNewDialog.animSeats.isEmpty()) {
                    return
                }
                LiveVoiceEmojiNewDialog.animSeats.clear()
                // marks the anchor seat (0) and seats 1..8 as busy
                var i1 = 0
                while (++i1 <= 9) {
                    LiveVoiceEmojiNewDialog.animSeats.add(i1 - 1)
                }
            } else if (LiveVoiceEmojiNewDialog.animSeats.contains(emojiBean.seat.endIndex)) {
                return
            } else {
                LiveVoiceEmojiNewDialog.animSeats.add(emojiBean.seat.endIndex)
            }
        }
        val pngUrl = emojiBean.emoji.animationFile
        // Emojis without an animation file play nothing.
        if (pngUrl == null || pngUrl.isEmpty()) {
            return
        }

        val seatIndex = emojiBean.seat.endIndex
        // Seat 0 is the anchor; 1 to 8 are guest seats.
        val isAnchorSeat = seatIndex == 0

        if (isAnchorSeat) {
            playEmojiAnchorPng(pngUrl)
        } else {
            playEmojiPng(seatIndex, pngUrl)
        }
    }

    fun clearHeart() {

    }

    /**
     * Delivered on the main thread because the view registers with EventBus in initView; the emoji
     * is only queued here and shown later by the dispatch task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun emoji(emojiBean: EmojiBean) {
        task!!.enqueueEmoji(emojiBean)
    }

    fun playEmojiAnchor(emoji: String) {
        touziPoint = 0
    }

    // 播放表情图片动画
    private fun playEmojiPng(seatNum: Int, pngUrl: String) {
        // seatNum is 1-based: seat 1 uses index 0, and seat 0 or a seat above 8 would throw.
        val view = seatListView[seatNum - 1]
        view.showEmojiPng(pngUrl)
        touziPoint = 0
    }

    // 播放主播表情图片动画
    private fun playEmojiAnchorPng(pngUrl: String?) {
        val view = findViewById<LiveVoiceLinkerItemView>(ViewIds.anchorItemView)
        view.showEmojiPng(pngUrl)
        touziPoint = 0
    }

    /**
     * Fills the guest and anchor seats, then reads avatar positions 500 ms later, after the seats
     * have been given content.
     */
    fun initData() {
        setLinkerInfo()
        setAnchorInfo()
        postDelayed({ getSetUserImgLocal() }, 500)
    }

    @SuppressLint("UseKtx")
    private fun initView() {
        // Paired with the unregister call in onDetachedFromWindow.
        EventBus.getDefault().register(this)
        // The layout is chosen once, from the room type at construction; a marry room gets the
        // marry layout with its extra panels.
        inflate(context, if (isVoiceLinkerMarry()) R.layout.widget_live_voice_marry_linker else R.layout.widget_live_voice_linker, this)
        // Top padding clears the status bar plus 72 dp.
        setPaddingRelative(
            0,
            DensityUtil.dp2px(72f) + DensityUtil.getStatusBarHeight(context), 0, 0
        )
        // The order here defines seat numbers: index 0 is seat 1.
        seatListView = listOf<LiveVoiceLinkerItemView>(
            findViewById<LiveVoiceLinkerItemView>(ViewIds.seat1ItemView),
            findViewById<LiveVoiceLinkerItemView>(ViewIds.seat2ItemView),
            findViewById<LiveVoiceLinkerItemView>(ViewIds.seat3ItemView),
            findViewById<LiveVoiceLinkerItemView>(ViewIds.seat4ItemView),
            findViewById<LiveVoiceLinkerItemView>(ViewIds.seat5ItemView),
            findViewById<LiveVoiceLinkerItemView>(ViewIds.seat6ItemView),
            findViewById<LiveVoiceLinkerItemView>(ViewIds.seat7ItemView),
            findViewById<LiveVoiceLinkerItemView>(ViewIds.seat8ItemView)
        )

        // These assignments replace any listener the singleton already holds, so the most recently
        // built view receives seat and volume updates.
        LiveVoiceLinkerManager.getInstance().onLinkerChangerListener =
            object : LiveVoiceLinkerManager.LinkerChangeListener {
                override fun onLinkerChanged() {
                    // The gift listener is notified before the seats are redrawn.
                    LiveVoiceLinkerManager.getInstance().onGiftLinkerChangerListener?.onLinkerChanged()
                    setLinkerInfo()
                }
            }
        LiveVoiceLinkerManager.getInstance().onAudioVolumeListener =
            object : LiveVoiceLinkerManager.AudioVolumeListener {
                override fun onAudioVolumeChanged(volumes: Array<IRtcEngineEventHandler.AudioVolumeInfo>) {
                    setAudioVolumeList(volumes)
                }
            }

        if (isVoiceLinkerMarry()) {
            // In a marry room, seat 8 shows the boss UI.
            findViewById<LiveVoiceLinkerItemView>(ViewIds.seat8ItemView).showBossUI()
        }
        task = EmojiDispatchTask(this)
        task.startTimer()

        // Sticky, so subscribers that register later still receive this view.
        EventBus.getDefault().postSticky(SendLiveVoiceLinkerView(this))

        marryStateChangerListener = object : LiveVoiceMarryManager.MarryStateChangeListener {
            override fun onStateChanged(state: Int) {
                setMarryState(state) 
            }
        }
        LiveVoiceMarryManager.getInstance().addMarryStateChangerListener(marryStateChangerListener)
    }

    /**
     * State 0 shows the seats, the MVP panel and the control panel, and hides the result; state 4
     * hides the seats and both panels and shows the result; any other state changes nothing.
     */
    private fun setMarryState(state: Int) {
        // only the marry layout has these views
        if (findViewById<VoiceMarryMvpView>(ViewIds.marryMvpView) == null) {
            return
        }
        when (state) {
            0 -> {
                toggleItemView(true)
                findViewById<VoiceMarryMvpView>(ViewIds.marryMvpView).visibility = View.VISIBLE
                findViewById<VoiceLinkerControlView>(ViewIds.linkerControlView).visibility = View.VISIBLE
                findViewById<VoiceMarryResult>(ViewIds.marryResultView).visibility = GONE
            }

            4 -> {
                toggleItemView(false)
                findViewById<VoiceLinkerControlView>(ViewIds.linkerControlView).visibility = View.INVISIBLE
                findViewById<VoiceMarryResult>(ViewIds.marryResultView).showResult()
                findViewById<VoiceMarryMvpView>(ViewIds.marryMvpView).visibility = View.INVISIBLE
            }
        }
    }


    /**
     * INVISIBLE rather than GONE keeps the seats' space, so the rest of the layout does not shift.
     */
    private fun toggleItemView(visible: Boolean) {
        val visible = if (visible) View.VISIBLE else View.INVISIBLE
        seatListView.forEach {
            it.visibility = visible
        }
    }
    /**
     * Gathers on-screen avatar positions for the anchor and then each guest seat, in that order,
     * and replaces the manager's list with them. Positions with a zero or negative coordinate are
     * skipped, so the list can hold fewer than nine entries.
     */
    private fun getSetUserImgLocal(){
        val lists = ArrayList<IntArray>()
        val anchorView =  findViewById<LiveVoiceLinkerItemView>(ViewIds.anchorItemView)
        val loc =  anchorView.userImageLocal
        if(loc[0]>0&&loc[1]>0)  lists.add(loc)

        val views = seatListView
        for (view in views){
            val loc =  view.userImageLocal
            if(loc[0]>0&&loc[1]>0)
                lists.add(loc)
        }
        LiveVoiceLinkerManager.getInstance().userImgLocalList.clear()
        LiveVoiceLinkerManager.getInstance().userImgLocalList.addAll(lists)
    }
    /**
     * Positions are refreshed on every focus change as well as after initData.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        getSetUserImgLocal()
    }
    /**
     * seatIndex is 1-based, from 1 to 8.
     */
    fun isEmpty(seatIndex: Int): Boolean {
        return seatListView[seatIndex - 1].isEmpty()
    }

    fun isAnchorEmpty(): Boolean {
        return findViewById<LiveVoiceLinkerItemView>(ViewIds.anchorItemView).isEmpty()
    }

    /**
     * True only when all eight guest seats and the anchor seat are empty.
     */
    fun isAllEmpty(): Boolean {
        if (seatListView.size > 0) {
            for (i in seatListView) {
                if (!i.isEmpty()) {
                    return false
                }
            }
        }
        return isAnchorEmpty()
    }

    /**
     * With exactly one linker, finds the first seat in seat order that holds that linker, marks
     * every emoji seat as playing and plays on it. With several linkers the work goes to
     * FormatUtils.showVoiceLinkers, and with none nothing happens.
     */
    fun playLinkerEmoji(emojiType: Int, emoji: String) {
        val linkers = LiveVoiceLinkerManager.getInstance().linerList
        if (linkers.size == 0) {
            return
        }

        if (linkers.size == 1) {
            for (item in seatListView) {
                var linkerSeat = false
                val seatIndex = seatListView!!.indexOf(item) + 1
                for (linker in linkers) {
                    if (linker.seatNum == seatIndex) {
                        linkerSeat = true
                        break
                    }
                }
                if (linkerSeat) {
                    LiveVoiceEmojiNewDialog.markAllSeatsInPlaying()
                    playEmoji(seatIndex, "shuiqiang")
                    break
                }
            }
        } else {
            FormatUtils.showVoiceLinkers(this.context, emojiType, emoji, seatListView)
        }
    }


    private fun playEmoji(seatIndex: Int, emojiName: String) {
        touziPoint = 0
    }


    private fun microState(linker: VoiceLianmaiBean) {
        // Sends the opposite of the current state: an open microphone sends 0 and a closed one
        // sends 1.
        val openMicro = if (linker.isOpenMicro()) 0 else 1

        LianMaiRequest.INSTANCE.requestMic(linker.userId, openMicro, MicroStateCallback())
    }

    /**
     * Called both from the anchor's action menu and from a user's double tap on their own seat;
     * the reply is ignored.
     */
    internal fun downLianMai(linker: VoiceLianmaiBean) {
        LianMaiApi.instance.leaveLianMai(linker.userId.toString(), DownLianMaiCallback())
    }

    /**
     * Positions 0 to 3 must match the option order built by getLinkerHandler.
     */
    internal fun onAnchorClickLinkerSear(linker: VoiceLianmaiBean) {
        ItemDialog.Companion.show(
            context, getLinkerHandler(linker),
            object : ItemDialog.OnItemSelectedListener {
                override fun onItemSelected(position: Int) {
                    when (position) {
                        0 -> {
                            UserInfoNewDialog.show(context, linker.userId, true)
                        }

                        1 -> GiftNewDialog.show(
                            context,
                            LiveRoomManager.getInstance().roomId,
                            linker.headimgUrl,
                            linker.nickname,
                            linker.userId
                        )

                        2 -> microState(linker)
                        3 -> {
                            downLianMai(linker)
                        }
                    }
                }
            }
        )
    }

    fun setAnchorInfo() {
        findViewById<LiveVoiceLinkerItemView>(ViewIds.anchorItemView).showAnchorUI()

        findViewById<LiveVoiceLinkerItemView>(ViewIds.anchorItemView).setOnClickListener {
            // A tap needs room info, no guarded click within 500 ms and a login; the anchor
            // tapping their own seat gets nothing, while others see the anchor's profile.
            if (LiveRoomManager.getInstance().roomInfo != null && !ClickGuard.isBlocked(500)) {
                if (UserSession.ensureLoggedInWithDialog()) {
                    if (!LiveRoomManager.getInstance().isAnchor) {
                        val userInfo =
                            LiveRoomManager.getInstance().roomInfo?.liveUserInfo
                        if (userInfo != null) {
                            UserInfoNewDialog.show(context, userInfo.userId, true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Always four options, in the order onAnchorClickLinkerSear expects; only the third changes
     * its text, to mute when the microphone is open or to open it when closed.
     */
    private fun getLinkerHandler(linker: VoiceLianmaiBean): List<ItemDialog.ItemOption> {
        return listOfNotNull(
            ItemDialog.ItemOption(
                context.getString(R.string.see_person_data),
                ContextCompat.getColor(context, R.color.color_main_1)
            ),
            ItemDialog.ItemOption(
                context.getString(R.string.give_gift),
                ContextCompat.getColor(context, R.color.color_main_1)
            ),
            if (linker.isOpenMicro()) ItemDialog.ItemOption(
                context.getString(R.string.mute_micro),
                ContextCompat.getColor(context, R.color.color_main_1)
            ) else ItemDialog.ItemOption(
                context.getString(R.string.open_microphone),
                ContextCompat.getColor(context, R.color.color_main_1)
            ),
            ItemDialog.ItemOption(
                context.getString(R.string.down_linker),
                ContextCompat.getColor(context, R.color.color_main_1)
            ),
        )
    }

    /**
     * Matches each reported uid against the anchor id and then the linker list, and animates that
     * seat with the reported volume; uids that match no seat are skipped.
     */
    fun setAudioVolumeList(volumeInfos: Array<IRtcEngineEventHandler.AudioVolumeInfo>?) {
        if (volumeInfos!!.isEmpty()) {
            return
        }
        val anchorId = LiveRoomManager.getInstance().anchorId.toInt()
        for (info in volumeInfos) {
            // Ids are compared as Int, so the anchor and user ids are narrowed with toInt.
            if (info.uid == anchorId) {
                findViewById<LiveVoiceLinkerItemView>(ViewIds.anchorItemView).showAudioVolumeAnim(info.volume)
                continue
            } else {
                val liners = LiveVoiceLinkerManager.getInstance().linerList
                for (linker in liners) {
                    if (info.uid == linker.userId.toInt()) {
                        // Example: a linker on seat 2 animates seatListView[1].
                        seatListView[linker.seatNum - 1].showAudioVolumeAnim(info.volume)
                        break
                    }
                }
            }
        }
    }
    /**
     * Finds the seat of event.userId, checking the anchor first via currAnchorId and then the
     * guest seats; if the user holds no seat, nothing plays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayJokeAnim(event: PlayJokeEvent) {
        var user: LiveVoiceLinkerItemView? = null
        if (event.userId == LiveRoomManager.getInstance().currAnchorId) {
            user = findViewById(ViewIds.anchorItemView)
        } else {
            for (l in LiveVoiceLinkerManager.getInstance().linerList) {
                if (l.userId == event.userId) {
                    user = seatListView.get(l.seatNum - 1)
                    break
                }
            }
        }
        if (null != user) {
            user.playJokeAnim()
        }
    }

    /**
     * Redraws all eight guest seats from the manager's linker list and reattaches click handling,
     * so it must run again after any change to that list. A seat with a linker shows it and gets a
     * LinkerItemClickListener on the avatar; a seat without one shows the empty UI and a tap
     * handler for taking it.
     */
    fun setLinkerInfo() {
        val linkers = LiveVoiceLinkerManager.getInstance().linerList

        for (item in seatListView) {
            var inflate = false
            // The seat number is the list position plus one: the third seat view gives seat 3.
            val seatIndex = seatListView.indexOf(item) + 1

            for (linker in linkers) {
                if (linker.seatNum != seatIndex) {
                    continue
                }

                inflate = true
                item.showLinkerUI(linker)
                item.userHeaderImg?.setOnClickListener(ClickDebouncer(LinkerItemClickListener(linker,this)))

                // Only the first linker found on a seat is shown.
                break
            }
            if (!inflate) {
                item.showNoneUI(seatIndex)
                item.noneImg?.setOnClickListener(ClickDebouncer(object:ClickDebouncer.ClickCallback{
                    override fun onSingleClick() {
                        if (ClickGuard.isBlocked()) {
                            return
                        }
                        if (UserSession.ensureLoggedInWithDialog()) {

                            // A user who already holds a seat in a marry room moves seats instead
                            // of applying; this is allowed only in marry state 0, and otherwise a
                            // toast is shown.
                            if(LiveVoiceLinkerManager.getInstance().isLinker){
                                if(LiveRoomManager.getInstance().isVoiceMarryRoom &&  LiveVoiceMarryManager.getInstance().currState == 0){
                                     replaceSeatClick(seatIndex)
                                    return
                                }else if(LiveRoomManager.getInstance().isVoiceMarryRoom &&  LiveVoiceMarryManager.getInstance().currState != 0){
                                    ToastUtils.showToast(
                                        context.getString(R.string.not_replace_seat)
                                    )
                                    return
                                }
                            }

                            // The seat is stored here because the permission answer arrives later
                            // as a separate event that does not carry it.
                            lastClickSeatNum = seatIndex
                            // The answer comes back as a LivePremissionResBus handled by
                            // permission().
                            EventBus.getDefault().post(LivePremissionReqBus(voicePermissionList, voiceReqCode))
                        }
                    }

                    override fun onDoubleClick() {
                    }
                }))
            }

        }
    }
    /**
     * The reply is applied by MarrySeatChangeCallback, which moves the linker and triggers a
     * redraw.
     */
    private fun replaceSeatClick(seatNum:Int){
        MarryApi.instance.replaceSeat(LiveRoomManager.getInstance().roomId,seatNum,MarrySeatChangeCallback())
    }

    /**
     * Sends a seat application for lastClickSeatNum. It does nothing in a video live room, for the
     * anchor, or while linkerState is not 0, so once LinkerRequestCallback moves the state to 1,
     * further taps send nothing. The role flag is 1 for a manager and 0 otherwise.
     */
    private fun onClickNoneSeat() {
        if (LiveRoomManager.getInstance().isVideoLive) {
            return
        }
        if (LiveRoomManager.getInstance().isAnchor || LiveVoiceLinkerManager.getInstance().linkerState != 0) {
            return
        }

        LianMaiApi.instance.applyLianMai(UserSession.userId.toString(),lastClickSeatNum,if (LiveRoomManager.getInstance().isManager) 1 else 0, LinkerRequestCallback())
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun permission(livePremissionRes: LivePremissionResBus) {
        // Answers carrying another request code belong to other requesters.
        if (livePremissionRes.reqCode != voiceReqCode) return

        if (livePremissionRes.isSuccess) {
            onClickNoneSeat()
        } else {
            ToastUtils.showToast(context.getString(R.string.lack_permission_cannot_voice_linker))
        }
    }

    fun updateAnchorHeartRate(rate: Int) {
        // Negative rates are ignored.
        if (rate >= 0) {
            findViewById<LiveVoiceLinkerItemView>(ViewIds.anchorItemView).updateAnchorHeartRate(rate)
        }
    }

    /**
     * Undoes the EventBus registration, the marry listener and the emoji timer set up in initView.
     */
    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)

        LiveVoiceMarryManager.getInstance().removeMarryStateChangerListener(marryStateChangerListener)
        task.cancelTimer()
        super.onDetachedFromWindow()
    }
}

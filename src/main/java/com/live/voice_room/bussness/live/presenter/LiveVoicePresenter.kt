package com.live.voice_room.bussness.live.presenter

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import app.activity.ActivityStack
import app.chat.userid.ImManager
import app.device.ToastUtils
import app.network.http.ResultObserver
import app.user.session.UserSession
import com.live.voice_room.bussness.chat.data.bean.BaseChat
import com.live.voice_room.bussness.live.LiveStartHelperNew
import com.live.voice_room.bussness.live.data.bean.StarRankMultipleNotice
import com.live.voice_room.bussness.live.data.imresult.*
import com.live.voice_room.bussness.live.features.box.data.im.KoiMultipleNotice
import com.live.voice_room.bussness.live.features.box.data.im.KoiWinNotice
import com.live.voice_room.bussness.live.features.joke.data.bean.JokeRoomBean
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveVoiceMarryManager
import com.live.voice_room.bussness.live.presenter.control.`ILiveVoiceControl$ILiveVoicePresenter` as ILiveVoicePresenter
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.bussness.live.view.dialog.finish.LiveAnchorFinishDialog
import com.live.voice_room.bussness.live.view.dialog.LevelUpDialog2
import com.live.voice_room.bussness.live.view.dialog.PsdRoomDialog
import com.privador.library.util.http.HttpErrorException
import com.privador.library.util.http.basebean.HttpResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 语音直播间: re-enters the current room (password rooms ask for the password first), keeps the
 * heartbeat (交友) state, shows the room's IM notices and leaves the room.
 */
class LiveVoicePresenter : ILiveVoicePresenter() {

    private var psdRoomDialog: PsdRoomDialog? = null

    companion object {
        @JvmStatic
        fun enterRoomStatic(presenter: LiveVoicePresenter) {
            presenter.enterRoom()
        }

        /** The notices of a room by their IM type code, as the debug screens send them. */
        private val NOTICES = mapOf(
            502 to GiftNotice::class.java, 511 to AudienceEnterNotice::class.java,
            551 to GuardNotice::class.java, 555 to LoveWinNotice::class.java,
            556 to KoiWinNotice::class.java, 557 to KoiMultipleNotice::class.java,
            558 to PacketNotice::class.java, 560 to OpenNobleNotice::class.java,
            563 to LevelUpNotice::class.java, 580 to AttentionAnchorNotice::class.java,
            590 to LuckyGoddessComeVo::class.java, 593 to GrandNotice::class.java,
            607 to JokeRoomBean::class.java, 661 to StarRankMultipleNotice::class.java,
            999 to SparkleStarNotice::class.java
        )

        /** Notices that have no public-screen line, only their floating view. */
        private val FLOATING_ONLY = setOf(560, 593, 999)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
        super.onDestroy(owner)
    }

    /**
     * A notice of this room (or to this user): an audience entry goes to the title bar and the
     * entry effect; a gift in this room plays its effect and gets its line; the others get their
     * public-screen line, and each its floating view where it has one; the user's own wealth
     * level-up also opens its dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomNotice(chat: BaseChat) {
        val room = LiveRoomManager.getInstance()
        if (chat.isGroupMessage && chat.userId != room.roomId.toString()) return
        val type = NOTICES[chat.type] ?: return
        val notice: Any = JSON.parseObject(chat.data ?: return, type)
        val screen = view ?: return
        if (notice is AudienceEnterNotice) {
            screen.onAudienceEnter(notice)
            screen.giftAnimation?.addEnterMessage(notice)
            return
        }
        // The user's own wealth level-up gets its dialog as well.
        if (notice is LevelUpNotice && notice.type == 2 && notice.userId == UserSession.userId) {
            LevelUpDialog2.show(screen.context, notice.wealthLevel, notice.nextLevelNum - notice.wealthNum)
        }
        if (notice is GiftNotice && notice.receiveRoomId == room.roomId) {
            screen.giftAnimation?.showGiftAnimation(notice)
            screen.publicScreen?.addGiftNoticeMessage(notice)
            return
        }
        // A gift of another room is its floating broadcast only.
        if (notice !is GiftNotice && chat.type !in FLOATING_ONLY) screen.publicScreen?.setAdapterData(notice)
        screen.giftAnimation?.addNotifyMessage(notice)
    }

    fun getPsdRoomDialog(): DialogFragment? = psdRoomDialog

    /**
     * userEnter with the stored password. subCode 1 joins the IM group and UserEnterCallback applies
     * the room; 3 and 4 ask for the password (an empty answer quits); anything else quits.
     */
    fun enterRoom() {
        val manager = LiveRoomManager.getInstance()
        LiveApi.getInstance().userEnter(manager.roomId, manager.password)
            .subscribe(object : ResultObserver<HttpResult<String>>() {
                override fun onSuccess(result: HttpResult<String>) {
                    when (result.subCode) {
                        1 -> ImManager.joinGroup(manager.roomId.toString(),
                            UserEnterCallback(this@LiveVoicePresenter, result))
                        3, 4 -> {
                            psdRoomDialog?.dismiss()
                            psdRoomDialog = PsdRoomDialog.newInstance(view?.context, false,
                                UserEnterPasswordHandler(this@LiveVoicePresenter))
                        }
                        else -> {
                            ToastUtils.show(result.msg)
                            quitLive(true)
                        }
                    }
                }

                override fun onError(e: HttpErrorException) {
                    ToastUtils.show(e.message)
                    quitLive(true)
                }
            })
    }

    override fun refreshRoomInfo() {
        enterRoom()
    }

    /** The room data is in place: the anchor and seat area is drawn again from it. */
    override fun stopLive() {
        view?.onHostLeft()
    }

    /** The title bar's close button leaves the room and closes the live screens. */
    override fun onViewClick(view: View) {
        finishLive(true, false)
    }

    /**
     * Leaves the room (server, IM, RTC). isClose also finishes the live screens; isAgain keeps
     * them for a new entry.
     */
    override fun finishLive(isClose: Boolean, isAgain: Boolean) {
        val endedRoom = if (LiveRoomManager.getInstance().isAnchor) LiveRoomManager.getInstance().roomId1 else 0L
        LiveStartHelperNew.leaveLiveRoom()
        if (isClose && !isAgain && endedRoom > 0) {
            // The anchor gets the ended live's counts; the finish screen's exit closes the live screens.
            LiveAnchorFinishDialog.Companion.show(ActivityStack.getInstance().topActivity!!, endedRoom)
        } else if (isClose && !isAgain) {
            ActivityStack.getInstance().finishActivitiesOf(LiveNewActivity::class.java)
        }
    }

    fun quitLive(isClose: Boolean) {
        finishLive(isClose, false)
    }

    override fun handleHeartbeat(info: LiveRoomInfo.HeartbeatProcessInfo) {
        LiveVoiceMarryManager.getInstance().setCurrMvpInfo(info)
    }
}

/*
 * Sets up a live room screen from a LiveStartConfigBuilder carried in the launching intent.
 * onCreate reads that config and initialises LiveRoomManager with a role code and room id. It then
 * hands the room info to the view and starts side work such as watch statistics, anchor tracking
 * and a delayed ban message. Guild rooms take an extra step: loadGuildRoomInfo fetches guild data,
 * merges its paimai anchor into the room info, and only then runs the pending entry action.
 * performAction opens the requested dialog after a short delay and clears the action.
 */
package com.live.voice_room.bussness.live.presenter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import app.live.room.view.LiveRoomView
import app.activity.ActivityStack
import app.device.ToastUtils
import app.lifecycle.RxLifecycleUtils
import app.live.anchor.AnchorStatusManager
import app.live.anchor.AnchorTaskManager
import app.network.http.ResultObserver
import app.user.session.UserSession
import com.privador.library.util.http.HttpErrorException
import com.privador.library.util.http.basebean.HttpResult
import com.live.voice_room.bussness.chat.data.bean.BaseChat
import com.live.voice_room.bussness.live.LiveStartConfigBuilder
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo
import com.live.voice_room.bussness.live.data.bean.VideoGuildRoomInfo
import com.live.voice_room.bussness.live.features.box.BoxMainDialog
import com.live.voice_room.bussness.live.features.love.LoveMainDialog
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveSettingManager
import com.live.voice_room.bussness.live.manager.LiveStatisticsManager
import com.live.voice_room.bussness.live.manager.LiveSwitchManager
import com.live.voice_room.bussness.live.presenter.control.`ILiveControl$ILivePresenter` as ILivePresenter
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.bussness.live.view.dialog.WebCenterDialog
import com.live.voice_room.bussness.live.view.dialog.gift.GiftNewDialog
import org.greenrobot.eventbus.EventBus

class LivePresenter : ILivePresenter() {

    companion object {
        private var enabled = true

        fun isEnabled(): Boolean = enabled
    }

    /**
     * Set only in onCreate, and only once the intent carries a config; every later method reads
     * it.
     */
    private lateinit var config: LiveStartConfigBuilder

    /**
     * The base presenter's view typed as LiveRoomView; it may be null, so every use goes through a
     * safe call.
     */
    private fun roomView(): LiveRoomView? = view

    override fun onCreate(intent: Intent?, savedInstanceState: Bundle?) {
        // Clears any earlier switching state before this room is set up.
        LiveSwitchManager.getInstance().destroy()
        // Without the config nothing else runs: no manager init, no statistics and no action.
        val builder = intent?.getSerializableExtra("liveStartConfigBuilder") as? LiveStartConfigBuilder
            ?: return
        config = builder
        val roomInfo = config.roomInfo
        // A black live room only hands its room info to the view and skips all the setup below.
        if (config.isBlackLive) {
            roomView()?.onRoomEntered(roomInfo)
            return
        }
        // With no room info the role is set to 1 and the view is closed, but the steps after this
        // block still run.
        if (roomInfo == null) {
            LiveRoomManager.getInstance().role = 1
            roomView()?.onClose()
        } else {
            // The current user owns the room, so role 1 is used and the password setting follows
            // whether the password is non-empty; for any other user, role 2 is used and the room
            // type goes to the switch manager.
            if (roomInfo.userId == UserSession.userId) {
                LiveSettingManager.getInstance().isRoomPassword =
                    roomInfo.password.isNotEmpty()
                LiveRoomManager.getInstance().init(1, roomInfo.roomId)
            } else {
                LiveSwitchManager.getInstance().roomType = roomInfo.roomType
                LiveRoomManager.getInstance().init(2, roomInfo.roomId)
            }
            val manager = LiveRoomManager.getInstance()
            // Guild rooms are drawn later, from loadGuildRoomInfo once the guild data arrives;
            // other rooms are drawn now as a video or plain room.
            if (manager.isGuildRoom) {
                loadGuildRoomInfo()
            } else if (roomInfo.isVideoLive) {
                roomView()?.onVideoRoomUpdated(roomInfo)
            } else {
                roomView()?.onRoomUpdated(roomInfo)
            }
            // firstEnterRoomTime is stamped in UserEnterCallback, and zero means it was never set.
            // Example: stamped 6000 ms ago passes the 5000 ms check and personalized info is
            // fetched; stamped 3000 ms ago it does not.
            if (roomInfo.firstEnterRoomTime > 0 && System.currentTimeMillis() - roomInfo.firstEnterRoomTime >= 5000) {
                manager.asyncUserPersonalizedInfo()
            }
        }
        val imBaseChat = config.liveBanIM
        if (imBaseChat != null) {
            // The ban message is sent 800 ms later on the main thread, not at once.
            Handler(Looper.getMainLooper()).postDelayed({
                sendLiveBanIm()
            }, 800L)
        }
        val manager1 = LiveRoomManager.getInstance()
        if (manager1.isLiveRoom && !manager1.isAnchor) {
            // Viewers of a live room start a fresh watch timer from zero for this room.
            val statisticsManager = LiveStatisticsManager.getInstance()
            statisticsManager.sumTime = 0L
            statisticsManager.startValidWatch(manager1.roomId1)
        }
        if (manager1.isVoiceMarryRoom) {
            // Shown only on the first voice marry room entered while logged in; the flag is then
            // cleared so it does not show again.
            if (UserSession.isLoggedIn && UserSession.isMarryFirst()) {
                WebCenterDialog.Companion.show20Default(WebCenterDialog.Companion(), roomView()?.context, null, 2, null)
                UserSession.setMarryFirst(false)
            }
        }
        if (manager1.isAnchor) {
            AnchorStatusManager.getInstance().onAnchorEnter()
            AnchorTaskManager.getInstance().onAnchorEnter()
        }
        // Only viewers of a live room record it as their last room.
        if (!manager1.isAnchor && manager1.isLiveRoom) {
            UserSession.setLastRoomId(manager1.roomId1)
        }
        // Guild rooms run the action after their guild data loads, in loadGuildRoomInfo, so it is
        // not run here as well.
        if (!manager1.isGuildRoom) {
            performAction(config.action)
        }
        LiveStatisticsManager.getInstance().getFreeGiftInfo()
    }

    /**
     * Fetches guild data for the current room; if there is no request, it returns with nothing
     * done. autoDispose ties the subscription to a lifecycle.
     */
    fun loadGuildRoomInfo() {
        val apiService = LiveApi.getInstance().guildRoomInfo(LiveRoomManager.getInstance().roomId1)
            ?: return
        apiService.`as`(RxLifecycleUtils.autoDispose<VideoGuildRoomInfo>())
            ?.subscribe(object : ResultObserver<VideoGuildRoomInfo>() {
                override fun onSuccess(info: VideoGuildRoomInfo) {
                    val manager = LiveRoomManager.getInstance()
                    val roomInfo = manager.roomInfo
                    if (roomInfo != null) {
                        // guildRoomInfo must be stored before refreshPaimaiAnchor, which reads it
                        // back from the manager.
                        manager.guildRoomInfo = info
                        refreshPaimaiAnchor()
                        roomView()?.onVideoRoomUpdated(roomInfo)
                        performAction(config.action)
                    } else {
                        // Without room info, or on any request error below, the room state is torn
                        // down and every LiveNewActivity is finished.
                        manager.onDestroy()
                        ActivityStack.getInstance()
                            .finishActivitiesOf(LiveNewActivity::class.java)
                    }
                }

                override fun onError(e: HttpErrorException) {
                    ToastUtils.show(e.message)
                    LiveRoomManager.getInstance().onDestroy()
                    ActivityStack.getInstance().finishActivitiesOf(LiveNewActivity::class.java)
                }
            })
    }

    /**
     * Action 1 only asks for login. Actions 2 and 3 open the box or love dialog after 200 ms, and
     * action 4 opens the gift dialog after 400 ms. Other values do nothing.
     */
    private fun performAction(action: Int) {
        when (action) {
            1 -> {
                if (!UserSession.ensureLoggedInWithDialog()) {
                    return
                }
            }

            2 -> {
                if (!UserSession.ensureLoggedInWithDialog()) {
                    return
                }
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    showBoxDialog()
                }, 200L)
            }

            3 -> {
                if (!UserSession.ensureLoggedInWithDialog()) {
                    return
                }
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    showLoveDialog()
                }, 200L)
            }

            4 -> {
                if (!UserSession.ensureLoggedInWithDialog()) {
                    return
                }
                // Without gift details the gift dialog is not shown.
                val gift = config.openGiftExt ?: return
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    showGiftDialog(
                        gift
                    )
                }, 400L)
            }
        }
        // Reached only when no early return fired; if login is refused or the gift details are
        // missing, the action stays set.
        config.action = 0
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Copies the userId, numId, nickname and head image of the guild's paimai anchor onto the
     * room's liveUserInfo. It creates a new LiveAnchorInfo when the room has none. Nothing changes
     * when the room info or the paimai anchor is missing.
     */
    private fun refreshPaimaiAnchor() {
        val manager = LiveRoomManager.getInstance()
        if (manager.roomInfo != null) {
            val guild = manager.guildRoomInfo
            if (guild?.paimaiAnchorUserInfo != null) {
                val anchorInfo = manager.roomInfo!!.liveUserInfo
                var anchor = anchorInfo ?: LiveAnchorInfo()

                val anchorUserInfo = manager.guildRoomInfo?.paimaiAnchorUserInfo!!
                anchor.userId = anchorUserInfo.userId
                anchor.numId = anchorUserInfo.numId
                anchor.nickname = anchorUserInfo.nickname
                anchor.headimgUrl = anchorUserInfo.headimgUrl
                manager.roomInfo!!.liveUserInfo = anchor
            }
        }
    }

    /**
     * Posts a chat of type 521 that carries the room id as its userId. It then posts the config's
     * ban message as a sticky event, so subscribers that register later still receive it.
     */
    private fun sendLiveBanIm() {
        val baseChat = BaseChat().apply {
            type = 521
            userId = LiveRoomManager.getInstance().roomId1.toString()
        }
        EventBus.getDefault().post(baseChat)
        EventBus.getDefault().postSticky(config.liveBanIM)
    }

    private fun showBoxDialog() {
        roomView()?.context?.let {
            BoxMainDialog.show(it)
        }
    }

    private fun showLoveDialog() {
        roomView()?.context?.let {
            LoveMainDialog.show(it)
        }
    }

    /**
     * The context may be null once the view is gone; it is passed on to GiftNewDialog.show as it
     * is.
     */
    private fun showGiftDialog(giftExt: LiveStartConfigBuilder.OpenGiftExt) {
        GiftNewDialog.show(
            roomView()?.context,
            config.roomId,
            giftExt.giftId,
            giftExt.receiveUserId,
            giftExt.receiveUserHead,
            giftExt.receiveUserName
        )
    }

    data class OpenActivityDialog(var dialogType: Int = 0, var isShow: Boolean = true)
}

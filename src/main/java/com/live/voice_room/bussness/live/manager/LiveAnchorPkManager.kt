/*
 * Keeps the state of one anchor-to-anchor PK and drives the RTC engine's cross-channel media relay
 * that links the two rooms. Callers set the target and inviter role, then start the PK (state 1)
 * through startAgoraChannelMedia or checkChannelMedia, and end it with anchorFinishPk or
 * onDestroy. Start and update share withRelayConfiguration, which first asks AgoraTokenHelper to
 * verify a token and only then builds the relay configuration. The one instance comes from a
 * lazily created holder object.
 */
package com.live.voice_room.bussness.live.manager

import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import com.live.voice_room.bussness.live.LiveEngine
import com.live.voice_room.bussness.live.data.bean.LiveAnchorInfo

import app.device.Logger
import app.chat.userid.UserIdHelper
import app.live.control.AgoraTokenHelper
import app.user.session.UserSession

import io.agora.rtc.video.ChannelMediaInfo
import io.agora.rtc.video.ChannelMediaRelayConfiguration

/**
 * PK 管理 manager
 *
 */
@Keep
class LiveAnchorPkManager private constructor() {

    var targetUserInfo: LiveAnchorInfo? = null

    var targetUId: Long = 0
    var targetRoomId: Long = 0
    var isPkInviter = false

    var onAnchorPkListener: OnAnchorPkListener? = null

    /**
     * Only 0 and 1 are assigned in this class; the checks below also accept -1 as a not-in-PK
     * state.
     */
    var currPkState = 0 //PK 状态

    var pkTime = 0

    var pinishTime = 0

    /**
     * 主播中断PK
     * @param delay 是否延时一秒停止跨房，默认为true
     */
    fun anchorFinishPk(delay: Boolean = true) {
        // Only the anchor runs a relay, so only the anchor stops it; the delayed variant stops it
        // about 1000 ms later on the main thread, after the state below has already been reset.
        if (LiveRoomManager.instance.isAnchor) {
            if (delay) {
                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                    stopChannelMedia()
                }, 1 * 1000L)
            } else {
                //停止跨房
                stopChannelMedia()
            }
        }

        isPkInviter = false
        currPkState = 0
        targetUId = 0
        targetRoomId = 0

        //pk结束
        onAnchorPkListener?.onPkFinished()

        // Cleared after the callback, so onPkFinished can still read the opponent's info while
        // isPkNone() is already true.
        targetUserInfo=null
    }


    /**
     * Only the inviter opens the relay, toward targetRoomId; the listener is told in both cases,
     * and the return value reports whether a relay was started.
     */
    fun checkChannelMedia(): Boolean {
        if (isPkInviter) {
            //尝试开启跨频道
            startChannelMedia(targetRoomId.toString())
            onAnchorPkListener?.onChannelMediaChecked()
            return true
        }
        onAnchorPkListener?.onChannelMediaChecked()
        return false
    }

    fun isPkNone() = currPkState == 0

    fun isPkNoneWait() = (currPkState == 0 || currPkState == -1)

    fun isPkState() = currPkState == 1

    fun isPkStateNotPunish() = currPkState == 1

    /**
     * Unlike anchorFinishPk, this resets state without stopping the relay or calling onPkFinished,
     * and it drops the listener.
     */
    fun onDestroy() {
        targetUId = 0
        targetRoomId = 0
        isPkInviter = false
        currPkState = 0

        targetUserInfo=null

        if (onAnchorPkListener != null) {
            onAnchorPkListener = null
        }
    }

    fun startAgoraChannelMedia(destChannelName: String) {
        //正式开启PK
         currPkState = 1

        //填写跨房信息
        startChannelMedia(destChannelName)
    }

    fun startChannelMedia(destChannelName: String) {
        withRelayConfiguration(destChannelName) { configuration ->
            // 开始跨频道传输和调用结果。
            val result: Int? = LiveEngine.instance.rtcEngine?.startChannelMediaRelay(configuration)

            Logger.log("startChannelMediaRelay, result={$result}")
        }
    }

    /**
     * Shared by start and update so both build the same configuration; relay runs only inside the
     * verifyToken callback.
     */
    private fun withRelayConfiguration(destChannelName: String, relay: (ChannelMediaRelayConfiguration) -> Unit) {
        AgoraTokenHelper.instance.verifyToken(LiveRoomManager.instance.roomId.toString(), "0", destChannelName, UserSession.userId.toString()) { _, _ ->
            /**
             * 初始化跨房参数
             */
            // 配置 ChannelMediaRelayConfiguration。
            val configuration = ChannelMediaRelayConfiguration()
            // 设置 SrcChannelInfo。
            val srcChannelInfo = ChannelMediaInfo(UserIdHelper.INSTANCE.getRawUserId(LiveRoomManager.instance.roomId.toString()), null, 0)
            // 获取源频道的 Token。
            AgoraTokenHelper.instance.fetchToken(LiveRoomManager.instance.roomId.toString(), "0") { value, _ ->
                srcChannelInfo.token = value?.swToken
                // The source side uses uid 0, while the destination below uses the current user's
                // id converted to Int.
                configuration.setSrcChannelInfo(srcChannelInfo)
            }

            // 将单个目标频道信息配置添加到 `ChannelMediaRelayConfiguration` 中
            val destChannelInfo = ChannelMediaInfo(UserIdHelper.INSTANCE.getRawUserId(destChannelName), null, UserSession.userId.toInt())
            // 获取目标频道的 Token。
            AgoraTokenHelper.instance.fetchToken(destChannelName, UserSession.userId.toString()) { value, _ ->
                destChannelInfo.token = value?.swToken
                configuration.setDestChannelInfo(destChannelInfo.channelName, destChannelInfo)

            }
            // Called right after both token fetches are requested; the source and destination
            // infos are set on the configuration inside those fetch callbacks.
            relay(configuration)
        }
    }

    /**
     * 结束跨房
     */
    fun stopChannelMedia() {
        //停止跨房
        val result = LiveEngine.instance.rtcEngine?.stopChannelMediaRelay()
        Logger.logTag("liveTag", "stopChannelMediaRelay, result={$result}")
    }

    /**
     * 更新跨房
     */
    fun updateChannelMedia(destChannelName: String) {
        withRelayConfiguration(destChannelName) { configuration ->
            // 更新跨频道传输和调用结果。
            val result: Int? = LiveEngine.instance.rtcEngine?.updateChannelMediaRelay(configuration)

            Logger.logTag("liveTag", "updateChannelMedia, result={$result}")
        }
    }

    interface OnAnchorPkListener {

        fun onChannelMediaChecked()

        fun onPkFinished()
    }

    companion object {
        /**
         * Gives Kotlin callers instance and Java callers getInstance() without a getter name
         * clash.
         */
        @get:JvmName("instanceValue")
        val instance = SingletonHolder.holder

        @JvmStatic
        fun getInstance(): LiveAnchorPkManager = instance
    }

    /**
     * The holder object is initialized on first access, so the manager is created lazily and only
     * once.
     */
    private object SingletonHolder {
        val holder = LiveAnchorPkManager()
    }
}

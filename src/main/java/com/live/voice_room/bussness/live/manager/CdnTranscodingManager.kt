/*
 * A singleton that builds the Agora LiveTranscoding layout for each live mode (single host, host
 * plus one small window, PK, PK deserter, voice room) and publishes the mixed stream to an RTMP
 * push URL. Every start or update method rewrites the one shared mLiveTranscoding object and then
 * hands it to the RTC engine, either directly or through a retry check. That check re-applies the
 * config every 1.5 s until an external caller reports success through onTranscodingSuccess or
 * transcodingSuccess. Fetching the push URL has its own attempt counter and a 30 s timer retry;
 * either counter reaching 4 shows a blocking failure dialog. stopTranscoding clears all of this
 * state.
 */
package com.live.voice_room.bussness.live.manager

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityStack
import app.asset.download.ResourceUrls
import app.config.FeatureFlags
import app.device.Logger
import app.device.TopActivityResources
import app.network.http.ResultObserver
import app.user.session.UserSession
import com.alibaba.fastjson.JSON
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.LiveEngine
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.MediaPlayerMetadataBean
import com.live.voice_room.main.view.activity.MainActivity
import io.agora.rtc.live.LiveTranscoding
import io.agora.rtc.video.AgoraImage
import io.reactivex.disposables.Disposable
import java.util.Timer
import java.util.TimerTask

/**
 * Only one instance exists: the constructor is private and callers go through SingletonHolder. Its
 * mutable fields are written from Rx callbacks, dialog clicks and main-looper posts.
 */
@Keep
class CdnTranscodingManager private constructor() {
    // 存储连麦开始时主播本人uid、副屏幕小窗口uid
    private var userList: List<Int>? = null
    /**
     * Non-null while the failure dialog is showing, which stops transcodingTryFailure from opening
     * a second one.
     */
    private var tipDialog: TipsDialog? = null

    /**
     * Empty means nothing is published. tryTranscoding and stopTranscoding act only when it is
     * non-empty.
     */
    var rtmpPublishUrl = ""
    private var rtmpPublishUrlTime: Long = 0
    /**
     * Counts setLiveTranscoding attempts in the current check loop. Each new layout and each
     * success reset it to 0, and reaching 4 opens the failure dialog.
     */
    private var transcodingTryCount = 0
    /**
     * Cleared before each attempt and set by onTranscodingSuccess. The delayed check reads it to
     * decide whether to try again.
     */
    private var transcodingResult = false

    /**
     * The in-flight push-URL request. It is disposed before a new request starts and in
     * stopTranscoding.
     */
    var disposable: Disposable? = null

    /**
     * Counts push-URL fetch attempts. The fourth call to startPublishStream shows the dialog
     * instead of making a request.
     */
    private var tryGetStreamUrlCount = 0
    /**
     * Uids mixed into the voice-room stream, in join order. addVoiceUser prevents duplicates.
     */
    private val voiceUserList = mutableListOf<Int>()
    private var restartTimer: Timer? = null
    /**
     * Bound to the main looper. The transcoding checks and the timer retries are both posted here,
     * so one removeCallbacksAndMessages(null) cancels both.
     */
    private val checkHandler = Handler(Looper.getMainLooper())

    object SingletonHolder {
        val instance = CdnTranscodingManager()
    }

    companion object {
        /**
         * Renames the Kotlin getter so it does not clash with the explicit getInstance() seen from
         * Java.
         */
        @get:JvmName("instanceValue")
        val instance: CdnTranscodingManager get() = SingletonHolder.instance

        @JvmStatic
        fun getInstance(): CdnTranscodingManager = instance
    }

    // 视频布局
    private fun cdnLayoutVideo(obsUids: List<Int>): ArrayList<LiveTranscoding.TranscodingUser> {
        // The canvas size comes from mLiveTranscoding, so a caller must set width and height
        // before building this layout.
        val width = mLiveTranscoding.width
        val height = mLiveTranscoding.height
        val users = ArrayList<LiveTranscoding.TranscodingUser>()
        users.clear()
        val uid0 = UserSession.userId.toInt()
        Logger.log("开始主播推流，uid: ${obsUids.size}, uid0: $uid0")
        // An empty list also lands here, so the host is always placed full-screen under the
        // current user's uid.
        if (obsUids.size <= 1) {
            // 无连麦，仅主播
            users.add(instanceTranscodingUser(0, 0, width, height))
            users[0].uid = uid0
            Logger.log("开始单主播推流，uid: $uid0")
        } else if (obsUids.size == 2 && (LiveAudienceLinkerManager.instance.linkerState == 2 || LiveAudienceLinkerManager.instance.linkerState == 3)) {
            // 主播 + 1小窗口
            users.add(instanceTranscodingUser(0, 0, width, height))
            users[0].uid = uid0
            users[0].zOrder = 1
            // Example at 480x854: the window is 120x160, x = 480 - 120 - 15 = 345, y = 427 - 80 =
            // 347, giving a right-side, vertically centred window drawn above the host (zOrder 2).
            val audienceWidth = width / 4
            val audienceHeight = (audienceWidth * 4) / 3
            users.add(instanceTranscodingUser(width - audienceWidth - audienceWidth / 8, height / 2 - audienceHeight / 2, audienceWidth, audienceHeight))
            users[1].uid = obsUids[1]
            users[1].zOrder = 2
            Logger.log("开始连麦推流，uid[1]: ${obsUids[1]}, uid[0]: $uid0")
        } else {
            // Two uids with a linker state other than 2 or 3, or three or more uids, return an
            // empty user list, so the config is applied with no users.
            return users
        }
        return users
    }

    // PK 逃兵视频布局
    private fun cdnPkDeserterImg(): AgoraImage {
        // Covers the right half of the canvas. At 640x480 that is x = 320, width 320, height 480,
        // next to the host's left half.
        val image = AgoraImage()
        image.url = ResourceUrls.defaultHeadUrl
        val width = mLiveTranscoding.width
        val height = mLiveTranscoding.height
        image.x = width / 2
        image.y = 0
        image.width = width / 2
        image.height = height
        return image
    }

    // PK 视频布局
    private fun cdnPkLayoutVideo(obsUids: List<Int>): ArrayList<LiveTranscoding.TranscodingUser> {
        val width = mLiveTranscoding.width
        val height = mLiveTranscoding.height
        val users = ArrayList<LiveTranscoding.TranscodingUser>()
        if (obsUids.size >= 2) {
            Logger.log("开始PK推流，uid0: ${obsUids[0]}, uid1: ${obsUids[1]}")
        }
        // Zero or one uid gives a full-canvas host, two split the canvas in half, and three or
        // more leave the list empty.
        if (obsUids.size <= 1) {
            // 无连麦，仅主播
            users.add(instanceTranscodingUser(0, 0, width, height))
        } else if (obsUids.size == 2) {
            // 主播 + 对手
            users.add(instanceTranscodingUser(0, 0, width / 2, height))
            users.add(instanceTranscodingUser(width / 2, 0, width / 2, height))
            users[1].uid = obsUids[1]
        }
        // The guard skips the uid assignment when three or more uids left the list empty. In every
        // other case the first slot is the current user.
        if (users.isNotEmpty()) {
            users[0].uid = UserSession.userId.toInt()
        }
        return users
    }

    // PK 视频布局
    private fun cdnPkWaitImg(): AgoraImage {
        // Set as the background rather than a watermark, so it shows through the right half while
        // the opponent slot is empty.
        val image = AgoraImage()
        image.url = ResourceUrls.defaultHandUrl
        val width = mLiveTranscoding.width
        val height = mLiveTranscoding.height
        image.x = width / 2
        image.y = 0
        image.width = width / 2
        image.height = height
        return image
    }

    private fun cdnVoiceLayoutVideo(): ArrayList<LiveTranscoding.TranscodingUser> {
        // Every user gets a zero-size rectangle, so only audio is mixed. Order follows
        // voiceUserList.
        val users = ArrayList<LiveTranscoding.TranscodingUser>()
        voiceUserList.forEach {
            val transcodingUser = instanceTranscodingUser(0, 0, 0, 0)
            transcodingUser.uid = it
            users.add(transcodingUser)
        }
        Logger.log("语音房推流uid：$voiceUserList")
        return users
    }

    private fun finishLive() {
        // Only an anchor with room info can end the live. roomId is read before the engine and
        // room are released, and the finish request's result is ignored.
        if (LiveRoomManager.instance.isAnchor && LiveRoomManager.instance.roomInfo != null) {
            val roomId = LiveRoomManager.instance.roomId
            LiveEngine.instance.release()
            LiveRoomManager.instance.onDestroy()
            MainActivity.start(ActivityStack.getInstance().topActivity!!)
            LiveApi.instance.anchorFinish(roomId).subscribe(object : ResultObserver<Any>() {
                override fun onSuccess(t: Any?) {

                }

                override fun onError(e: HttpErrorException?) {

                }

            })
        }
    }

    // 为单个用户定义推流属性
    private fun instanceTranscodingUser(x: Int, y: Int, width: Int, height: Int): LiveTranscoding.TranscodingUser {
        // audioChannel 0 is applied to every user built here.
        val transcodingUser = LiveTranscoding.TranscodingUser()
        transcodingUser.x = x
        transcodingUser.y = y
        transcodingUser.width = width
        transcodingUser.height = height
        transcodingUser.audioChannel = 0
        return transcodingUser
    }

    /**
     * Setting transcodingResult makes the pending 1.5 s check stop re-applying the config.
     */
    fun onTranscodingSuccess() {
        if (tipDialog != null) {
            tipDialog?.dismiss()
            tipDialog = null
        }
        transcodingTryCount = 0
        transcodingResult = true
    }

    /**
     * Must stay above the init block: property initializers and init blocks run in source order,
     * and init writes to this object.
     */
    private var mLiveTranscoding = LiveTranscoding()

    /**
     * The audio settings are set only here. setTranscoding later restores just the video fields.
     */
    init {
        // 设置推流设置
        mLiveTranscoding.width = 480
        mLiveTranscoding.height = 854
        mLiveTranscoding.videoBitrate = 1860
        mLiveTranscoding.videoFramerate = 30
        mLiveTranscoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100
        mLiveTranscoding.audioChannels = 2
        mLiveTranscoding.audioBitrate = 128
        mLiveTranscoding.audioCodecProfile = LiveTranscoding.AudioCodecProfileType.HE_AAC
    }

    /**
     * Restores the portrait video size after PK (640x480) or voice (0x0) modes changed it.
     */
    private fun setTranscoding() {
        // 设置推流设置
        mLiveTranscoding.width = 480
        mLiveTranscoding.height = 854
        mLiveTranscoding.videoBitrate = 1860
        mLiveTranscoding.videoFramerate = 30
    }

    // 开始语音房推流
    fun startVoiceTranscoding() {
        if (!FeatureFlags.instance.isEnabled()) return
        // A zero canvas suits the audio-only, zero-size users built for the voice room.
        mLiveTranscoding.width = 0
        mLiveTranscoding.height = 0
        val users = cdnVoiceLayoutVideo()
        Logger.log("开始语音房推流，userSize:${users.size}")
        mLiveTranscoding.users = users
        // 主播关闭设置
        mLiveTranscoding.watermark = null
        mLiveTranscoding.backgroundImage = null
        LiveEngine.instance.rtcEngine?.setLiveTranscoding(mLiveTranscoding)
        // Publishes to the room's stored push URL rather than one fetched through
        // startPublishStream.
        rtmpPublishUrl = LiveRoomManager.instance.roomInfo?.pushStreamUrl ?: ""
        if (rtmpPublishUrl.isNotEmpty()) {
            LiveEngine.instance.rtcEngine?.addPublishStreamUrl(rtmpPublishUrl, true)
        }
    }

    // 开始连麦推流
    fun startLinkerTranscoding(userList: List<Int>) {
        setTranscoding()
        this.userList = userList
        val users = cdnLayoutVideo(userList)
        mLiveTranscoding.users = users
        // 主播关闭设置
        mLiveTranscoding.watermark = null
        mLiveTranscoding.backgroundImage = null

        transcodingTryCount = 0

        val appData = MediaPlayerMetadataBean.AppData()
        appData.setAndroidSingleVideo()
        // Backslashes are stripped from the JSON before it is sent as extra info.
        mLiveTranscoding.userConfigExtraInfo = JSON.toJSONString(appData).replace("\\", "")

        // Goes through the retry check instead of a single setLiveTranscoding call.
        setLiveTranscodingCheckTry(mLiveTranscoding)
    }

    private fun startPublishStream(curTransCount: Int) {
        if (LiveRoomManager.instance.roomInfo == null) return
        disposable?.dispose()
        disposable = null
        tryGetStreamUrlCount++
        // 尝试3次后显示提示弹窗，否则按照原策略重试
        if (tryGetStreamUrlCount >= 4) {
            transcodingTryFailure(curTransCount)
            tryGetStreamUrlCount = 0
            return
        }
        LiveApi.instance.roomPublishStreamUrl(LiveRoomManager.instance.roomId.toString())?.subscribe(object : ResultObserver<String?>() {

            override fun onSuccess(json: String?) {
                val jsonObject = JSON.parseObject(json)
                val oldPushUrl = rtmpPublishUrl
                rtmpPublishUrl = jsonObject.getString("pushUrlRtmp")
                // The old URL is removed only when the server returns a different one, so the
                // stream is not published to both.
                if (oldPushUrl.isNotEmpty() && oldPushUrl != rtmpPublishUrl) {
                    // 原推流地址删除
                    Logger.log("removeUrl： $oldPushUrl")
                    LiveEngine.instance.rtcEngine?.removePublishStreamUrl(oldPushUrl)
                }
                Logger.log("addUrl： $rtmpPublishUrl, time:${System.currentTimeMillis()}")
                LiveEngine.instance.rtcEngine?.addPublishStreamUrl(rtmpPublishUrl, true)
            }

            override fun onError(e: HttpErrorException?) {
                // For codes 2 to 5 the count is forced to 3, so the timer's next call reaches 4
                // and shows the dialog at once instead of retrying.
                if (e?.getCode() == 2 || e?.getCode() == 3 || e?.getCode() == 4 || e?.getCode() == 5) {
                    tryGetStreamUrlCount = 3
                }
                restartTimer?.cancel()
                restartTimer = Timer()
                // Retries after 30 s. restartTimer is cancelled first so only one retry is
                // pending.
                restartTimer?.schedule(TryRestartTask(this@CdnTranscodingManager), 30 * 1000.toLong())
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                disposable = d
            }
        })
    }

    /**
     * run() executes on the Timer thread, so it posts the work to the main looper, which
     * stopTranscoding can then cancel.
     */
    private class TryRestartTask(private val manager: CdnTranscodingManager) : TimerTask() {

        override fun run() {
            manager.checkHandler.post { manager.startPublishStream(-1) }
        }

    }

    // 切换成画中画
    fun togglePictureTranscoding() {
        // Re-applies the host-plus-window layout with the last stored uid list.
        if (userList != null && userList!!.isNotEmpty()) {
            startLinkerTranscoding(userList!!)
        }
    }

    // 开始视频
    fun startVideoTranscoding(userList: List<Int>) {
        // Unlike the linker path, this applies the config once with no success check and keeps
        // backslashes in the extra info.
        setTranscoding()
        this.userList = userList
        val users = cdnLayoutVideo(userList)
        mLiveTranscoding.users = users
        // 主播关闭设置
        mLiveTranscoding.watermark = null
        mLiveTranscoding.backgroundImage = null

        val appData = MediaPlayerMetadataBean.AppData()
        appData.setAndroidSingleVideo()
        mLiveTranscoding.userConfigExtraInfo = JSON.toJSONString(appData)

        LiveEngine.instance.rtcEngine?.setLiveTranscoding(mLiveTranscoding)
        rtmpPublishUrl = LiveRoomManager.instance.roomInfo?.pushStreamUrl ?: ""
        if (rtmpPublishUrl.isNotEmpty()) {
            Logger.log("addPublishStreamUrl: $rtmpPublishUrl")
            LiveEngine.instance.rtcEngine?.addPublishStreamUrl(rtmpPublishUrl, true)
        }

    }

    // 开始PK逃兵推流
    fun startPkDeserterTranscoding(userList: List<Int>) {
        // Only the host is mixed, on the left half, with the placeholder image as a watermark on
        // the right. userList[0] is read for logging, so an empty list throws here.
        mLiveTranscoding.width = 640
        mLiveTranscoding.height = 480
        this.userList = userList
        val users = ArrayList<LiveTranscoding.TranscodingUser>()
        Logger.log("开始PK逃兵推流，uid0: ${userList[0]}")
        users.add(instanceTranscodingUser(0, 0, mLiveTranscoding.width / 2, mLiveTranscoding.height))
        users[0].uid = UserSession.userId.toInt()
        mLiveTranscoding.users = users
        mLiveTranscoding.watermark = cdnPkDeserterImg()
        mLiveTranscoding.backgroundImage = null

        transcodingTryCount = 0

        val appData = MediaPlayerMetadataBean.AppData()
        appData.setAndroidPkVideo()
        mLiveTranscoding.userConfigExtraInfo = JSON.toJSONString(appData).replace("\\", "")

        setLiveTranscodingCheckTry(mLiveTranscoding)
    }

    // 开始PK推流
    fun startPkTranscoding(userList: List<Int>) {
        // Uses the same 640x480 canvas as the deserter layout.
        mLiveTranscoding.width = 640
        mLiveTranscoding.height = 480
        this.userList = userList
        val users = cdnPkLayoutVideo(userList)
        mLiveTranscoding.users = users
        mLiveTranscoding.watermark = null
        mLiveTranscoding.backgroundImage = cdnPkWaitImg()

        transcodingTryCount = 0

        val appData = MediaPlayerMetadataBean.AppData()
        appData.setAndroidPkVideo()
        mLiveTranscoding.userConfigExtraInfo = JSON.toJSONString(appData).replace("\\", "")

        setLiveTranscodingCheckTry(mLiveTranscoding)
    }

    // 停止推流
    fun stopTranscoding() {
        // The URL is removed from the engine only for the anchor, but the local state below is
        // reset for every caller.
        if (rtmpPublishUrl.isNotEmpty() && LiveRoomManager.instance.isAnchor) {
            LiveEngine.instance.rtcEngine?.removePublishStreamUrl(rtmpPublishUrl)
        }
        // 释放弹窗
        tipDialog?.dismiss()
        tipDialog = null

        // 取消获取推流地址
        disposable?.dispose()
        disposable = null
        restartTimer?.cancel()
        restartTimer = null
        // Drops pending transcoding checks and timer retries that were already posted to the main
        // looper.
        checkHandler.removeCallbacksAndMessages(null)

        tryGetStreamUrlCount = 0
        voiceUserList.clear()

        rtmpPublishUrl = ""
        rtmpPublishUrlTime = 0

        transcodingTryCount = 0
        transcodingResult = false
    }

    /**
     * Also resets the URL fetch counter, which onTranscodingSuccess leaves unchanged.
     */
    fun transcodingSuccess() {
        if (!FeatureFlags.instance.isEnabled()) return
        onTranscodingSuccess()
        tryGetStreamUrlCount = 0
    }

    fun transcodingTryFailure(curTransCount: Int) {
        if (!FeatureFlags.instance.isEnabled()) return
        // Returns without a dialog when not in a live room.
        if (!LiveRoomManager.instance.isLiveRoom) {
            return
        }
        if (tipDialog == null) {
            // The number in the title tells where the failure came from: -2 from the check loop,
            // otherwise the value passed to startPublishStream.
            tipDialog = TipsDialog.Builder().setTitle(TopActivityResources.getString(R.string.transcoding_failure) + "（$curTransCount）")
                .addButton(TopActivityResources.getString(R.string.finish_live)).addButton(TopActivityResources.getString(R.string.try_again)).setCancelable(false)
                .show((ActivityStack.getInstance().topActivity as AppCompatActivity).supportFragmentManager)
                .setOnButtonClickListener { selectedPos ->
                    // 0：结束直播按钮
                    if (selectedPos == 0) {
                        finishLive()
                    } else {
                        // Retry sets the URL counter to 2, so startPublishStream raises it to 3
                        // and makes one more request; the next failure then reaches 4 and reopens
                        // the dialog. A fresh check loop follows.
                        tipDialog = null
                        tryGetStreamUrlCount = 2
                        tryTranscoding(-4)
                        transcodingTryCount = 0
                        setLiveTranscodingCheckTry(mLiveTranscoding)
                    }
                }
        }
    }

    /**
     * Example: calls 1 to 3 each apply the config and wait 1500 ms. If no success arrives, the
     * fourth call shows the dialog with -2, about 4.5 s after the start.
     */
    private fun setLiveTranscodingCheckTry(setLiveTranscoding: LiveTranscoding?) {
        if (setLiveTranscoding == null || !LiveRoomManager.instance.isLiveRoom) return
        transcodingTryCount++
        // 尝试3次后显示提示弹窗，否则按照原策略重试
        if (transcodingTryCount >= 4) {
            transcodingTryFailure(-2)
            return
        }
        transcodingResult = false
        LiveEngine.instance.rtcEngine?.setLiveTranscoding(setLiveTranscoding)
        val handler = checkHandler
        // The delayed check recurses through this method, so it ends on success, on the fourth
        // attempt, or when stopTranscoding clears checkHandler.
        handler.postDelayed({
            if (!transcodingResult) {
                Logger.log("setLiveTranscoding check result: false")
                setLiveTranscodingCheckTry(setLiveTranscoding)
            } else {
                Logger.log("setLiveTranscoding check result: true")
            }
        }, 1500)

    }

    fun tryTranscoding(curTransCount: Int) {
        if (!FeatureFlags.instance.isEnabled()) return
        // Runs only after a push URL has been set, so it can replace an existing URL but never
        // starts the first one.
        if (rtmpPublishUrl.isNotEmpty() && LiveRoomManager.instance.roomInfo != null) {
            startPublishStream(curTransCount)
        }
    }

    /**
     * Only updates the list; updateVoiceTranscoding must be called for the stream to change.
     */
    fun addVoiceUser(uid: Int) {
        if (!voiceUserList.contains(uid)) {
            voiceUserList.add(uid)
        }
    }

    fun startPkTryTranscoding() {

    }

    fun removeVoiceUser(uid: Int) {
        if (voiceUserList.contains(uid)) {
            voiceUserList.remove(uid)
        }
    }

    fun updateVoiceTranscoding() {
        // Unlike startVoiceTranscoding, this does not touch the push URL and applies the config
        // through the retry check.
        if (!FeatureFlags.instance.isEnabled()) return
        mLiveTranscoding.width = 0
        mLiveTranscoding.height = 0
        val users = cdnVoiceLayoutVideo()
        Logger.log("开始语音房更新推流，userSize:${users.size}")
        mLiveTranscoding.users = users
        // 主播关闭设置
        mLiveTranscoding.watermark = null
        mLiveTranscoding.backgroundImage = null

        transcodingTryCount = 0
        setLiveTranscodingCheckTry(mLiveTranscoding)
    }
}

/*
 * Plays a room's pulled live stream on the Agora media player and keeps it running. openStream
 * checks the URL's wsABStime expiry and, when it is close, fetches a fresh URL through
 * fetchPullUrl; otherwise openUrl opens it directly. The observer built by registerObserver reacts
 * to state changes, buffer events and stream metadata by reopening the stream, showing a retry
 * dialog or resizing the host layout. retryCount, stopped, pullUrl and layoutMode are shared by
 * these paths. registerObserver must run before releasePlayer so the observer can be unregistered,
 * and releasePlayer resets all of this state before destroying the player.
 */
package app.live.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.activity.ActivityStack
import app.device.DensityUtil
import app.device.Logger
import app.lifecycle.RxLifecycleUtils
import app.network.http.ResultObserver
import app.user.session.UserSession
import com.ganyu.jp.haihai.shg.R
import com.privador.library.ui.dialog.tips.TipsDialog
import com.privador.library.util.http.HttpErrorException
import com.live.voice_room.bussness.live.LiveEngine
import com.live.voice_room.bussness.live.data.LiveApi
import com.live.voice_room.bussness.live.data.bean.MediaPlayerMetadataBean
import com.live.voice_room.bussness.live.data.bean.PullUrlResult
import com.live.voice_room.bussness.live.manager.LiveAnchorPkManager
import com.live.voice_room.bussness.live.manager.LiveRoomManager
import com.live.voice_room.bussness.live.manager.LiveSettingManager
import com.live.voice_room.bussness.live.manager.LiveStatisticsManager
import com.live.voice_room.bussness.live.manager.LiveVideoGuildRoomManager
import com.live.voice_room.bussness.live.view.activity.LiveNewActivity
import com.live.voice_room.main.view.activity.MainActivity
import io.agora.mediaplayer.AgoraMediaPlayerKit
import io.agora.mediaplayer.Constants
import io.agora.mediaplayer.Constants.MediaPlayerError
import io.agora.mediaplayer.Constants.MediaPlayerPreloadEvent
import io.agora.mediaplayer.Constants.MediaPlayerState
import io.agora.mediaplayer.MediaPlayerObserver

/**
 * 拉流播放器
 */
class LivePlayer(context: Context) : AgoraMediaPlayerKit(context) {

    /**
     * Kept in a field so that releasePlayer can unregister the same instance that registerObserver
     * registered.
     */
    var observer: MediaPlayerObserver? = null
    var layoutHost: LayoutHost? = null
    /**
     * Counts opens since the last successful open. Each open attempt increments it, and
     * PLAYER_STATE_OPEN_COMPLETED, the retry button and releasePlayer reset it. Retries stop once
     * it exceeds maxRetry. For example, four failed opens bring it to 4, so the next failure shows
     * the dialog.
     */
    private var retryCount = 0
    private val maxRetry = 3
    /**
     * Set by stopPlayback and cleared by openStream and releasePlayer. Every automatic reopen path
     * and applyMuteAndPlay check it, so an explicit stop is not undone by a late callback.
     */
    private var stopped = false
    private var tipsDialog: TipsDialog? = null
    /**
     * Last URL handed to the player. Retries reopen it, and retryIfFailed does nothing while it is
     * empty.
     */
    private var pullUrl = ""
    private var metaDataValid = true
    /**
     * Current layout: -1 none, 0 PC aspect, 1 full screen, 2 four-three. While it is -1,
     * onMetaData ignores all metadata.
     */
    private var layoutMode = -1
    /**
     * pushts from the first PC metadata after a reset. Guild metadata compares against it to
     * notice a new push.
     */
    private var pushTimestamp = -1L

    
    /**
     * Pins the host layout to the top and bottom of its parent at screen width. Without a host it
     * returns unchanged.
     */
    fun layoutFullScreen() {
        val host = layoutHost
        if (host == null) {
            layoutHost?.onLayoutChanged()
            return
        }
        val layout = host.getLayout()
        layoutMode = 1
        ConstraintSet().apply {
            clone(layout)
            connect(layout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(layout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            constrainWidth(layout.id, DensityUtil.getScreenWidth())
            applyTo(layout.parent as ConstraintLayout)
        }
        layoutHost?.onLayoutChanged()
    }

    
    /**
     * Sizes the host layout to the room's PC resolution at full screen width. The top margin is
     * the status bar plus 76dp. It returns before changing anything when there is no host or no
     * pcResolutionArray.
     */
    fun layoutPcAspect() {
        val host = layoutHost
        if (host == null) {
            layoutHost?.onLayoutChanged()
            return
        }
        val layout = host.getLayout()
        layoutMode = 0
        val roomInfo = LiveRoomManager.getInstance().roomInfo
        val pcResolutionArray = roomInfo?.pcResolutionArray ?: return

        val width = pcResolutionArray[0]
        val height = pcResolutionArray[1]

        ConstraintSet().apply {
            clone(layout)
            connect(layout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            val scrWidth = DensityUtil.getScreenWidth()
            // Keeps the source aspect ratio. For example, a 1080 px screen and a 1920x1080 source
            // give 1080 * 1080 / 1920 = 607 px.
            val vh = scrWidth * height / width
            constrainHeight(layout.id, vh)
            constrainWidth(layout.id, DensityUtil.getScreenWidth())
            setMargin(layout.id, ConstraintSet.TOP, DensityUtil.getStatusBarHeight(layout.context) + DensityUtil.dp2px(76f))
            applyTo(layout.parent as ConstraintLayout)
        }
        layoutHost?.onLayoutChanged()
    }

    
    /**
     * Same placement as layoutPcAspect, but with a fixed 640x480 ratio. A 1080 px screen gives
     * 1080 * 480 / 640 = 810 px.
     */
    fun layoutFourThree() {
        val host = layoutHost
        if (host == null) {
            layoutHost?.onLayoutChanged()
            return
        }
        val layout = host.getLayout()
        layoutMode = 2
        ConstraintSet().apply {
            clone(layout)
            connect(layout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            val scrWidth = DensityUtil.getScreenWidth()
            val width = 640
            val height = 480
            val vh = scrWidth * height / width
            constrainHeight(layout.id, vh)
            constrainWidth(layout.id, DensityUtil.getScreenWidth())
            setMargin(layout.id, ConstraintSet.TOP, DensityUtil.getStatusBarHeight(layout.context) + DensityUtil.dp2px(76f))
            applyTo(layout.parent as ConstraintLayout)
        }
        layoutHost?.onLayoutChanged()
    }

    fun setMetaDataValid(valid: Boolean) {
        metaDataValid = valid
    }

    
    /**
     * Unlike a plain stop(), this marks the player stopped, so queued retries and applyMuteAndPlay
     * skip playing.
     */
    fun stopPlayback() {
        Logger.log("agoraMediaPlayerKit stop()")
        stopped = true
        stop()
    }

    
    /**
     * Restores every field to its initial value, so the instance starts clean if it is opened
     * again. Exceptions from destroy() are only logged.
     */
    fun releasePlayer() {
        Logger.log("agoraMediaPlayerKit destroy()")
        retryCount = 0
        layoutMode = -1
        pushTimestamp = -1
        metaDataValid = true
        stopped = false
        pullUrl = ""
        observer?.let { unregisterPlayerObserver(it) }
        layoutHost = null
        try {
            destroy()
        } catch (e: Exception) {
            Logger.log(e.message)
        }
    }

    
    /**
     * Returns when there is no top activity, or when the top is LiveNewActivity outside a live
     * room. The tipsDialog null check keeps at most one dialog open. The top activity is cast to
     * AppCompatActivity to get its fragment manager.
     */
    private fun showRetryDialog() {
        val activity = ActivityStack.getInstance().topActivity ?: return
        if (activity is LiveNewActivity && !LiveRoomManager.getInstance().isLiveRoom) return
        if (tipsDialog == null) {
            tipsDialog = TipsDialog.Builder()
                .setContent(
                    activity.getString(
                        if (LiveRoomManager.getInstance().isVideoLive) R.string.transcoding_pull_failure else R.string.transcoding_voice_pull_failure
                    )
                )
                .addButton(activity.getString(R.string.exit))
                .addButton(activity.getString(R.string.try_again))
                .setCancelable(false)
                .show((activity as AppCompatActivity).supportFragmentManager)
                .setOnButtonClickListener { onRetryDialogClick(it) }
        }
    }

    /**
     * Button index 0 is "exit". Any other index retries with a fresh retry budget.
     */
    private fun onRetryDialogClick(i: Int) {
        tipsDialog = null
        if (i == 0) {
            quitRoom()
        } else {
            retryCount = 0
            stopPlayback()
            openStream(pullUrl)
        }
    }

    /**
     * Tears down the RTC engine, the room manager and this player, then returns to MainActivity
     * and reports the quit. It does nothing when roomInfo is null. The roomId is read before
     * manager.onDestroy() runs.
     */
    private fun quitRoom() {
        val manager = LiveRoomManager.getInstance()
        val roomInfo = manager.roomInfo
        if (roomInfo != null) {
            val id = manager.roomId
            LiveEngine.getRtcEngine().release()
            manager.onDestroy()
            destroy()
            MainActivity.start(ActivityStack.getInstance().topActivity!!)
            LiveApi.getInstance()
                .userQuit(id, LiveStatisticsManager.getInstance().sumTime * 1000)
                .`as`(RxLifecycleUtils.autoDispose())
                .subscribe(UserQuitCallback())
        }
    }

    /**
     * Clears the stored last room id once the quit report succeeds. Errors are ignored.
     */
    private class UserQuitCallback : ResultObserver<Any?>() {
        override fun onSuccess(any: Any?) {
            UserSession.setLastRoomId(0L)
        }

        override fun onError(e: HttpErrorException) {
        }
    }

    /**
     * Requests a new pull URL for the current room. On success it stores the URL, counts an
     * attempt and writes the URL back to roomInfo. It then calls openUrl directly, so the new URL
     * skips the expiry check in openStream. A failed request shows the retry dialog.
     */
    private fun fetchPullUrl() {
        LiveApi.getInstance().roomPullStreamUrl(LiveRoomManager.getInstance().roomId.toString())?.subscribe(object : ResultObserver<PullUrlResult?>() {
            override fun onSuccess(pullUrlResult: PullUrlResult?) {
                val instance = LiveRoomManager.getInstance()
                if (instance.roomInfo != null && pullUrlResult != null) {
                    pullUrl = pullUrlResult.pullStreamUrl
                    retryCount++
                    if (pullUrl.isNotEmpty()) {
                        instance.roomInfo?.pullStreamUrl = pullUrl
                        openUrl(pullUrl)
                    }
                }
            }

            override fun onError(e: HttpErrorException) {
                showRetryDialog()
            }
        })
    }

    fun isStopped(): Boolean = stopped

    
    /**
     * Turns the player log filter to 0 and builds the observer that drives retries and layout
     * changes. The observer is then registered with the player.
     */
    fun registerObserver() {
        setLogFilter(0)
        observer = object : MediaPlayerObserver {
            override fun onMetaData(type: Constants.MediaPlayerMetadataType?, bs: ByteArray?) {
                // Metadata is ignored until some layout has been applied, and in voice rooms.
                if (layoutMode == -1) return
                if (LiveRoomManager.getInstance().isVoiceLive) return
                if (bs == null) return
                try {
                    val json = String(bs, Charsets.UTF_8)
                    Logger.debug("temp onMetaData: $json")
                    val mediaPlayerMetadataBean = com.alibaba.fastjson.JSON.parseObject(json, MediaPlayerMetadataBean::class.java)
                    // A missing app_data marks the metadata invalid and leaves the layout as is.
                    if (TextUtils.isEmpty(mediaPlayerMetadataBean.app_data)) {
                        setMetaDataValid(false)
                        return
                    }
                    val appDataBean = com.alibaba.fastjson.JSON.parseObject(mediaPlayerMetadataBean.app_data, MediaPlayerMetadataBean.AppData::class.java)
                    setMetaDataValid(true)
                    // Non-PC single video switches to full screen; PK switches to 4:3; PC switches
                    // to the PC aspect. PK state blocks both the full-screen and PC switches.
                    if (appDataBean.device != MediaPlayerMetadataBean.devicePc && appDataBean.type == MediaPlayerMetadataBean.typeSingleVideo) {
                        if (layoutMode == 1 || LiveAnchorPkManager.getInstance().isPkState()) return
                        // Set before the 1200 ms delay so metadata arriving during the wait does
                        // not post more switches. The callback thread needs a Looper, or the !!
                        // throws.
                        layoutMode = 1
                        Handler(Looper.myLooper()!!).postDelayed({ layoutFullScreen() }, 1200)
                    } else if (appDataBean.type == MediaPlayerMetadataBean.typeVideoPk) {
                        if (layoutMode == 2) return
                        layoutFourThree()
                    } else if (appDataBean.device == MediaPlayerMetadataBean.devicePc) {
                        if (pushTimestamp == -1L) {
                            pushTimestamp = appDataBean.pushts.toLong()
                        }
                        if (appDataBean.type == MediaPlayerMetadataBean.typeVideoGuild) {
                            val regions = mediaPlayerMetadataBean.regions
                            if (regions != null) {
                                // With at least two regions and a pushts different from the stored
                                // one, a pending anchor-list notice triggers updateAnchorInfo.
                                // Otherwise it returns early unless paimaiAnchorCount is 1,
                                // leaving pushTimestamp unchanged.
                                if (!regions.isEmpty() && regions.size >= 2 && appDataBean.pushts.toLong() != pushTimestamp) {
                                    val instance = LiveVideoGuildRoomManager.getInstance()
                                    if (instance.imUpdateAnchorListNotice != null) {
                                        pushTimestamp = appDataBean.pushts.toLong()
                                        instance.updateAnchorInfo()
                                        return
                                    }
                                    if (LiveRoomManager.getInstance().roomInfo?.guildInfo?.paimaiAnchorCount != 1) {
                                        return
                                    }
                                }
                            }
                            pushTimestamp = appDataBean.pushts.toLong()
                        } else {
                            if (layoutMode == 0 || LiveAnchorPkManager.getInstance().isPkState()) return

                            // pc端 推流
                            layoutMode = 0
                            layoutPcAspect()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPlayerEvent(eventCode: Constants.MediaPlayerEvent) {
                Logger.log("MediaPlayerView onPlayerEvent：eventCode -> $eventCode")
                if (eventCode == Constants.MediaPlayerEvent.PLAYER_EVENT_BUFFER_LOW) {
                    // Low buffer takes the same path as a failure: the dialog once the budget is
                    // spent, otherwise a reopen unless stopped.
                    if (retryCount > maxRetry) {
                        showRetryDialog()
                        return
                    }
                    if (isStopped()) return
                    stopPlayback()
                    openStream(pullUrl)
                }
            }

            override fun onPositionChanged(l: Long) {}
            override fun onPlayerStateChanged(state: MediaPlayerState, error: MediaPlayerError) {
                Logger.log("MediaPlayerView onPlayerStateChanged：state->$state, error -> $error，playerIsStop -> ${isStopped()}")
                when (state) {
                    //开始拉流回调
                    MediaPlayerState.PLAYER_STATE_OPEN_COMPLETED -> {
                        // An open that completes after leaving the live room destroys the player
                        // instead of playing.
                        val isLiveRoom = LiveRoomManager.getInstance().isLiveRoom
                        if (!isLiveRoom) {
                            destroy()
                            return
                        }
                        retryCount = 0
                        applyMuteAndPlay()
                        tipsDialog?.dismiss()
                        tipsDialog = null
                    }

                    MediaPlayerState.PLAYER_STATE_PLAYBACK_COMPLETED -> {
                        // The stopped check runs inside the delayed task, so a stop during the
                        // 1000 ms wait cancels the reopen.
                        Handler(Looper.myLooper()!!).postDelayed({
                            if (isStopped()) return@postDelayed
                            stopPlayback()
                            openStream(pullUrl)
                        }, 1000)
                    }
                    MediaPlayerState.PLAYER_STATE_FAILED -> {
                        when (error) {
                            // Only these two errors trigger a reopen. Any other failure is left
                            // alone.
                            MediaPlayerError.PLAY_ERROR_SRC_BUFFER_UNDERFLOW, MediaPlayerError.PLAYER_ERROR_INVALID_MEDIA_SOURCE -> {
                                // 最大重连
                                if (retryCount > maxRetry) {
                                    showRetryDialog()
                                    return
                                }
                                // PLAYER_ERROR_INVALID_MEDIA_SOURCE 当前流不可用
                                if (isStopped()) return
                                stopPlayback()
                                openStream(pullUrl)
                            }
                            else -> {}
                        }
                    }
                    else -> {}
                }
            }

            override fun onPlayBufferUpdated(l: Long) {}
            override fun onPreloadEvent(s: String?, event: MediaPlayerPreloadEvent?) {}
        }
        registerPlayerObserver(observer)
    }

    
    /**
     * Video rooms enable the sei_data_with_uuid option before opening, from position 0.
     */
    fun openUrl(url: String) {
        if (LiveRoomManager.getInstance().isVideoLive) {
            setPlayerOption("sei_data_with_uuid", 1)
        }
        open(url, 0)
    }

    
    /**
     * Reopens pullUrl only when the caller's condition holds and the player reports
     * PLAYER_STATE_FAILED.
     */
    fun retryIfFailed(condition: Boolean) {
        if (TextUtils.isEmpty(pullUrl)) return
        if (!condition) return
        val state = getState()
        if (state == MediaPlayerState.getValue(MediaPlayerState.PLAYER_STATE_FAILED)) {
            stopPlayback()
            openStream(pullUrl)
        }
    }

    
    /**
     * Empty URLs are ignored. The text after "wsABStime=" (10 characters) up to the next '&' is
     * read as seconds. If fewer than 10 minutes remain, a new URL is fetched instead. For example,
     * wsABStime=5000 refreshes once the clock passes 5,000,000 - 600,000 = 4,400,000 ms.
     */
    fun openStream(url: String?) {
        Logger.log("pull stream url：$url")
        if (TextUtils.isEmpty(url)) return
        stopped = false
        // wsABStime 为秒级时间戳，距当前不足10分钟时重新请求拉流地址
        if (url != null && url.contains("wsABStime=")) {
            val str = url.substring(url.indexOf("wsABStime=") + 10).substringBefore('&')
            if (str.toLong() * 1000 - 10 * 60 * 1000 < System.currentTimeMillis()) {
                fetchPullUrl()
                return
            }
        }
        pullUrl = url ?: ""
        retryCount++
        if (pullUrl.isNotEmpty()) {
            openUrl(pullUrl)
        }
    }

    /**
     * Reapplies the audience mute setting on each successful open before playing. It skips play
     * when stopped.
     */
    fun applyMuteAndPlay() {
        mute(LiveSettingManager.getInstance().getVideoAudienceLocalMute())
        if (!isStopped()) play()
    }

    /**
     * Supplies the ConstraintLayout whose constraints the layout methods change. Its parent must
     * be a ConstraintLayout. onLayoutChanged is called after each change.
     */
    interface LayoutHost {
        fun getLayout(): ConstraintLayout
        fun onLayoutChanged()
    }

    companion object {}
}

/*
 * A voice-clip player row whose tap cycles between start, pause and resume through the shared
 * AudioPlayer. It also keeps a play state that drives the button icon and an optional listener.
 * The owner must call initData before the first tap, because the state starts at 0, which matches
 * no branch of the click handler. Playback callbacks move the state to playing when prepared and
 * back to stop when stopped. While playing, they also update the progress bar and the seconds
 * left. Starting and resuming are refused with a toast while the user is in a live room.
 */
package com.live.voice_room.bussness.square.ui.widget

import android.content.Context
import android.media.MediaPlayer
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.widget.setDebouncedClickListener
import app.device.ToastUtils
import app.media.AudioPlayer
import com.ganyu.jp.haihai.shg.R
import com.privador.library.widget.shape.widget.HConstraintLayout
import com.privador.library.widget.shape.widget.HTextView
import com.live.voice_room.bussness.live.manager.LiveRoomManager

class SquareItemVoiceNewView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : ConstraintLayout(mContext, attrs, def) {
    /**
     * 播放状态监听
     */
    interface VoicePlayListener {
        /**
         * Receives VOICE_STATA_STOP, VOICE_STATA_PAUSE or VOICE_STATA_PLAYING, only when the state
         * actually changes.
         */
        fun onPlayStateChanged(state: Int)
    }

    companion object {
        const val VOICE_STATA_STOP = 1
        const val VOICE_STATA_PAUSE = 2
        const val VOICE_STATA_PLAYING = 3
    }

    private var voicePath = "" //语音链接
    /**
     * Length in milliseconds, shown as whole seconds.
     */
    private var voiceTime = 0L  //语音时长
    /**
     * 0 until initData runs, and then one of the VOICE_STATA values.
     */
    private var playState = 0   //语音播放状态
    private var mVoicePlayListener: VoicePlayListener? = null

    init {
        inflate(mContext, R.layout.square_widget_voice_player_new, this)
        findViewById<HConstraintLayout>(R.id.rl_voice).setDebouncedClickListener {
            // Any other state, including the initial 0, makes the tap do nothing.
            when (playState) {
                VOICE_STATA_STOP -> {
                    startVoice()
                }

                VOICE_STATA_PLAYING -> {
                    pauseVoice()
                }

                VOICE_STATA_PAUSE -> {
                    resumeVoice()
                }
            }
        }
    }

    /**
     * 初始化数据
     * @param voicePath String 语音路径
     * @param voiceTime Long 语音时长
     * @param playState Int 语音播放状态
     */
    fun initData(headUrl: String, voicePath: String, voiceTime: Long, position: Int = 0, playState: Int = VOICE_STATA_STOP) {
        this.voicePath = voicePath
        this.voiceTime = voiceTime
        // action=false restores the state, such as a recycled row's stored state, without
        // notifying the listener.
        setPlayState(playState, action = false)
        this.voiceTime = voiceTime
        // Integer division truncates; 15500 ms is shown as 15".
        findViewById<HTextView>(R.id.voiceTimeTxt).text = "${(voiceTime / 1000)}\""
    }

    /**
     * 恢复状态
     */
    private fun resetUI() {
        // 清除录音播放画面
        findViewById<AudioPlayProgressView>(R.id.voiceIndicator).setProgress(0f)
        // Notifies the listener, unlike the state set in initData.
        setPlayState(VOICE_STATA_STOP)
        findViewById<HTextView>(R.id.voiceTimeTxt).text = "${voiceTime / 1000}\""
    }

    /**
     * 暂停
     */
    fun pauseVoice() {
        AudioPlayer.getInstance().pausePlayback()
        setPlayState(VOICE_STATA_PAUSE)
    }

    /**
     * 继续
     */
    private fun resumeVoice() {
        if (LiveRoomManager.getInstance().isLiveRoom) {
            ToastUtils.show(context.getString(R.string.live_mute_play))
            return
        }
        AudioPlayer.getInstance().resumePlayback()
        setPlayState(VOICE_STATA_PLAYING)
    }

    /**
     * 开始
     */
    private fun startVoice() {
        if (LiveRoomManager.getInstance().isLiveRoom){
            ToastUtils.show(context.getString(R.string.live_mute_play))
            return
        }
        // Stops whatever the shared player holds and releases every video player, so that only
        // this clip plays.
        AudioPlayer.getInstance().stop(false)
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos()
        AudioPlayer.getInstance().play(voicePath, object : AudioPlayer.PlaybackListener {
            override fun onPrepared(mp: MediaPlayer?) {
                // 开始播放
                setPlayState(VOICE_STATA_PLAYING)
            }

            // Called for completion and for an explicit stop alike; both reset the bar, the time
            // text and the state to stop.
            override fun onStopped(complete: Boolean?) {
                resetUI()
            }

            override fun onProgress(position: Int, duration: Int) {
                // Ignores late progress after a pause so the paused bar and time stay put.
                if (playState != VOICE_STATA_PLAYING) {
                    return
                }
                // Progress is a 0 to 1 fraction. The text shows the seconds left: with duration
                // 15000 and position 4000 it shows 11".
                findViewById<AudioPlayProgressView>(R.id.voiceIndicator).setProgress(position.toFloat() / duration)
                findViewById<HTextView>(R.id.voiceTimeTxt).setText("${(duration - position) / 1000}\"")
            }

            override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int) = false
        })
    }

    /**
     * 设置播放状态
     */
    private fun setPlayState(playState: Int, action: Boolean = true) {
        // Setting the same state again does nothing: there is no listener call and no icon change.
        if (this.playState != playState) {
            this.playState = playState
            if (action) mVoicePlayListener?.onPlayStateChanged(this.playState)

            when (playState) {
                VOICE_STATA_PLAYING -> {
                    // While playing, the button shows the stop icon; pause and stop both show the
                    // start icon.
                    findViewById<ImageView>(R.id.imgPlayer)?.setImageResource(R.mipmap.ic_square_record_voice_stop)
                }

                VOICE_STATA_PAUSE -> {
                    findViewById<ImageView>(R.id.imgPlayer)?.setImageResource(R.mipmap.ic_square_record_voice_start)
                }

                VOICE_STATA_STOP -> {
                    findViewById<ImageView>(R.id.imgPlayer)?.setImageResource(R.mipmap.ic_square_record_voice_start)
                }
            }
        }
    }

    /**
     * 设置播放状态监听
     */
    fun setVoicePlayListener(mVoicePlayListener: VoicePlayListener?) {
        this.mVoicePlayListener = mVoicePlayListener
    }

    /**
     * With isRelease false, only the UI is reset and the shared player is left untouched.
     */
    fun stopVoice(isRelease: Boolean = true) {
        if (isRelease) AudioPlayer.getInstance().stop(false)
        resetUI()
    }
}

package app.live.event

import android.media.MediaPlayer
import app.config.AppContext
import com.live.voice_room.bussness.live.LiveEngine

/**
 * Room audio actions of the local user: muting what the room plays to this user, and the sound
 * effect picked from the effect panel (one at a time).
 */
object LiveEventManager {
    private var soundPlayer: MediaPlayer? = null

    /** Mutes or unmutes every remote voice for this user. */
    @JvmStatic
    fun onUserMuteChanged(isMuted: Boolean) {
        LiveEngine.getInstance().getRtcEngine()?.muteAllRemoteAudioStreams(isMuted)
    }

    /** The audience's "close sound" switch: same effect on the engine as onUserMuteChanged. */
    @JvmStatic
    fun setLocalMute(isClose: Boolean) {
        LiveEngine.getInstance().getRtcEngine()?.muteAllRemoteAudioStreams(isClose)
    }

    /** Plays a raw resource when rawId is not 0, else the file at path. */
    fun playSound(rawId: Int, path: String?) {
        stopSound()
        val context = AppContext.appContext
        val player = if (rawId != 0) {
            MediaPlayer.create(context, rawId)
        } else if (!path.isNullOrEmpty()) {
            MediaPlayer().apply {
                try {
                    setDataSource(path)
                    prepare()
                } catch (e: Exception) {
                    this.release()
                    return
                }
            }
        } else {
            null
        } ?: return
        player.setOnCompletionListener { if (soundPlayer === it) stopSound() }
        soundPlayer = player
        player.start()
    }

    fun stopSound() {
        soundPlayer?.let {
            soundPlayer = null
            try {
                it.stop()
            } catch (e: IllegalStateException) {
            }
            it.release()
        }
    }

    /** Called when the room is left. */
    @JvmStatic
    fun release() {
        stopSound()
    }
}

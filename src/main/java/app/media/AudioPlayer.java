/*
 * Process-wide singleton that plays one audio source at a time through a MediaPlayer and reports
 * progress to one PlaybackListener. play releases any earlier player, prepares the new source
 * synchronously and starts it; a one-second Rx interval then polls the player position. Natural
 * completion, stop and load failure each release and null the player and call onStopped, with true
 * only on completion. The player, listener and timer are shared mutable fields touched by every
 * method.
 */
package app.media;

import android.media.MediaPlayer;

import com.ganyu.jp.haihai.shg.R;

import app.device.Logger;
import app.device.ToastUtils;
import app.lifecycle.RxLifecycleUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AudioPlayer {

    public static AudioPlayer INSTANCE = new AudioPlayer();

    public MediaPlayer mediaPlayer;

    public Disposable progressTimer;

    public PlaybackListener listener;

    public String currentPath;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    /**
     * Within the last second the full duration is reported, so the listener sees the end reached;
     * for example 9400 of 10000 ms is reported as 10000 of 10000.
     */
    private void onTimerTick(Long aLong) throws Exception {
        int currentPosition = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (duration - currentPosition < 1000) {
            listener.onProgress(duration, duration);
        } else {
            listener.onProgress(currentPosition, duration);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Only notifies the listener and drops the reference; it does not release the player, so
     * callers call releasePlayer first.
     */
    public final void clearPlayer(boolean complete) {
        if (listener != null) {
            listener.onStopped(complete);
        }
        mediaPlayer = null;
    }

    /**
     * The progress timer keeps running while paused, so ticks keep reporting the paused position.
     */
    public void pausePlayback() {
        if (!isPlaying()) {
            return;
        }
        Logger.log("media", "pause play");
        mediaPlayer.pause();
    }

    /**
     * Restarts the progress timer on resume; a null player, after stop or completion, cannot be
     * resumed.
     */
    public void resumePlayback() {
        if (mediaPlayer == null) {
            return;
        }
        Logger.log("media", "resume play");
        int curPos = mediaPlayer.getCurrentPosition();
        mediaPlayer.seekTo(curPos);
        mediaPlayer.start();
        startProgressTimer();
    }

    /**
     * Disposes any earlier interval first so only one timer polls the player at a time.
     */
    public final void startProgressTimer() {
        if(progressTimer != null){
            progressTimer.dispose();
        }

        progressTimer = Observable.interval(1, TimeUnit.SECONDS)
                .compose(RxLifecycleUtils.observableSchedulers()).subscribe(o ->
                        onTimerTick(o));
    }

    public void play(String audioName, PlaybackListener callback) {
        Logger.log("media", "start play voice");
        this.currentPath = audioName;
        this.listener = callback;
        try {
            // The previous player is freed without an onStopped call, and its listener has already
            // been replaced by the new callback.
            releasePlayer();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioName);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                    clearPlayer(true);
                    stopProgressTimer();
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return callback.onInfo(mp, what, extra);
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    callback.onPrepared(mp);
                    startProgressTimer();
                }
            });
            // prepare blocks until the source is ready; failures here or in setDataSource fall
            // through to the catch below.
            mediaPlayer.prepare();
            mediaPlayer.seekTo(0);
            mediaPlayer.start();

        } catch (Exception e) {
            // On any load failure the user sees a toast and the listener gets onStopped(false).
            ToastUtils.show(R.string.audio_not_exists);
            releasePlayer();
            clearPlayer(false);
        }
    }

    public final void stopProgressTimer() {
        if(progressTimer != null){
            progressTimer.dispose();
        }
    }

    public final void releasePlayer(){
        if(mediaPlayer == null){
            return;
        }
        mediaPlayer.release();
        this.mediaPlayer = null;
    }

    /**
     * Returns early unless playing, so a paused player is not released here.
     */
    public void stop(boolean shouldLog) {
        if (!isPlaying()) {
            return;
        }

        releasePlayer();
        clearPlayer(false);
        // the released player must not be polled by the progress timer any more
        stopProgressTimer();

        // Cleared so a later play must supply a new listener.
        listener = null;
        if (shouldLog) {
            Logger.log("media", "stop play");
        }
    }


    /**
     * Callbacks for play; onInfo's return value is handed back to MediaPlayer as whether the info
     * was handled, and onProgress values are milliseconds.
     */
    public interface PlaybackListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);

        void onPrepared(MediaPlayer mediaPlayer);

        void onProgress(int ms, int totalMs);

        void onStopped(Boolean isComplete);
    }
}

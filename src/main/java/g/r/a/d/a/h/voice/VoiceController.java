/*
 * Records voice clips to files and plays audio files through one shared controller, reporting each
 * outcome as true or false to a stored callback. Recording writes to a new timestamped .m4a path
 * and ends through stopRecording or a 60-second timeout posted on the handler; playback ends on
 * completion, stopPlaying or an error. filePath holds the latest recorded or played path, which
 * getDuration measures.
 */
package g.r.a.d.a.h.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.text.TextUtils;

import com.ganyu.jp.haihai.shg.R;

import app.device.ToastUtils;
import app.chat.friend.ApiUrls;

public class VoiceController {
    public static VoiceController instance = new VoiceController();
    public static String filePrefix = ApiUrls.instance.getRecordUrl() + "auto_";
    public static int padding = 500;
    public static int minDuration = 1000;
    public VoiceCallback recordCallback;
    public VoiceCallback playCallback;
    public String filePath;
    public MediaPlayer player;
    public MediaRecorder recorder;
    /**
     * Created with no looper argument, so it binds to the thread that initialises this class,
     * which must have a looper; the recording timeout runs there.
     */
    public Handler handler = new Handler();

    public static VoiceController getInstance() {
        return instance;
    }

    // Length of the current file in ms plus padding; 0 if missing, unreadable or shorter than minDuration
    public int getDuration() {
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        int i;
        MediaPlayer localMediaPlayer = new MediaPlayer();
        try {
            localMediaPlayer.setDataSource(filePath);
            localMediaPlayer.prepare();
            i = localMediaPlayer.getDuration();
            // For example a 1200 ms clip reports 1700 ms, while an 800 ms clip reports 0.
            if (i >= minDuration) {
                i += padding;
            } else {
                i = 0;
            }
        } catch (Exception localException) {
            i = 0;
        } finally {
            // Runs even when preparing fails, so the temporary player is always released.
            localMediaPlayer.release();
        }
        if (i < 0) {
            i = 0;
        }
        return i;
    }
    
    public String getFilePath() {
        return filePath;
    }

    public boolean isPlaying() {
        MediaPlayer localMediaPlayer = player;
        return (localMediaPlayer != null) && (localMediaPlayer.isPlaying());
    }

    /**
     * Called after the player is released; notifies the callback, if any, then drops the player
     * reference.
     */
    public final void finishPlayback(boolean paramBoolean) {
        VoiceCallback localVoiceCallback = playCallback;
        if (localVoiceCallback != null) {
            localVoiceCallback.onResult(Boolean.valueOf(paramBoolean));
        }
        player = null;
    }

    public final void finishRecording(boolean paramBoolean) {
        VoiceCallback localVoiceCallback = recordCallback;
        if (localVoiceCallback != null) {
            localVoiceCallback.onResult(Boolean.valueOf(paramBoolean));
        }
        recorder = null;
    }

    public void startPlaying(String paramString, VoiceCallback paramVoiceCallback) {
        // The new callback replaces the old one before the previous player is released, so an
        // interrupted playback sends no result to its caller.
        filePath = paramString;
        playCallback = paramVoiceCallback;
        try {
            releasePlayer();
            player = new MediaPlayer();
            player.setDataSource(paramString);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer paramAnonymousMediaPlayer) {
                    releasePlayer();
                    finishPlayback(true);
                }
            });
            player.prepare();
            player.start();
        } catch (Exception localException) {
            // Any failure, such as a missing or unreadable file, shows a toast and reports false.
            ToastUtils.show(R.string.audio_not_exists);
            releasePlayer();
            finishPlayback(false);
        }
    }

    public void startRecording(VoiceCallback paramVoiceCallback) {
        recordCallback = paramVoiceCallback;
        try {
            // The path is set before the recorder exists, so on failure filePath still names the
            // new file.
            filePath = (filePrefix + System.currentTimeMillis() + ".m4a");
            releaseRecorder();
            recorder = new MediaRecorder();
            // microphone, MPEG-4 container, AAC encoder
            recorder.setAudioSource(1);
            recorder.setOutputFormat(2);
            // MediaRecorder needs this order: source, then format, then output file and encoder,
            // then prepare and start; other orders throw IllegalStateException.
            recorder.setOutputFile(filePath);
            recorder.setAudioEncoder(3);
            recorder.prepare();
            recorder.start();
            handler.removeCallbacksAndMessages(null);
            // stops the recording automatically after 60 seconds
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    releaseRecorder();
                    finishRecording(true);
                    // Clearing the callback after reporting keeps a later stopRecording from
                    // reporting a second time.
                    recordCallback = null;
                    ToastUtils.show(R.string.audio_max);
                }
            }, 60000L);
        } catch (Exception localException) {
            releaseRecorder();
            finishRecording(false);
        }
    }

    public final void releasePlayer() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
    }

    public final void releaseRecorder() {
        // Cancels the pending timeout even when no recorder exists, so a stale timeout cannot end
        // a later recording.
        handler.removeCallbacksAndMessages(null);
        if (recorder == null) {
            return;
        }
        recorder.release();
        recorder = null;
    }

    public void stopPlaying() {
        releasePlayer();
        // A manual stop reports false, unlike stopRecording, which reports true.
        finishPlayback(false);
        playCallback = null;
    }

    public void stopRecording() {
        releaseRecorder();
        finishRecording(true);
        recordCallback = null;
    }

    public interface VoiceCallback {
        void onResult(Boolean paramBoolean);
    }
}

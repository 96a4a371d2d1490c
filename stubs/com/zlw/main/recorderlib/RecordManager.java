// Stand-in for the zlw RecorderLib: records the microphone with the platform MediaRecorder (AAC
// in an MPEG-4 container, whatever format is asked for) into the chosen folder.
package com.zlw.main.recorderlib;

import android.app.Application;
import android.media.MediaRecorder;
import android.util.Log;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

import java.io.File;

public class RecordManager {
    private static final String TAG = "RecordManager";
    private static final RecordManager INSTANCE = new RecordManager();

    private Application context;
    private boolean showLog;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.MP3;
    private String recordDir;
    private MediaRecorder recorder;
    private File currentFile;
    private RecordResultListener resultListener;
    private RecordSoundSizeListener soundSizeListener;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean showLog) {
        this.context = application;
        this.showLog = showLog;
    }

    public void changeFormat(RecordConfig.RecordFormat format) {
        this.format = format;
    }

    public void changeRecordDir(String recordDir) {
        this.recordDir = recordDir;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        this.resultListener = listener;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        this.soundSizeListener = listener;
    }

    public void start() {
        if (recorder != null) {
            return;
        }
        File dir = new File(recordDir != null ? recordDir
                : (context != null ? context.getCacheDir().getPath() : System.getProperty("java.io.tmpdir")));
        if (!dir.exists() && !dir.mkdirs()) {
            log("cannot create " + dir);
        }
        currentFile = new File(dir, "record_" + System.currentTimeMillis() + format.getExtension());
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(currentFile.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
            recorder = mediaRecorder;
        } catch (Exception e) {
            log("start failed: " + e);
            mediaRecorder.release();
        }
    }

    public void pause() {
        if (recorder != null) {
            try {
                recorder.pause();
            } catch (Exception e) {
                log("pause failed: " + e);
            }
        }
    }

    public void resume() {
        if (recorder != null) {
            try {
                recorder.resume();
            } catch (Exception e) {
                log("resume failed: " + e);
            }
        }
    }

    /** Ends the recording and hands the file to the result listener, once it is set. */
    public void stop() {
        MediaRecorder mediaRecorder = recorder;
        recorder = null;
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
            log("stop failed: " + e);
        }
        mediaRecorder.release();
        final File file = currentFile;
        // The caller may set the result listener right after stop(), so the result is posted.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (resultListener != null && file != null) {
                resultListener.onResult(file);
            }
        });
    }

    private void log(String message) {
        if (showLog) {
            Log.d(TAG, message);
        }
    }
}

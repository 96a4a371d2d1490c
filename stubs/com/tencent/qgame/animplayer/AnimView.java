// Stand-in for the VAP animation player: a view that "plays" an mp4 file without decoding it and reports start and completion to its listener.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class AnimView extends FrameLayout {
    public static final int ERROR_FILE_NOT_FOUND = 10001;

    private IAnimListener listener;
    private ScaleType scaleType = ScaleType.FIT_XY;
    private int loop = 1;
    private volatile boolean running;

    public AnimView(Context context) {
        this(context, null);
    }

    public AnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(IAnimListener listener) {
        this.listener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public boolean isRunning() {
        return running;
    }

    /** Plays through at once: config, start, last frame, complete, destroy. */
    public void startPlay(File file) {
        IAnimListener l = listener;
        if (file == null || !file.exists()) {
            if (l != null) l.onFailed(ERROR_FILE_NOT_FOUND, "file not found");
            return;
        }
        AnimConfig config = new AnimConfig();
        config.width = getWidth();
        config.height = getHeight();
        config.totalFrames = 1;
        running = true;
        if (l != null) {
            l.onVideoConfigReady(config);
            l.onVideoStart();
            l.onVideoRender(1, config);
        }
        running = false;
        if (l != null) {
            l.onVideoComplete();
            l.onVideoDestroy();
        }
    }

    public void stopPlay() {
        if (running) {
            running = false;
            if (listener != null) listener.onVideoDestroy();
        }
    }
}

// Stand-in for GSYVideoPlayer: screen orientation follower of a fullscreen player.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private Activity activity;
    private final GSYBaseVideoPlayer videoPlayer;
    private boolean enable = true;
    private boolean landscape;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
        this.videoPlayer = videoPlayer;
    }

    /** Turns the screen to landscape, as for a wide video in fullscreen. */
    public void resolveByClick() {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        landscape = true;
    }

    /**
     * Returns to portrait. The result is the delay in milliseconds before the normal view may be
     * restored: 0 when the screen was not turned.
     */
    public int backToProtVideo() {
        if (!landscape) {
            return 0;
        }
        landscape = false;
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        return 500;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }

    public void releaseListener() {
        activity = null;
    }

    public GSYBaseVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }
}

// Stand-in for GSYVideoPlayer: knows the player that plays now, so it can be stopped.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.lang.ref.WeakReference;

public class GSYVideoManager {
    private static WeakReference<GSYBaseVideoPlayer> current;

    /** Called by a player that starts; the one that played before is released. */
    public static void setCurrentPlayer(GSYBaseVideoPlayer player) {
        GSYBaseVideoPlayer previous = current == null ? null : current.get();
        if (previous != null && previous != player) {
            previous.release();
        }
        current = new WeakReference<>(player);
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = current == null ? null : current.get();
        current = null;
        if (player != null) {
            player.release();
        }
    }
}

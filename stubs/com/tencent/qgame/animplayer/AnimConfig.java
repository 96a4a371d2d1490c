// Stand-in for the VAP animation player: describes the video being played (no decoding here).
package com.tencent.qgame.animplayer;

public class AnimConfig {
    public int width;
    public int height;
    public int totalFrames;
}

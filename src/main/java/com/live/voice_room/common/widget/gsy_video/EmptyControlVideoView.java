package com.live.voice_room.common.widget.gsy_video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Video player without any controls (used as a background video): taps do nothing and no
 * control overlay is ever shown.
 */
public class EmptyControlVideoView extends StandardGSYVideoPlayer {

    public EmptyControlVideoView(Context context) {
        super(context);
    }

    public EmptyControlVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
    }
}

/*
 * Hosts one LivePlayer stream inside this ConstraintLayout and forwards layout, mute, volume,
 * retry and release calls to it. For video, initMediaPlayer adds a full-size SurfaceView as the
 * render target and turns the player's layout-changed callback into
 * OnMediaVideoListener.onVideoReady. For audio only, initVoiceMediaPlay shares one player through
 * LiveVoiceBackGroundManager. One of the two init methods must run first: until then livePlayerKit
 * is null and every forwarding method does nothing.
 */
package com.live.voice_room.bussness.live.view.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ganyu.jp.haihai.shg.R;
import com.live.voice_room.bussness.live.manager.LiveVoiceBackGroundManager;

import app.live.player.LivePlayer;

/**
 * @description: 直播播放view
 */
public final class MediaPlayerView extends ConstraintLayout {

    /**
     * Called each time the player reports a layout change; only initMediaPlayer registers the host
     * that makes this call.
     */
    public interface OnMediaVideoListener {
        void onVideoReady();
    }

    /**
     * Either created here or taken from LiveVoiceBackGroundManager, so it may be the same instance
     * another view holds.
     */
    private LivePlayer livePlayerKit;

    private OnMediaVideoListener onMediaVideoListener;

    public MediaPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MediaPlayerView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * 初始化直播流
     */
    public final void initMediaPlayer(){
        livePlayerKit = new LivePlayer(getContext());
        if (livePlayerKit != null ){
            // The host gives the player this layout to arrange views in. Its callback reads
            // onMediaVideoListener at call time, so a listener set after init is still reached.
            livePlayerKit.setLayoutHost(new LivePlayer.LayoutHost() {
                @Override
                public void onLayoutChanged() {
                    if (onMediaVideoListener != null){
                        onMediaVideoListener.onVideoReady();
                    }
                }

                @Override
                public ConstraintLayout getLayout() {
                    return MediaPlayerView.this;
                }
            });
        }

        if (livePlayerKit != null){
            livePlayerKit.registerObserver();
        }
        if(livePlayerKit != null){
            // Adds another SurfaceView child filling this layout and hands it to the player to
            // render into.
            livePlayerKit.setView(createFullScreenView());
        }

        if(livePlayerKit != null){
            livePlayerKit.setRenderMode(1);
        }
    }

    /**
     * 初始化播音乐流
     */
    public final void initVoiceMediaPlay(){
        // Reuses the player held by LiveVoiceBackGroundManager when there is one, skipping
        // registration. Otherwise a new player is registered and stored there for later calls.
        if (LiveVoiceBackGroundManager.Companion.getInstance().getAgoraMediaPlayerKit() != null){
            livePlayerKit = LiveVoiceBackGroundManager.Companion.getInstance().getAgoraMediaPlayerKit();
            return;
        }
        livePlayerKit = new LivePlayer(getContext());
        if (livePlayerKit != null){
            livePlayerKit.registerObserver();
        }
        LiveVoiceBackGroundManager.Companion.getInstance().setAgoraMediaPlayerKit(livePlayerKit);
    }

    /**
     * 设置全屏显示内容
     */
    public final void setFullPlayerView() {
        if(livePlayerKit != null){
            livePlayerKit.layoutFullScreen();
        }
    }

    /**
     * Passes the network-enabled flag to the player's retryIfFailed.
     */
    public final void netEnableEvent(boolean enable){
        if(livePlayerKit != null){
            livePlayerKit.retryIfFailed(enable);
        }
    }

    public final void setPkPlayerView() {
        if(livePlayerKit != null){
            livePlayerKit.layoutFourThree();
        }
    }

    public final void setPcPlayerView() {
        if(livePlayerKit != null){
            livePlayerKit.layoutPcAspect();
        }
    }

    public final OnMediaVideoListener getOnMediaVideoListener() {
        return onMediaVideoListener;
    }

    public final void setOnMediaVideoListener(OnMediaVideoListener listener) {
        onMediaVideoListener = listener;
    }

    public final LivePlayer getPlayerKit() {
        return livePlayerKit;
    }

    /**
     * 设置静音
     */
    public final void mute(boolean mute){
        if(livePlayerKit != null){
            livePlayerKit.mute(mute);
        }
    }

    public final void setVoice(int voice){
        if(livePlayerKit != null){
            livePlayerKit.adjustPlayoutVolume(voice);
        }
    }

    /**
     * 创建全屏显示的surfaceview
     */
    private final SurfaceView createFullScreenView() {
        SurfaceView  surfaceView = new SurfaceView(getContext());
        surfaceView.setId(R.id.surfaceView);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(surfaceView, layoutParams);
        return surfaceView;
    }

    /**
     * 销毁
     */
    public final void destroy() {
        // Releases whichever player the field holds. After initVoiceMediaPlay this may be the
        // instance stored in LiveVoiceBackGroundManager.
        if(livePlayerKit != null){
            livePlayerKit.releasePlayer();
        }
    }
}

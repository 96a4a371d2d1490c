/*
 * Sits over a live room page and decides, on each touch-down, whether the enclosing scrolling
 * parent may take the gesture. dispatchTouchEvent asks isDisableArea whether the press lands in
 * the blocked zone below topMargin, a pixel offset that isDisableArea recomputes from the shared
 * room and PK state. The choice holds until the gesture ends with up or cancel, when the parent is
 * allowed to intercept again.
 */
package com.live.voice_room.bussness.live.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.live.voice_room.bussness.live.data.bean.LiveRoomInfo;
import com.live.voice_room.bussness.live.manager.LiveAnchorPkManager;
import com.live.voice_room.bussness.live.manager.LiveRoomManager;

import app.device.DensityUtil;
import app.voice.room.module.live.LiveAudioManager;

import java.util.List;

/**
 * @description ：需要滑动到直播间才可上下切换直播间 处理手势干扰
 */
public final class ViewPager2DisableView extends View {
    /**
     * Pixel y offset where the blocked zone begins. It is kept between calls, so when the room is
     * not video live the last computed or set value is reused, starting at 0.
     */
    private int topMargin;

    public ViewPager2DisableView(Context context) {
        super(context);
    }

    public ViewPager2DisableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPager2DisableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void _$_clearFindViewByIdCache() {
    }

    /**
     * The parent decision is made only on down and reset on up or cancel, so moves within one
     * gesture keep what the down chose. The event still goes on to the normal View dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                boolean disableArea = isDisableArea(ev.getX(), ev.getY());
                if (disableArea) {
                    //禁用区域内 禁止父容器拦截滑动事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    //否则允许父容器拦截滑动事件
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //将自己交由父容器来拦截 还原为父容器处理触摸事件
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private final boolean isDisableArea(float x, float y) {
        LiveRoomInfo roomInfo = LiveRoomManager.Companion.getInstance().getRoomInfo();
        List<Integer> pcResolution = roomInfo == null ? null : roomInfo.getPcResolutionArray();
        // With no room info or no PC resolution list, no point counts as blocked.
        if (pcResolution != null) {
            if (LiveRoomManager.Companion.getInstance().isVideoLive()) {
                // During PK the video height comes from the player's resolution list rather than
                // the room's, with 48dp more added below the video.
                if (!LiveAnchorPkManager.Companion.getInstance().isPkNone()) {
                    List<Integer> list = LiveAudioManager.getHolder().getResolutions().list();
                    topMargin = DensityUtil.getStatusBarHeight(getContext()) + DensityUtil.dp2px(76f) + DensityUtil.getScreenWidth() * list.get(1) / list.get(0) + DensityUtil.dp2px(48f);
                } else if (LiveRoomManager.Companion.getInstance().isHorizontalScreen()) {
                    // Status bar plus 76dp plus the video height scaled to screen width, using
                    // integer division. E.g. a 72px status bar, 76dp = 228px at density 3, width
                    // 1080 and resolution [1920, 1080] give 1080*1080/1920 = 607, so topMargin =
                    // 907.
                    topMargin = DensityUtil.getStatusBarHeight(getContext()) + DensityUtil.dp2px(76f) + DensityUtil.getScreenWidth() * pcResolution.get(1) / pcResolution.get(0);
                } else {
                    // In portrait video only the bottom 259dp of the screen (203dp + 56dp) is the
                    // blocked band.
                    topMargin = DensityUtil.getScreenHeight() - DensityUtil.dp2px(203f) - DensityUtil.dp2px(56f);
                }
            }
            //topMargin 以下为禁用区域，右侧距底部 266dp 以上的窄条除外
            if (y >= topMargin) {
                // A strip 104dp wide on the right edge is exempt only while it is more than 266dp
                // above the bottom. With width 1080 at density 3 the strip starts at x = 768.
                if (x >= DensityUtil.getScreenWidth() - DensityUtil.dp2px(104f)) {
                    if (y < DensityUtil.getScreenHeight() - DensityUtil.dp2px(266f)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
        return false;
    }

    public final int getTopMargin() {
        return topMargin;
    }

    public final void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

}

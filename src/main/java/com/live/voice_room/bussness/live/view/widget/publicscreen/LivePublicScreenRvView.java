/*
 * Message list that negotiates touch ownership with an enclosing paging parent. On down it records
 * the start point and, outside guild rooms, blocks the parent. On each move it compares total
 * horizontal and vertical travel from that point to decide who keeps the gesture. Up and cancel
 * hand control back.
 */
package com.live.voice_room.bussness.live.view.widget.publicscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.live.voice_room.bussness.live.manager.LiveRoomManager;

/**
 * @description ：公屏区域
 */
public final class LivePublicScreenRvView extends RecyclerView {

    private boolean isFirst = true;
    /**
     * Touch-down coordinates in view pixels, truncated to int. Moves are measured against them,
     * not against the previous move.
     */
    private int startX;
    private int startY;
    private boolean isCanScroll;
    private String TAG="LivePublicScreenRvView";
    public LivePublicScreenRvView(Context context) {
        super(context);
    }

    public LivePublicScreenRvView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public LivePublicScreenRvView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //初始化起点坐标
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                //重置数据
                isFirst = true;
                isCanScroll = false;
                //非公会房间才需要嵌套viewpager进行滑动事件处理
                if (!LiveRoomManager.Companion.getInstance().isGuildRoom()) {
                    //在down事件进行处理
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                int endX = (int) ev.getX();
                int endY = (int) ev.getY();
                //水平滑动时，自身可横向滑动则自己处理，否则交由父容器viewpager
                if (Math.abs(endX - startX) > Math.abs(endY - startY)) {
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(startX - endX));
                } else {
                    //否则由子容器处理滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                //若父容器拦截就把交由父容器处理
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }



}

/*
 * Wraps SmartRefreshLayout so callers handle both pull-to-refresh and load-more through one
 * RefreshListener; refresh starts enabled and load-more disabled. Each forwarded event records
 * which kind started, so finishRefreshLayout can end the matching one without the caller tracking
 * it.
 */
package com.privador.library.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class HRefreshLayout extends SmartRefreshLayout {

    private static final int STATE_REFRESH = 0;
    private static final int STATE_LOADMORE = 1;
    /**
     * Starts as STATE_REFRESH, zero, and changes only when a listener handles an event.
     */
    private int refreshState;

    public HRefreshLayout(Context context) {
        this(context, null);
    }

    public HRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private RefreshListener mOnRefreshListener;

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private void init() {
        enableRefresh(true);
        enableLoadMore(false);
        setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // With no listener the event is not forwarded and the recorded state stays as it
                // was.
                if (mOnRefreshListener != null) {
                    refreshState = STATE_REFRESH;
                    mOnRefreshListener.onRefresh();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mOnRefreshListener != null) {
                    refreshState = STATE_LOADMORE;
                    mOnRefreshListener.onLoadMore();
                }
            }
        });
    }

    public void setOnRefreshListener(RefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void finishRefreshLayout() {
        // Ends only the kind recorded by the latest forwarded event.
        if (refreshState == STATE_REFRESH) {
            finishRefresh();
        } else if (refreshState == STATE_LOADMORE) {
            finishLoadMore();
        }
    }

    public void enableRefresh(boolean enable) {
        setEnableRefresh(enable);
    }

    public void enableLoadMore(boolean enable) {
        setEnableLoadMore(enable);
    }

    public boolean autoRefreshLayout() {
        // Starts a refresh only when none is running and a listener exists to handle it; otherwise
        // returns false without calling autoRefresh.
        if (mState != RefreshState.Refreshing && mOnRefreshListener != null) {
            return autoRefresh();
        }
        return false;
    }
}

/*
 * Builds a refresh layout that owns a RecyclerView and turns pull-to-refresh and load-more
 * gestures into one OnLoadDataListener call, loadData(true) or loadData(false). Items come from a
 * DataManager subclass: setTDataManager puts its adapter on the RecyclerView, and addData and
 * replaceData then pass lists to that same adapter. The adapter's convert hands each item back to
 * the DataManager for binding. setTDataManager must run before addData or replaceData, and
 * getAdapter returns null until it has.
 */
package com.privador.library.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import app.common.core.widget.decoration.SpaceItemDecoration;

/**
 * 集合了RecyclerView的刷新布局
 *
 */

public class HRefreshRecyclerLayout extends HRefreshLayout {

    private Context mContext;

    private DataManager mTDataManager;

    private RecyclerView mRecyclerView;

    private boolean isIntercept = false;

    private OnLoadDataListener mOnLoadDataListener;

    private float startY, startX;

    public HRefreshRecyclerLayout(Context context) {
        // Delegates to the two-argument constructor, so init runs on both construction paths.
        this(context, null);
    }

    public HRefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();

    }

    private void init() {
        mRecyclerView = new RecyclerView(mContext);
        // Width fills the parent and height wraps content; the default LinearLayoutManager gives a
        // vertical list until setRecyclerLayoutManager replaces it.
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addView(mRecyclerView);

        // Refresh maps to loadData(true) and load-more to loadData(false); with no listener set,
        // either gesture loads nothing.
        setOnRefreshListener(new HRefreshLayout.RefreshListener() {

            @Override
            public void onRefresh() {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.loadData(true);
                }
            }

            @Override
            public void onLoadMore() {
                if (mOnLoadDataListener != null) {
                    mOnLoadDataListener.loadData(false);
                }
            }
        });

    }

    public void addData(List<?> data) {
        // Appends to the current list; throws NullPointerException if no DataManager has been set.
        mTDataManager.adapter.addData(data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取adapter
     */
    public com.chad.library.adapter.base.BaseQuickAdapter getAdapter() {
        if (mTDataManager != null) {
            return mTDataManager.adapter;
        }
        return null;
    }

    /**
     * 获取RecyclerView
     */
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 设置需要展示的数据
     */
    public void replaceData(List<?> data) {
        // setList replaces the whole list instead of appending, unlike addData.
        mTDataManager.adapter.setList(data);
    }

    /**
     * 设置是否拦截
     */
    public void setIntercept(boolean intercept) {
        this.isIntercept = intercept;
    }

    /**
     * 加载更多或者下拉获取数据
     */
    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        this.mOnLoadDataListener = onLoadDataListener;
    }

    /**
     * 设置列表的标间距
     */
    public void setRecyclerItemDecoration(int mSpanCount, int mHorizontalSpacing,
                                          int mVerticalSpacing) {
        // Each call adds one more decoration, so calling twice applies both spacings.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(mSpanCount, mHorizontalSpacing, mVerticalSpacing));
    }

    /**
     * 设置RecyclerView的LayoutManager
     */
    public void setRecyclerLayoutManager(RecyclerView.LayoutManager manager) {
        // Replaces the vertical LinearLayoutManager installed in init.
        mRecyclerView.setLayoutManager(manager);
    }

    /**
     * 设置TDataManager,用来处理内容Item布局
     */
    public void setTDataManager(DataManager dataManager) {
        this.mTDataManager = dataManager;
        // getAdapter2 returns the manager's adapter field, so the RecyclerView, getAdapter,
        // addData and replaceData all work on one adapter instance.
        mRecyclerView.setAdapter(dataManager.getAdapter2());
    }

    /**
     * 数据的Adapter适配器处理类
     */
    public static abstract class DataManager<T> {

        /**
         * This initializer calls the abstract getLayoutId while DataManager is being constructed,
         * before subclass fields are set, so getLayoutId must not depend on those fields.
         */
        public com.chad.library.adapter.base.BaseQuickAdapter<T, BaseViewHolder> adapter = new com.chad.library.adapter.base.BaseQuickAdapter<T, BaseViewHolder>(getLayoutId()) {
            @Override
            public void convert(BaseViewHolder helper, T item) {
                // Binding is delegated to the enclosing DataManager's convert for each visible
                // item.
                DataManager.this.convert(helper, item);
            }

        };

        /**
         * 展示的列表的Item的layout布局Id
         */
        public abstract int getLayoutId();

        public com.chad.library.adapter.base.BaseQuickAdapter<T, BaseViewHolder> getAdapter2() {
            return adapter;
        }

        /**
         * 内容显示逻辑处理类
         */
        public abstract void convert(BaseViewHolder helper, T item);
    }

    /**
     * 请求更新数据
     */
    public interface OnLoadDataListener {
        /**
         * 更新数据，参数用来判断是下拉刷新还是加载更多
         */
        void loadData(boolean type);
    }
}

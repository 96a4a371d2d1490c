/*
 * A ConstraintLayout that shows one of four state layouts by removing all of its children and
 * inflating the layout mapped to the chosen state. The constructor reads the four layout ids and
 * the empty-state text, image and color from XML attributes, using defaults where they are absent.
 * setState then wires the retry button or fills the empty-state views, and setEmptyInfo and
 * setOnTryListener change the values those steps read.
 */
package com.privador.library.widget.viewstate;

import com.ganyu.jp.haihai.shg.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.activity.ColorIds;

import app.activity.LayoutIds;
import app.activity.StyleableAttrs;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ViewState extends ConstraintLayout {
    public static final int STATE_LOADING = 0;
    public static final int STATE_FAILURE = 1;
    public static final int STATE_TRY = 2;
    public static final int STATE_EMPTY = 3;
    /**
     * Starts as STATE_LOADING, but no layout is shown until setState is called.
     */
    public int currState = STATE_LOADING;

    /**
     * Keys are the four STATE_ constants and values are layout resource ids, all filled once in
     * the constructor.
     */
    private Map<Integer, Integer> map = new HashMap<Integer, Integer>() {};
    public String stateInfo;
    public int stateImgResource;
    public int stateColorResource;

    private OnTryListener mOnTryListener;

    public ViewState(@NotNull Context context) {
        this(context, null);
    }

    public ViewState(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewState(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.obtainStyledAttributes(attrs, StyleableAttrs.ViewState);
        //加载中
        map.put(STATE_LOADING, t.getResourceId(StyleableAttrs.loadingLayout, LayoutIds.loadingLayout));
        //加载失败
        map.put(STATE_FAILURE, t.getResourceId(StyleableAttrs.failureLayout, LayoutIds.failureLayout));
        map.put(STATE_TRY, t.getResourceId(StyleableAttrs.tryLayout, LayoutIds.tryLayout));
        //状态信息/图片/颜色
        map.put(STATE_EMPTY, t.getResourceId(StyleableAttrs.emptyLayout, LayoutIds.emptyLayout));
        // getString yields null when the attribute is absent; setState shows null as empty text.
        stateInfo = t.getString(StyleableAttrs.emptyInfo);
        stateImgResource = t.getResourceId(StyleableAttrs.emptyImage, R.mipmap.ic_empty_default);
        stateColorResource = t.getResourceId(StyleableAttrs.emptyColor, ColorIds.defaultEmptyColor);
        t.recycle();

    }

    /**
     * Inflates a detached copy with no parent, or returns null for a state with no entry in map.
     */
    private View getStateView(int state) {
        if (!map.containsKey(state)) return null;
        int layoutId = map.get(state);
        return View.inflate(getContext(), layoutId, null);
    }

    private void initOnTryView() {
        // Searches only the layout now inflated, so this works after setState has put the retry
        // layout in place.
        View v = findViewById(R.id.tryButton);
        if (Objects.nonNull(v)) {
            // The listener field is read at click time, so setOnTryListener may be called before
            // or after setState.
            v.setOnClickListener((View v1) -> {
                if (Objects.nonNull(mOnTryListener)) {
                    mOnTryListener.onTry();
                }
            });
        }
    }

    public void setEmptyInfo(String content) {
        stateInfo = content;
        // Changes the visible text only while the empty layout is shown; otherwise the stored
        // value is applied by the next setState(STATE_EMPTY).
        TextView tv = findViewById(R.id.emptyInfoText);
        if (tv != null) {
            tv.setText(content);
        }

    }

    public void setOnTryListener(OnTryListener mOnTryListener) {
        this.mOnTryListener = mOnTryListener;
    }

    public void setState(int state) {
        // A GONE view is made visible; an INVISIBLE one stays invisible.
        if (getVisibility() == GONE) setVisibility(VISIBLE);
        this.currState = state;
        //移除子View(重置)
        removeAllViews();
        //添加子View
        ViewGroup.inflate(getContext(), map.get(currState), this);

        // Because every call inflates fresh views, the click listener, color, text and image are
        // set again each time.
        if (state == STATE_TRY) {
            //初始化重新加载实现
            initOnTryView();
        } else if (state == STATE_EMPTY) {
            TextView tv = findViewById(R.id.emptyInfoText);
            if (tv != null) {
                // stateColorResource holds a resource id, so it is turned into a color value
                // before use.
                int textColor = ContextCompat.getColor(getContext(), stateColorResource);
                tv.setTextColor(textColor);
                tv.setText(stateInfo == null ? "" : stateInfo);
            }
            ImageView iv = findViewById(R.id.emptyImage);
            if (iv != null) {
                iv.setImageResource(stateImgResource);
            }
        }
    }

    public interface OnTryListener {
        void onTry();
    }

}

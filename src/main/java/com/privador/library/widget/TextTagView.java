/*
 * Shows a list of items as tappable text chips that wrap onto new rows, much like a flow layout.
 * setData copies the items and calls notifyDataSetChanged, which rebuilds one styled TextView per
 * item, lets an optional observer bind each one, and reports clicks by position. onMeasure sizes
 * each chip at its natural size and stops adding height once the row cap is passed. onLayout
 * repeats the same wrapping walk to place the chips, starting from the right edge in right-to-left
 * locales.
 */
package com.privador.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.activity.ColorIds;
import app.device.DensityUtil;
import app.device.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class TextTagView<T> extends ViewGroup {

    private OnItemClickListener onItemClick;
    private OnViewObserver mOnViewObservers;
    /**
     * Horizontal gap added after each chip's width in the running row width, in pixels.
     */
    private int VIEW_HORIZE = DensityUtil.dp2px(7.0F);
    /**
     * Vertical gap added to each row's height when computing row bottoms.
     */
    private int VIEW_VERTI = DensityUtil.dp2px(12.0F);
    /**
     * Row cap, read only by onMeasure.
     */
    private int maxLines = 10;
    private List<T> dataList = new ArrayList<>();

    public TextTagView(Context context) {
        super(context);
    }

    public TextTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void notifyDataSetChanged() {
        // Children are rebuilt from scratch so that child index i always matches dataList index i.
        this.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            final TextView textView = new TextView(getContext());
            textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setPaddingRelative(DensityUtil.dp2px(12.0F), DensityUtil.dp2px(8.0F), DensityUtil.dp2px(12.0F), DensityUtil.dp2px(8.0F));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(ColorIds.tagBackground);
            // The tag holds the item position reported on click
            textView.setTag(i);
            textView.setOnClickListener(v -> {
                if (onItemClick != null) {
                    try {
                        onItemClick.onItemClick(Integer.parseInt(v.getTag().toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Nothing here sets the chip text, so without an observer every chip is blank.
            if (mOnViewObservers != null) {
                mOnViewObservers.onBindView(textView, dataList.get(i), i);
            }
            addView(textView);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        final int maxWidth = r - l;
        int parentWidth = getWidth();
        int totalWidth = 0;
        int lines = 1;
        // Example with maxWidth 300, gap 20 and widths 100, 150, 80: the running width goes to
        // 120, then 290 (which fits, so the chip's right edge is 290), then 390, which wraps the
        // third chip to row two at 0..80.
        for (int i = 0; i < childCount; i++) {
            final View itemView = getChildAt(i);
            final int width = itemView.getMeasuredWidth();
            final int height = itemView.getMeasuredHeight();
            totalWidth = totalWidth + width + VIEW_HORIZE;
            // A chip wider than the row also wraps when it is first, so row one is left empty.
            if (totalWidth > maxWidth) {
                lines++;
                totalWidth = width;
            }
            // The row bottom uses this chip's height, so rows line up only when chips share a
            // height; with height 40 and gap 30, row two spans 100..140.
            final int currentHeight = lines * (height + VIEW_VERTI);
            // In right-to-left locales children are placed from the right edge
            if (i == 0) {
                if (FormatUtil.INSTANCE.isRtlLocale()) {
                    itemView.layout(parentWidth - width, currentHeight - height, parentWidth, currentHeight);
                } else {
                    itemView.layout(0, currentHeight - height, width, currentHeight);
                }
            } else {
                if (FormatUtil.INSTANCE.isRtlLocale()) {
                    // In right-to-left mode the running width is measured back from the right
                    // edge.
                    int leftD = parentWidth - totalWidth;
                    itemView.layout(leftD, currentHeight - height, leftD + width, currentHeight);
                } else {
                    itemView.layout(totalWidth - width, currentHeight - height, totalWidth, currentHeight);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int childCount = getChildCount();
        int lines = 1;
        int totalWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            final View children = getChildAt(i);
            // Measure specs of 0 are UNSPECIFIED, so chips keep their natural size and never
            // shrink to fit the row.
            children.measure(0, 0);
            final int childWidth = children.getMeasuredWidth();
            final int childHeight = children.getMeasuredHeight();
            totalWidth = totalWidth + childWidth + VIEW_HORIZE;
            if (totalWidth > maxWidth) {
                lines++;
                totalWidth = childWidth;
            }
            // Stops at the first chip past the cap, so the height covers at most maxLines rows.
            if (lines > maxLines) {
                break;
            } else {
                totalHeight = lines * (childHeight + VIEW_VERTI);
            }
        }
        // The width always takes the spec size, whatever the spec mode is.
        setMeasuredDimension(maxWidth, totalHeight);
    }

    public void setData(List<T> dataList) {
        // Items are copied into the view's own list, and a null list leaves the view empty.
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }

    public void setMaxLines(int maxRows) {
        this.maxLines = maxRows;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnViewObservers(OnViewObserver onViewObservers) {
        this.mOnViewObservers = onViewObservers;
    }

    public interface OnViewObserver<T> {
        void onBindView(TextView textView, T item, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

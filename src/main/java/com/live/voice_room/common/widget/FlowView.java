/*
 * Wrapping layout that places visible children in rows and starts a new row when the next child,
 * with its start and end margins, would exceed the width inside the padding. onMeasure measures
 * each child and sizes the view to the widest row and the summed row heights unless a dimension is
 * EXACTLY. onLayout repeats the same break rule, which must stay identical, fills mAllViews and
 * mLineHeight and then places the rows. Each row is as tall as its tallest child plus vertical
 * margins, children are top-aligned, and RTL locales mirror horizontal positions.
 */
package com.live.voice_room.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.device.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class FlowView extends ViewGroup {

    /**
     * Rebuilt on every onLayout as one child list per row, with mLineHeight holding that row's
     * height at the same index.
     */
    private List<List<View>> mAllViews = new ArrayList<>();
    private List<Integer> mLineHeight = new ArrayList<>();

    public FlowView(Context context) {
        this(context, null);
    }

    public FlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both passes cast child params to MarginLayoutParams, so every factory here produces that
     * type.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Rejecting other types makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams) when a child is added.
        return p instanceof MarginLayoutParams;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        mAllViews.clear();
        mLineHeight.clear();

        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;
        //当前行拥有的view
        List<View> lineViews = new ArrayList<>();
        int cCount = getChildCount();
        //遍历子view
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // GONE children take no space and are left out of every row.
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childw = child.getMeasuredWidth();
            int childh = child.getMeasuredHeight();

            //需要换行
            if (childw + lineWidth + lp.getMarginStart() + lp.getMarginEnd() > width - getPaddingStart() - getPaddingEnd()) {
                //记录行高
                mLineHeight.add(lineHeight);
                // A too-wide first child still reaches this branch with lineViews empty, which
                // stores an empty row of height 0 that adds no offset later.
                mAllViews.add(lineViews);
                //重置行宽
                lineWidth = 0;
                lineHeight = childh + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<>();
            }
            //叠加行宽
            lineWidth += childw + lp.getMarginStart() + lp.getMarginEnd();
            //取最大的行高
            lineHeight = Math.max(lineHeight, childh + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }
        //不要忘了：处理最后一行
        mLineHeight.add(lineHeight);
        // The last row is never closed inside the loop, so it is stored here; with no visible
        // children this is one empty row.
        mAllViews.add(lineViews);

        int left = getPaddingStart();
        int top = getPaddingTop();
        //获取行数
        int lineNum = mAllViews.size();
        for (int i = 0; i < lineNum; i++) {
            lineViews = mAllViews.get(i);
            lineHeight = mLineHeight.get(i);

            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children are skipped when placing, as they were when building the lines
                // above.
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int lc = left + lp.getMarginStart();
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();

                // Mirroring uses the full width, so a child at 10..110 in a 300 px view lands at
                // 190..290.
                if (FormatUtil.INSTANCE.isRtlLocale()) {
                    child.layout(width - rc, tc, width - lc, bc);
                } else {
                    child.layout(lc, tc, rc, bc);
                }

                left += child.getMeasuredWidth() + lp.getMarginStart() + lp.getMarginEnd();
            }
            // Each row restarts at the start padding and moves down by the height of the row
            // before it.
            left = getPaddingStart();
            top += lineHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int lineWidth = 0;
        int lineHeight = 0;

        //记录自己计算的最大行宽
        int maxLineW = 0;
        // 记录自己计算的总高度
        int resultHeight = 0;

        int cCount = getChildCount();

        //遍历子view
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // The final row is normally added by the check below, which this continue skips
                // when the last child is GONE, so it is added here instead.
                if (i == cCount - 1) {
                    maxLineW = Math.max(lineWidth, maxLineW);
                    resultHeight += lineHeight;
                }
                continue;
            }
            //系统测量
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // With 300 px inside the padding and children 120, 120 and 100 px wide including
            // margins, the first two make a 240 px row and the third would reach 340, so it opens
            // a second row; the width is 240 plus padding.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childW = child.getMeasuredWidth() + lp.getMarginStart() + lp.getMarginEnd();
            int childH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //判断是否需要换行
            if (lineWidth + childW > width - getPaddingStart() - getPaddingEnd()) {
                //记录最大行宽，每次换行之前的最大行宽
                maxLineW = Math.max(maxLineW, lineWidth);
                //累加总行高
                resultHeight += lineHeight;
                //重置行宽，换行需要把当前view记录到新行里面
                lineWidth = childW;
                lineHeight = childH;
            } else {
                //叠加行宽
                lineWidth += childW;
                //行高取最大值
                lineHeight = Math.max(lineHeight, childH);
            }

            if (i == cCount - 1) {
                maxLineW = Math.max(lineWidth, maxLineW);
                resultHeight += lineHeight;
            }
        }
        int resultW = width;
        int resultH = height;

        // EXACTLY keeps the given size, while AT_MOST and UNSPECIFIED take the computed size
        // without clamping it to the limit.
        if (widthMode != MeasureSpec.EXACTLY) resultW = maxLineW + getPaddingStart() + getPaddingEnd();
        if (heightMode != MeasureSpec.EXACTLY) resultH = resultHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(resultW, resultH);
    }
}

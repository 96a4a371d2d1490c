/*
 * RecyclerView whose height is capped at a maximum read from the maxHeight XML attribute; without
 * a positive value it measures like a plain RecyclerView.
 */
package com.privador.library.widget.rv;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.StyleableAttrs;

/**
 * 可以设置高度的RecyclerView
 *
 */

public class MaxHeightRecyclerView extends RecyclerView {
	private int mMaxHeight;

	public MaxHeightRecyclerView(Context context) {
		// This constructor reads no attributes, so mMaxHeight stays 0 and no cap applies.
		super(context);
	}

	public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public MaxHeightRecyclerView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context, attrs);
	}

	private void initialize(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.maxHeightRecyclerView);
		// The fallback is the current value 0; match_parent and wrap_content come back negative
		// and so also leave the list uncapped.
		mMaxHeight = array.getLayoutDimension(StyleableAttrs.maxHeight, mMaxHeight);
		array.recycle();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A positive maximum replaces the parent's spec with AT_MOST; for example, a 300px maximum
		// lets the list grow to 300px even when the parent offers 500px.
		heightMeasureSpec = mMaxHeight > 0 ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

/*
 * Linear layout manager that lets a RecyclerView survive an IndexOutOfBoundsException thrown while
 * it lays out its children.
 */
package com.privador.library.widget.rv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 捕获可能出现的异常，避免闪退
 *
 */

public final class CatchLinearLayoutManager extends LinearLayoutManager {

	public CatchLinearLayoutManager(Context context) {
		super(context);
	}

	public CatchLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	public void onLayoutChildren(
			RecyclerView.Recycler recycler,
			RecyclerView.State state) {
		try {
			// The exception is printed and swallowed, so that layout pass ends early and the
			// children may stay partly laid out until the next pass.
			super.onLayoutChildren(recycler, state);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
}

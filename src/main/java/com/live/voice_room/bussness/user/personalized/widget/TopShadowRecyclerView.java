/*
 * A RecyclerView whose scrolling content fades only at its top edge. Every constructor turns on
 * vertical fading edges with a length of 120. The bottom strength is forced to zero, while the top
 * keeps the strength the base class computes from the scroll position.
 */
package com.live.voice_room.bussness.user.personalized.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView whose top edge fades out; the bottom edge has no fade.
 */
public final class TopShadowRecyclerView extends RecyclerView {

    public TopShadowRecyclerView(Context context) {
        super(context);
        setVerticalFadingEdgeEnabled(true);
        // The fading edge length is given in pixels, so the visible fade changes with screen
        // density.
        setFadingEdgeLength(120);
    }

    public TopShadowRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(120);
    }

    public TopShadowRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(120);
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return super.getTopFadingEdgeStrength();
    }

    @Override
    public float getBottomFadingEdgeStrength() {
        // Zero strength draws no fade at the bottom, whatever the scroll position.
        return 0f;
    }
}

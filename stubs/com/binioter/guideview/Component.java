// Stand-in for guideview: one piece of a guide overlay (a view placed next to the highlighted target).
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {

    /** Placed left of the target. */
    int ANCHOR_LEFT = 1;
    /** Placed above the target. */
    int ANCHOR_TOP = 2;
    /** Placed right of the target. */
    int ANCHOR_RIGHT = 3;
    /** Placed below the target. */
    int ANCHOR_BOTTOM = 4;

    /** Lined up with the target's start (left / top) edge. */
    int FIT_START = 16;
    /** Lined up with the target's end (right / bottom) edge. */
    int FIT_END = 32;
    /** Centred on the target. */
    int FIT_CENTER = 48;

    /** Built first, before the anchor, fit and offsets are read. */
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    /** In dp. */
    int getXOffset();

    /** In dp. */
    int getYOffset();
}

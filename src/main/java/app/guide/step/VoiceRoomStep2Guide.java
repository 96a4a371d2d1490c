/*
 * Builds the second voice room guide step, the only guide here whose Y offset depends on its built
 * view. getView() inflates the layout and makes child 0 a skip control that calls onDismiss with
 * true. It gives child 1 the full screen width and a top margin from anchorY, and stores that
 * margin in a field. getYOffset() then turns the stored margin into the offset, which links the
 * two calls through that shared state.
 */
package app.guide.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ganyu.jp.haihai.shg.R;

import app.device.DensityUtil;
import app.ui.widget.ViewExtensions;

import com.binioter.guideview.Component;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 第2步引导
 */
public final class VoiceRoomStep2Guide implements Component {
    public final int anchorY;
    public final Function1<Boolean, kotlin.Unit> onDismiss;
    /**
     * Written by getView() and read by getYOffset(). It stays 0 until getView() has built the view.
     */
    public int topMargin;

    @SuppressWarnings("unchecked")
    public VoiceRoomStep2Guide(int anchorY, Function1<? super Boolean, kotlin.Unit> onClickDismiss) {
        // A null callback throws here, so onDismiss is non-null once construction succeeds.
        Intrinsics.checkNotNullParameter(onClickDismiss, "onClickDismiss");
        this.anchorY = anchorY;
        this.onDismiss = (Function1<Boolean, kotlin.Unit>) onClickDismiss;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // Changes once getView() has run, so it must be read after the view is built.
        return -(DensityUtil.getPxOffset(topMargin) + 30);
    }

    @Override
    public int getAnchor() {
        // The anchor code differs from the other steps here, which fits an offset measured from
        // the stored margin rather than a constant.
        return 4;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater == null ? null : layoutInflater.inflate(R.layout.guide_open_voice_room_step2, null);
        ViewGroup rootView = null;
        if (inflate instanceof LinearLayout) {
            rootView = (ViewGroup) inflate;
        }
        int count = rootView == null ? 0 : rootView.getChildCount();
        // With fewer than two children, topMargin is never written, and getYOffset() keeps using
        // its previous value (0 on a new instance).
        if (count > 1) {
            View skipTv = rootView == null ? null : rootView.getChildAt(0);
            if (skipTv != null) {
                // The listener calls the stored callback with true; tapping again on a new view
                // built by a later getView() reaches the same callback.
                ViewExtensions.setDebouncedClickListener(skipTv,v -> this.onDismiss.invoke(true));
            }

            View messageRoot = rootView == null ? null : rootView.getChildAt(1);
            ViewGroup.LayoutParams layoutParams = messageRoot == null ? null : messageRoot.getLayoutParams();
            LinearLayout.LayoutParams lp = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
            // If child 1 lacks LinearLayout params, the field also keeps its old value, so the
            // offset and the actual layout can disagree.
            if (lp != null) {
                lp.width = DensityUtil.getScreenWidth();
                // Example: anchorY 800, status bar 60 and dp(54f) 162 give 800-60-162-2 = 576. The
                // margin is kept in the field so getYOffset() can use it.
                topMargin = anchorY - DensityUtil.getStatusBarHeight() - DensityUtil.dp(54f) - 2;
                lp.topMargin = topMargin;
            }
            if (messageRoot != null) {
                messageRoot.setLayoutParams(lp);
            }
        }
        // On fallback, an empty View is returned and topMargin is left unchanged.
        return rootView == null ? new View(layoutInflater == null ? null : layoutInflater.getContext()) : rootView;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }
}

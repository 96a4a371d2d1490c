/*
 * Builds the first step of the voice room guide overlay. getView() inflates a LinearLayout and
 * makes its first child a skip control that calls onDismiss with true. It sizes the second child
 * to the screen width minus dp(99f) and gives it a top margin derived from anchorY. Because
 * anchorY is final, moving the message needs a new instance.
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
 * 第1步引导
 */
public final class VoiceRoomStep1Guide implements Component {
    public final int anchorY;
    public final Function1<Boolean, kotlin.Unit> onDismiss;

    @SuppressWarnings("unchecked")
    public VoiceRoomStep1Guide(int anchorY, Function1<? super Boolean, kotlin.Unit> onClickDismiss) {
        // Throws on a null callback before any field is set.
        Intrinsics.checkNotNullParameter(onClickDismiss, "onClickDismiss");
        this.anchorY = anchorY;
        this.onDismiss = (Function1<Boolean, kotlin.Unit>) onClickDismiss;
    }

    @Override
    public int getXOffset() {
        return -20;
    }

    @Override
    public int getYOffset() {
        return -15;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater == null ? null : layoutInflater.inflate(R.layout.guide_open_voice_room_step1, null);
        ViewGroup rootView = null;
        if (inflate instanceof LinearLayout) {
            rootView = (ViewGroup) inflate;
        }
        int count = rootView == null ? 0 : rootView.getChildCount();
        // Layouts with fewer than two children are returned as inflated, with no skip handler.
        if (count > 1) {
            View skipTv = rootView == null ? null : rootView.getChildAt(0);
            if (skipTv != null) {
                // Each getView() call attaches a new listener to a new view, but all of them share
                // this one callback.
                ViewExtensions.setDebouncedClickListener(skipTv,v -> this.onDismiss.invoke(true));
            }

            View messageRoot = rootView == null ? null : rootView.getChildAt(1);
            ViewGroup.LayoutParams layoutParams = messageRoot == null ? null : messageRoot.getLayoutParams();
            LinearLayout.LayoutParams lp = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
            if (lp != null) {
                // Example: a 1080 px screen with dp(99f) of 297 gives a message 783 px wide.
                lp.width = DensityUtil.getScreenWidth() - DensityUtil.dp(99f);
                // Example: anchorY 1000, status bar 60 and dp(205.0f) of 615 give a top margin of
                // 325.
                lp.topMargin = anchorY - DensityUtil.getStatusBarHeight() - DensityUtil.dp(205.0f);
            }
            if (messageRoot != null) {
                messageRoot.setLayoutParams(lp);
            }
        }
        return rootView == null ? new View(layoutInflater == null ? null : layoutInflater.getContext()) : rootView;
    }

    @Override
    public int getFitPosition() {
        return 48;
    }
}

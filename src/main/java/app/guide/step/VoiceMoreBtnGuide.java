/*
 * Supplies a guide overlay whose view is inflated from a layout and then adjusted. Child 0 becomes
 * a skip control that passes true to the dismiss callback. Child 1 is moved down to line up with
 * anchorY. The guide library reads the fixed offsets and calls getView(). Each call builds a new
 * view from the current anchorY.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class VoiceMoreBtnGuide implements Component {
    /**
     * Not final. A change takes effect only on the next getView() call.
     */
    public int anchorY;
    /**
     * Receives true when the skip control is tapped; its Unit result is ignored.
     */
    public final Function1<Boolean,Unit> onDismiss;

    @SuppressWarnings("unchecked")
    public VoiceMoreBtnGuide(int anchorY,Function1<? super Boolean,Unit> onClickDismiss) {
        // A null callback throws here, before any field is assigned.
        Intrinsics.checkNotNullParameter(onClickDismiss,"onClickDismiss");
        this.anchorY = anchorY;
        // The unchecked cast holds because a function that accepts any supertype of Boolean also
        // accepts a Boolean.
        this.onDismiss = (Function1<Boolean,Unit>) onClickDismiss;
    }

    @Override
    public int getXOffset() {
        return -51;
    }

    @Override
    public int getYOffset() {
        return -5;
    }

    @Override
    public int getAnchor() {
        return 2;
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        View inflate = layoutInflater == null ? null : layoutInflater.inflate(R.layout.guide_voice_more_btn, null);
        ViewGroup rootView = null;
        if (inflate instanceof LinearLayout) {
            rootView = (ViewGroup) inflate;
        }
        int count = rootView == null ? 0 : rootView.getChildCount();
        if (count > 1) {
            // Child 0 is the skip control and child 1 the message block; both lookups rely on the
            // count check above.
            View skipTv = rootView == null ? null : rootView.getChildAt(0);
            if (skipTv != null) {
                // This listener is the only path in this class that calls onDismiss, and it always
                // passes true.
                ViewExtensions.setDebouncedClickListener(skipTv,v -> this.onDismiss.invoke(true));
            }

            View messageRoot = rootView == null ? null : rootView.getChildAt(1);
            ViewGroup.LayoutParams layoutParams = messageRoot == null ? null : messageRoot.getLayoutParams();
            LinearLayout.LayoutParams lp = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
            if (lp != null) {
                // Example: anchorY 900, status bar 60 and dp(191f) of 573 give a top margin of
                // 267.
                lp.topMargin = anchorY - DensityUtil.getStatusBarHeight() - DensityUtil.dp(191f);
            }
            if (messageRoot != null) {
                messageRoot.setLayoutParams(lp);
            }
        }
        // Without a usable LinearLayout, an empty View is returned and no listener is attached.
        return rootView == null ? new View(layoutInflater == null ? null : layoutInflater.getContext()) : rootView;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }
}

/*
 * Builds the fourth voice room guide step. getView() inflates the layout, stretches its second
 * child to the screen width and sets that child's top margin from anchorY. Unlike steps one to
 * three, it takes no dismiss callback and attaches no click handler, so nothing in this class
 * reacts to taps.
 */
package app.guide.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ganyu.jp.haihai.shg.R;

import app.device.DensityUtil;

import com.binioter.guideview.Component;

/**
 * 第4步引导
 */
public final class VoiceRoomStep4Guide implements Component {
    public final int anchorY;

    public VoiceRoomStep4Guide(int anchorY) {
        this.anchorY = anchorY;
    }

    @Override
    public int getXOffset() {
        return 0;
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
        View inflate = layoutInflater == null ? null : layoutInflater.inflate(R.layout.guide_open_voice_room_step4, null);
        ViewGroup rootView = null;
        if (inflate instanceof LinearLayout) {
            rootView = (ViewGroup) inflate;
        }
        int count = rootView == null ? 0 : rootView.getChildCount();
        // Only child 1 is adjusted, yet two children are still required; child 0 is left as
        // inflated.
        if (count > 1) {
            View messageRoot = rootView == null ? null : rootView.getChildAt(1);
            ViewGroup.LayoutParams layoutParams = messageRoot == null ? null : messageRoot.getLayoutParams();
            LinearLayout.LayoutParams lp = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
            if (lp != null) {
                lp.width = DensityUtil.getScreenWidth();
                // Example: anchorY 900, status bar 60 and dp(151f) of 453 give a top margin of
                // 387.
                lp.topMargin = anchorY - DensityUtil.getStatusBarHeight() - DensityUtil.dp(151f);
            }
            if (messageRoot != null) {
                messageRoot.setLayoutParams(lp);
            }
        }
        // Without a usable LinearLayout, an empty View is returned instead.
        return rootView == null ? new View(layoutInflater == null ? null : layoutInflater.getContext()) : rootView;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }
}

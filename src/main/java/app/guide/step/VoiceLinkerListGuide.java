/*
 * Supplies one guide overlay to the guide library as fixed offsets and placement codes plus a view
 * built in getView(). The view is inflated from a layout whose second child is pushed down to line
 * up with the screen Y given in anchorY. anchorY is read only while the view is built, so set it
 * before getView() is called. Unlike most guides here, it wires no skip control.
 */
package app.guide.step;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ganyu.jp.haihai.shg.R;

import app.device.DensityUtil;

import com.binioter.guideview.Component;

public final class VoiceLinkerListGuide implements Component {

    /**
     * Not final. A change takes effect only on the next getView() call, since it is read while building.
     */
    public int anchorY;

    public VoiceLinkerListGuide(int anchorY) {
        this.anchorY = anchorY;
    }

    @Override
    public int getXOffset() {
        return 8;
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
        View inflate = layoutInflater == null ? null : layoutInflater.inflate(R.layout.guide_voice_linker_list, null);
        ViewGroup rootView = null;
        if (inflate instanceof LinearLayout) {
            rootView = (ViewGroup) inflate;
        }
        int count = rootView == null ? 0 : rootView.getChildCount();
        // The message block is child 1, so fewer than two children leaves the layout untouched.
        if (count > 1) {
            View messageRoot = rootView == null ? null : rootView.getChildAt(1);
            ViewGroup.LayoutParams layoutParams = messageRoot == null ? null : messageRoot.getLayoutParams();
            LinearLayout.LayoutParams lp = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
            if (lp != null) {
                // Example: anchorY 800, status bar 60 and dp(164f) of 492 give a margin of 248. An
                // anchorY closer to the top than these heights gives a negative margin.
                lp.topMargin = anchorY - DensityUtil.getStatusBarHeight() - DensityUtil.dp(164f);
            }
            if (messageRoot != null) {
                messageRoot.setLayoutParams(lp);
            }
        }
        // A null inflater or a root that is not a LinearLayout ends here with an empty View, so a
        // view is always returned.
        return rootView == null ? new View(layoutInflater == null ? null : layoutInflater.getContext()) : rootView;
    }

    @Override
    public int getFitPosition() {
        return 16;
    }
}

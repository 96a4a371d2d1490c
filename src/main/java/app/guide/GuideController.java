package app.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.binioter.guideview.Component;
import com.binioter.guideview.GuideBuilder;

/**
 * A guide overlay over the whole activity: a dimmed mask with the target view cut out, and the
 * builder's components placed around the target. The mask takes every touch; the components'
 * own views handle their taps, and dismiss() removes the overlay.
 */
public class GuideController {

    private final GuideBuilder builder;
    private FrameLayout overlay;

    public GuideController(GuideBuilder builder) {
        this.builder = builder;
    }

    public boolean isShowing() {
        return overlay != null;
    }

    public void show(Activity activity) {
        if (activity == null || overlay != null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] decorLoc = new int[2];
        decor.getLocationOnScreen(decorLoc);
        RectF target = new RectF();
        View view = builder.targetView;
        if (view != null) {
            int[] loc = new int[2];
            view.getLocationOnScreen(loc);
            float left = loc[0] - decorLoc[0];
            float top = loc[1] - decorLoc[1];
            target.set(left - builder.paddingLeft, top - builder.paddingTop,
                    left + view.getWidth() + builder.paddingRight, top + view.getHeight() + builder.paddingBottom);
        }
        overlay = new FrameLayout(activity);
        overlay.addView(new MaskView(activity, target, builder.highTargetCorner, builder.alpha),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        for (Component component : builder.components) {
            View child = component.getView(inflater);
            if (child == null) {
                continue;
            }
            child.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.AT_MOST));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            float x;
            float y;
            int fit = component.getFitPosition();
            switch (component.getAnchor()) {
                case Component.ANCHOR_LEFT:
                case Component.ANCHOR_RIGHT:
                    x = component.getAnchor() == Component.ANCHOR_LEFT ? target.left - w : target.right;
                    y = fit == Component.FIT_END ? target.bottom - h
                            : fit == Component.FIT_CENTER ? target.centerY() - h / 2f : target.top;
                    break;
                case Component.ANCHOR_TOP:
                case Component.ANCHOR_BOTTOM:
                default:
                    y = component.getAnchor() == Component.ANCHOR_TOP ? target.top - h : target.bottom;
                    x = fit == Component.FIT_END ? target.right - w
                            : fit == Component.FIT_CENTER ? target.centerX() - w / 2f : target.left;
                    break;
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (x + component.getXOffset() * density);
            lp.topMargin = (int) (y + component.getYOffset() * density);
            overlay.addView(child, lp);
        }
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        FrameLayout shown = overlay;
        if (shown == null) {
            return;
        }
        overlay = null;
        if (shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    /** The dimmed layer with a rounded hole over the target. */
    @SuppressLint("ViewConstructor")
    private static final class MaskView extends View {
        private final RectF target;
        private final float corner;
        private final Paint dim = new Paint();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context, RectF target, float corner, int alpha) {
            super(context);
            this.target = target;
            this.corner = corner;
            dim.setColor(Color.argb(alpha, 0, 0, 0));
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), dim);
            if (!target.isEmpty()) {
                canvas.drawRoundRect(target, corner, corner, clear);
            }
        }
    }
}

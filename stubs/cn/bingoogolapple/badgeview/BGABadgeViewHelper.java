// Stand-in for BGABadgeView: draws a small red dot in one corner of its view while the badge is shown.
package cn.bingoogolapple.badgeview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class BGABadgeViewHelper {
    public enum BadgeGravity {
        RightTop, RightCenter, RightBottom, LeftTop
    }

    private final View view;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BadgeGravity gravity = BadgeGravity.RightTop;
    private boolean showing;
    private final float radius;

    public BGABadgeViewHelper(View view) {
        this.view = view;
        paint.setColor(Color.RED);
        radius = 4 * view.getResources().getDisplayMetrics().density;
    }

    public void setBadgeGravity(BadgeGravity gravity) {
        this.gravity = gravity;
        view.postInvalidate();
    }

    public void showCirclePointBadge() {
        showing = true;
        view.postInvalidate();
    }

    public void hiddenBadge() {
        showing = false;
        view.postInvalidate();
    }

    public boolean isShowBadge() {
        return showing;
    }

    public void drawBadge(Canvas canvas) {
        if (!showing) {
            return;
        }
        float cx = gravity == BadgeGravity.LeftTop ? radius : view.getWidth() - radius;
        float cy;
        if (gravity == BadgeGravity.RightCenter) {
            cy = view.getHeight() / 2f;
        } else if (gravity == BadgeGravity.RightBottom) {
            cy = view.getHeight() - radius;
        } else {
            cy = radius;
        }
        canvas.drawCircle(cx, cy, radius, paint);
    }
}

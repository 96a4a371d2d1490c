/*
 * Draws an icon with an optional numbered label inside text, as a replacement span. The
 * constructor stores the platform data and the showName flag, then inflates and measures the view
 * once to fix width and height. getSize returns that width plus a gap. draw inflates a new view on
 * each call, turns it into a bitmap and places it at the run's x and the line top.
 */
package app.ui.badge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ganyu.jp.haihai.shg.R;

import kotlin.jvm.internal.Intrinsics;

import app.model.common.PlatformLevels;

public final class PlatformLevelSpan extends ReplacementSpan {
    public Context context;
    public PlatformLevels.Platform platformInfo;
    public boolean showName;
    public View view;
    public int width;
    public int height;
    /**
     * This gap is in raw pixels and is not scaled by density.
     */
    public int spacing = 8; // 添加间距

    public PlatformLevelSpan() {
    }

    public PlatformLevelSpan(Context context, PlatformLevels.Platform platformInfo, boolean showName) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(platformInfo, "platformInfo");
        this.context = context;
        this.platformInfo = platformInfo;
        // showName is set before createView because createView reads it to decide whether the
        // label is shown and measured.
        this.showName = showName;
        this.view = createView();
        this.width = view.getMeasuredWidth();
        this.height = view.getMeasuredHeight();
    }

    /**
     * Needs a measured view: the bitmap takes the measured size, and the view is laid out to that
     * size before it is drawn.
     */
    public final Bitmap toBitmap(View view) {
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bitmap;
    }

    public final View createView() {
        View view = View.inflate(context, R.layout.widget_user_platform_level, null);
        ImageView platformImg = view.findViewById(R.id.platformImg);
        TextView platformTv = view.findViewById(R.id.platformTv);

        // When the label is hidden, GONE also drops it from measurement, so the width covers only
        // the icon.
        if (showName) {
            platformTv.setVisibility(View.VISIBLE);
            platformTv.setBackgroundResource(platformInfo.backgroundRes);
            // The label text is the platform's index as a decimal string; for example, 3 becomes
            // "3".
            platformTv.setText(String.valueOf(platformInfo.index));
        } else {
            platformTv.setVisibility(View.GONE);
        }
        // The icon is set whatever the flag, so the badge always has at least the image.
        platformImg.setImageResource(platformInfo.iconRes);
        view.measure(0, 0);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    @Override
    public void draw(@NonNull Canvas canvas, @Nullable CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        // A new view is inflated and measured for each draw, so the bitmap follows the current
        // field values. The target rect still uses the width and height measured in the
        // constructor.
        Bitmap bitmap = this.toBitmap(createView());
        Intrinsics.checkNotNull(bitmap);
        int left = (int) x;
        int right = left + this.width;
        int imageBottom = top + this.height;
        Rect rect = new Rect(left, top, right, imageBottom);
        canvas.drawBitmap(bitmap, null, rect, new Paint());
    }

    @Override
    public int getSize(@NonNull Paint paint, @Nullable CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        // fm is left untouched, so line height is unchanged; the advance is the measured width
        // plus the gap.
        return this.width + spacing; // 增加间距
    }
}

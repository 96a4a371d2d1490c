/*
 * Shows a number as a row of three digit images inside text, as a replacement span. The
 * constructor inflates a layout, sets one image per decimal digit, measures it once and stores the
 * measured width and height. getSize reports that width plus a gap. draw turns the same stored
 * view into a bitmap on every call and places it at the run's position.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ganyu.jp.haihai.shg.R;

import kotlin.jvm.internal.Intrinsics;

public final class LuckyNumberSpan extends ReplacementSpan {
    public Context context;
    public int level;
    public View view;
    public int width;
    public int height;
    /**
     * This gap is in raw pixels and is not scaled by screen density.
     */
    public int spacing = 8; // 添加间距

    /**
     * This constructor leaves context and view null and width 0, so getSize would report only the
     * spacing.
     */
    public LuckyNumberSpan() {
    }

    public LuckyNumberSpan(Context context, int level) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.level = level;
        // The view must be built and measured before width and height are read, because those two
        // values fix the span's size for its whole life.
        this.view = createView();
        this.width = view.getMeasuredWidth();
        this.height = view.getMeasuredHeight();
    }

    /**
     * The bitmap takes the view's last measured size, so the view must have been measured first.
     * Bitmap.createBitmap throws if either dimension is 0.
     */
    public final Bitmap toBitmap(View view) {
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The view is laid out at its measured size before drawing; otherwise its children would
        // not be positioned on the canvas.
        view.layout(0, 0, w, h);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Maps a single digit from 0 to 9 to its image resource. Any other value returns 0, for
     * example a negative digit, or the leading part of a level of 1000 or more.
     */
    public final int getLevelIcon(int level) {
        int icon = 0;
        switch (level) {
            case 0:
                icon = R.mipmap.jj0;
                break;
            case 1:
                icon = R.mipmap.jj1;
                break;
            case 2:
                icon = R.mipmap.jj2;
                break;
            case 3:
                icon = R.mipmap.jj3;
                break;
            case 4:
                icon = R.mipmap.jj4;
                break;
            case 5:
                icon = R.mipmap.jj5;
                break;
            case 6:
                icon = R.mipmap.jj6;
                break;
            case 7:
                icon = R.mipmap.jj7;
                break;
            case 8:
                icon = R.mipmap.jj8;
                break;
            case 9:
                icon = R.mipmap.jj9;
                break;
        }
        return icon;
    }

    public final View createView() {
        // Inflated with no parent. The digits are then split from level: for 358, img1 gets 358 /
        // 100 = 3, img2 gets 358 % 100 / 10 = 5 and img3 gets 358 % 10 = 8. A level of 7 shows 0,
        // 0, 7.
        View view = View.inflate(context, R.layout.widget_haoyunji_layout, null);
        ((ImageView) view.findViewById(R.id.img1)).setImageResource(getLevelIcon(level / 100));
        ((ImageView) view.findViewById(R.id.img2)).setImageResource(getLevelIcon(level % 100 / 10));
        ((ImageView) view.findViewById(R.id.img3)).setImageResource(getLevelIcon(level % 10));
        // A spec of 0 means UNSPECIFIED with size 0, so the view measures to the natural size of
        // its content.
        view.measure(0, 0);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    @Override
    public void draw(@NonNull Canvas canvas, @Nullable CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        // This reuses the view built in the constructor, so changing level afterwards does not
        // change the drawn image.
        Bitmap bitmap = this.toBitmap(this.view);
        Intrinsics.checkNotNull(bitmap);
        // top is the line top. The image is placed at the run's x with no vertical centering.
        int left = (int) x;
        // The target rect is the same size as the bitmap, so the image is drawn unscaled, with its
        // top on the line top.
        int right = left + this.width;
        int imageBottom = top + this.height;
        Rect rect = new Rect(left, top, right, imageBottom);
        canvas.drawBitmap(bitmap, null, rect, new Paint());
    }

    @Override
    public int getSize(@NonNull Paint paint, @Nullable CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        // fm is left untouched, so the span does not change the line height; the advance is the
        // image width plus the gap.
        return this.width + spacing; // 增加间距
    }
}

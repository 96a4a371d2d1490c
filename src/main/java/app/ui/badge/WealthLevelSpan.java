/*
 * Draws a wealth icon with an optional value label inside text, as a replacement span. Each
 * constructor stores the level data, inflates and measures the view once, and keeps its size. The
 * three-argument form sets showValue first so the measured size matches what is shown. getSize
 * returns that width plus a gap. draw inflates a new view on each call, turns it into a bitmap and
 * places it at the run's x and the line top.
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

import app.model.common.WealthLevels;

public final class WealthLevelSpan extends ReplacementSpan {
    public Context context;
    public WealthLevels.WealthLevel wealthInfo;
    public View view;
    public int width;
    public int height;
    /**
     * This gap is in raw pixels and is not scaled by density.
     */
    public int spacing = 8; // 添加间距

    /**
     * Field initializers run before either constructor body, so the two-argument constructor
     * always shows the value label.
     */
    public boolean showValue = true;

    public WealthLevelSpan() {
    }

    public WealthLevelSpan(Context context, WealthLevels.WealthLevel wealthInfo) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(wealthInfo, "wealthInfo");
        this.context = context;
        this.wealthInfo = wealthInfo;
        // wealthInfo is assigned before createView, which reads its icon, position and banner
        // resources.
        this.view = createView();
        this.width = view.getMeasuredWidth();
        this.height = view.getMeasuredHeight();
    }

    public WealthLevelSpan(Context context, WealthLevels.WealthLevel wealthInfo, boolean showValue) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(wealthInfo, "wealthInfo");
        this.context = context;
        this.wealthInfo = wealthInfo;
        // showValue is set before createView so the label's visibility, and with it the measured
        // width, follow the flag.
        this.showValue = showValue;
        this.view = createView();
        this.width = view.getMeasuredWidth();
        this.height = view.getMeasuredHeight();
    }
    /**
     * Needs a measured view: the bitmap takes the measured size, and Bitmap.createBitmap throws if
     * either dimension is 0.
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
        View view = View.inflate(context, R.layout.widget_user_wealth_level, null);
        TextView wealthTv = view.findViewById(R.id.wealthTv);
        ImageView wealthImg = view.findViewById(R.id.wealthImg);
        wealthImg.setImageResource(wealthInfo.iconRes);
        // When shown, the label displays the level's position on its banner background. GONE
        // otherwise drops it from the measured width, leaving only the icon.
        if(showValue){
            wealthTv.setVisibility(View.VISIBLE);
            wealthTv.setText(String.valueOf(wealthInfo.position));
            wealthTv.setBackgroundResource(wealthInfo.bannerRes);
        }else{
            wealthTv.setVisibility(View.GONE);
        }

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
        // The view is rebuilt for each draw, while the rect below still uses the size measured in
        // the constructor.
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

/*
 * Replaces a text span with a rendered badge. The constructor builds a TextView showing the given
 * text followed by the multiple string, measures it once and caches its size. getSize reports that
 * width so layout reserves room, and draw renders the view into a bitmap and paints it at the
 * span's position.
 */
package app.ui.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ganyu.jp.haihai.shg.R;

import app.device.DensityUtil;

public final class DoubleBadgeSpan extends ReplacementSpan {

    public Context context;// 上下文对象
    public View view;
    public int width;
    public int height;
    public String text = "";

    public DoubleBadgeSpan(Context context, String text) {
        super();
        this.context = context;
        this.text = text;
        // Measurement happens here, so width and height stay fixed for the span's life; changing
        // the text afterwards would not resize the badge.
        view = createBadgeView();
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
    }

    public DoubleBadgeSpan() {
    }

    public final View createBadgeView() {
        TextView view = new TextView(context);
        view.setText(text + (context == null ? null : context.getString(R.string.multiple)));
        view.setTextColor(Color.parseColor("#FFF0B2"));
        view.setTextSize(12);
        view.setIncludeFontPadding(false);
        // The 6dp end padding keeps the end-aligned text off the edge of the background image.
        view.setPaddingRelative(0,0,DensityUtil.dp2px(6f),0);
        view.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        view.setBackgroundResource(R.mipmap.ic_live_star_rank_double_bg);
        // Both specs of 0 mean UNSPECIFIED, so the view takes its natural text-plus-padding size.
        view.measure(0, 0);
        return view;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Bitmap cacheBitmap = renderToBitmap(view);
        Paint bitmapPaint = new Paint();
        // A new bitmap is rendered on every draw. The destination rectangle is anchored at x and
        // top with the cached size, so the baseline y and bottom are not used.
        canvas.drawBitmap(cacheBitmap, null, new Rect((int) x, top, (int) x + width,
                top + height), bitmapPaint);
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // fm is left untouched, so the span does not change the line's ascent or descent.
        return width;
    }

    public final Bitmap renderToBitmap(View view) {
        //代码实现布局
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        Bitmap bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Layout must run before draw so the view has bounds that match the bitmap.
        view.layout(0, 0, measuredWidth, measuredHeight);
        view.draw(canvas);
        return bitmap;
    }
}

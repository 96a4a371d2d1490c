/*
 * Draws a user's charm level as an inline badge: the level's icon, optionally followed by its name
 * on a background chosen by the level. The constructors inflate and measure the badge layout once
 * to record its width and height. Every draw inflates the layout again, snapshots it into a bitmap
 * and scales that into the recorded box. getSize adds extraWidth, so the text that follows starts
 * after a gap.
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

import com.ganyu.jp.haihai.shg.R;

import app.model.common.CharmLevels;

import kotlin.jvm.internal.Intrinsics;

public final class CharmSpan extends ReplacementSpan {
    public CharmLevels.CharmLevel charmInfo;

    public Context context;

    /**
     * Extra pixels that getSize reports but draw never paints; a badge measured at 60 px wide
     * takes 68 px of the line.
     */
    public int extraWidth = 8;

    public int width;

    public int height;

    /**
     * False by default, so the two-argument constructor shows the icon only.
     */
    public boolean showText;

    public View view;

    public CharmSpan() {
    }

    /**
     * Builds an icon-only badge; the checks reject a null context or level before any inflation.
     */
    public CharmSpan(Context context, CharmLevels.CharmLevel charmInfo) {
        this();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(charmInfo, "charmInfo");
        this.context = context;
        this.charmInfo = charmInfo;
        View inflateView = inflateView();
        this.view = inflateView;
        if (inflateView != null) {
            this.width = inflateView.getMeasuredWidth();
            View view = this.view;
            if (view != null) {
                this.height = view.getMeasuredHeight();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
    }

    public CharmSpan(Context context, CharmLevels.CharmLevel charmInfo, boolean showText) {
        this();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(charmInfo, "charmInfo");
        this.context = context;
        this.charmInfo = charmInfo;
        // Must be set before inflateView, which reads it; otherwise the measured width would leave
        // out the text.
        this.showText = showText;
        View inflateView = inflateView();
        this.view = inflateView;
        if (inflateView != null) {
            this.width = inflateView.getMeasuredWidth();
            View view = this.view;
            if (view != null) {
                this.height = view.getMeasuredHeight();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
    }

    /**
     * Errors are not caught here: createBitmap throws if the measured width or height is zero, and
     * that exception reaches draw.
     */
    public final Bitmap captureView(View view) {
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.layout(0, 0, w, h);
        Canvas c = new Canvas(bmp);
        view.draw(c);
        return bmp;
    }

    public final View inflateView() {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        View view = View.inflate(context, R.layout.widget_user_charm_level, null);
        ImageView charmImg = view.findViewById(R.id.charmImg);
        TextView charmTv = view.findViewById(R.id.charmTv);
        // With text shown, the label gets the level's background and name string; otherwise it is
        // GONE, so it takes no space when measured.
        if (this.showText) {
            charmTv.setVisibility(View.VISIBLE);
            CharmLevels.CharmLevel charmLevel = this.charmInfo;
            if (charmLevel != null) {
                charmTv.setBackgroundResource(charmLevel.backgroundRes);
                Context ctx = this.context;
                if (ctx != null) {
                    CharmLevels.CharmLevel nameLevel = this.charmInfo;
                    if (nameLevel != null) {
                        charmTv.setText(ctx.getString(nameLevel.nameRes));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("charmInfo");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("charmInfo");
                throw null;
            }
        } else {
            charmTv.setVisibility(View.GONE);
        }
        // The icon is set in both modes, and the view is measured only after the text visibility
        // is decided, so the measured size matches what is drawn.
        CharmLevels.CharmLevel iconLevel = this.charmInfo;
        if (iconLevel != null) {
            charmImg.setImageResource(iconLevel.iconRes);
            // measure(0, 0) uses UNSPECIFIED specs, letting the badge take its natural size.
            view.measure(0, 0);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("charmInfo");
        throw null;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Bitmap bitmap = captureView(inflateView());
        Intrinsics.checkNotNull(bitmap);
        // Drawn from top with no offset, at the size recorded at construction, even if this fresh
        // inflation measures differently.
        canvas.drawBitmap(bitmap, null, new Rect((int) x, top, ((int) x) + this.width, top + this.height), new Paint());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        return this.width + this.extraWidth;
    }
}

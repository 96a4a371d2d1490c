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

/**
 * Inline charm-level badge: the icon, plus the level name when showText is set. Size is measured
 * once at construction, and the view is re-rendered on every draw.
 */
public final class CharmSpan extends ReplacementSpan {
    public CharmLevels.CharmLevel charmInfo;

    public Context context;

    /**
     * Extra width in px that getSize adds after the badge. Nothing is drawn in it.
     */
    public int extraWidth = 8;

    public int width;

    public int height;

    public boolean showText;

    public View view;

    /**
     * This leaves context and charmInfo unset, so inflateView would throw on its context check.
     */
    public CharmSpan() {
    }

    /**
     * This form leaves showText false, so only the icon is shown.
     */
    public CharmSpan(Context context, CharmLevels.CharmLevel charmInfo2) {
        this();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(charmInfo2, "charmInfo");
        this.context = context;
        this.charmInfo = charmInfo2;
        View inflateView = inflateView();
        this.view = inflateView;
        if (inflateView != null) {
            this.width = inflateView.getMeasuredWidth();
            View view2 = this.view;
            if (view2 != null) {
                this.height = view2.getMeasuredHeight();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        }
    }

    public CharmSpan(Context context, CharmLevels.CharmLevel charmInfo2, boolean showText2) {
        this();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(charmInfo2, "charmInfo");
        this.context = context;
        this.charmInfo = charmInfo2;
        // showText must be set before inflateView, because the text's visibility changes the
        // measured width.
        this.showText = showText2;
        View inflateView = inflateView();
        this.view = inflateView;
        if (inflateView != null) {
            this.width = inflateView.getMeasuredWidth();
            View view2 = this.view;
            if (view2 != null) {
                this.height = view2.getMeasuredHeight();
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
     * Exceptions reach draw. A zero measured width or height makes createBitmap throw.
     */
    public final Bitmap captureView(View view2) {
        int w = view2.getMeasuredWidth();
        int h = view2.getMeasuredHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view2.layout(0, 0, w, h);
        Canvas c = new Canvas(bmp);
        view2.draw(c);
        return bmp;
    }

    public final View inflateView() {
        Context context2 = this.context;
        if (context2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        View view2 = View.inflate(context2, R.layout.widget_user_charm_level, null);
        ImageView charmImg = (ImageView) view2.findViewById(R.id.charmImg);
        TextView charmTv = (TextView) view2.findViewById(R.id.charmTv);
        if (this.showText) {
            charmTv.setVisibility(View.VISIBLE);
            CharmLevels.CharmLevel charmLevel = this.charmInfo;
            if (charmLevel != null) {
                charmTv.setBackgroundResource(charmLevel.backgroundRes);
                Context context3 = this.context;
                if (context3 != null) {
                    CharmLevels.CharmLevel charmLevel2 = this.charmInfo;
                    if (charmLevel2 != null) {
                        charmTv.setText(context3.getString(charmLevel2.nameRes));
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
            // GONE rather than INVISIBLE, so the hidden text takes no width.
            charmTv.setVisibility(View.GONE);
        }
        CharmLevels.CharmLevel charmLevel3 = this.charmInfo;
        if (charmLevel3 != null) {
            charmImg.setImageResource(charmLevel3.iconRes);
            // Measured with UNSPECIFIED specs, so width and height become the layout's natural
            // size.
            view2.measure(0, 0);
            Intrinsics.checkNotNullExpressionValue(view2, "view");
            return view2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("charmInfo");
        throw null;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        // A new view and a new bitmap are created on every draw call.
        Bitmap bitmap = captureView(inflateView());
        Intrinsics.checkNotNull(bitmap);
        // The badge is drawn at the constructor's width. The extraWidth reported by getSize stays
        // blank to the right.
        canvas.drawBitmap(bitmap, null, new Rect((int) x, top, ((int) x) + this.width, top + this.height), new Paint());
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        return this.width + this.extraWidth;
    }
}

/*
 * Draws a circle-cropped avatar image inline in text as a ReplacementSpan. The constructor starts
 * a Glide download, then inflates a small layout and measures it once to fix the span's width and
 * height. The layout shows the bitmap already held in MadelBitmapCache for the url, or a default
 * picture if there is none. Each draw inflates the layout again and snapshots it, so a cache entry
 * added later appears on the next redraw. When Glide delivers, the bitmap is cached under the url,
 * and the LoadCallback is told if the default picture had been used.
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

import com.ganyu.jp.haihai.shg.R;

import app.asset.download.MadelBitmapCache;
import app.device.DensityUtil;
import app.image.transform.ImageLoader2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Result;

public final class AvatarSpan extends ReplacementSpan {
    public Context context;

    public LoadCallback callback;

    public String url;

    /**
     * Becomes true whenever inflateView finds no cached bitmap and is never cleared afterwards; it
     * decides whether a finished download notifies the callback.
     */
    public boolean loadFailed;

    /**
     * Width and height are measured once, in the constructor, from the first inflated view; later
     * draws scale the snapshot into this box, and getSize reports the width.
     */
    public int width;

    public int height;

    public View view;

    public static final LoadCallback getCallback(AvatarSpan span) {
        return span.callback;
    }

    public static final String getUrl(AvatarSpan span) {
        return span.url;
    }

    public static final boolean isLoadFailed(AvatarSpan span) {
        return span.loadFailed;
    }

    /**
     * Leaves context and url null; loadImage checks context and inflateView checks url, and each
     * throws when its value is null.
     */
    public AvatarSpan() {
    }

    public AvatarSpan(Context context, String avatar, LoadCallback callback) {
        this();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.url = avatar;
        this.loadFailed = false;
        // The download starts before the first inflation, but that inflation only sees a bitmap
        // already in the cache, for example one cached by an earlier span with the same url.
        loadImage();
        this.callback = callback;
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
     * Lays the view out at its measured size and paints it into a new ARGB_8888 bitmap. Any
     * Throwable, such as createBitmap rejecting a zero size, makes this return null, and the
     * failure value built below is discarded.
     */
    public final Bitmap captureView(View view) {
        try {
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            view.layout(0, 0, w, h);
            if (bmp.isRecycled()) {
                return null;
            }
            Canvas c = new Canvas(bmp);
            view.draw(c);
            return bmp;
        } catch (Throwable e) {
            ResultKt.createFailure(e);
            return null;
        }
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        // With margin m = dp2px(2), the snapshot is drawn from x to x+width and from top-m to
        // top-m+height, which raises it by m; a null snapshot draws nothing.
        Bitmap bitmap = captureView(inflateView());
        if (bitmap != null) {
            try {
                if (!bitmap.isRecycled()) {
                    int margin = DensityUtil.dp2px(2.0f);
                    canvas.drawBitmap(bitmap, null, new Rect((int) x, top - margin, ((int) x) + this.width, (top - margin) + this.height), new Paint());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public final View inflateView() {
        View view = View.inflate(this.context, R.layout.widget_attention_button_span, null);
        ImageView imgView = view.findViewById(R.id.img);
        MadelBitmapCache instance = MadelBitmapCache.companion.getInstance();
        String url = this.url;
        Intrinsics.checkNotNull(url);
        Bitmap bitmap = instance.getBitmap(url);
        if (bitmap == null) {
            this.loadFailed = true;
            imgView.setImageResource(R.drawable.img_header_default_373443);
        } else {
            imgView.setImageBitmap(bitmap);
        }
        // Passing 0 for both specs means UNSPECIFIED, so the view measures at the size its layout
        // asks for.
        view.measure(0, 0);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return view;
    }

    public final void loadImage() {
        Context context = this.context;
        Intrinsics.checkNotNull(context);
        Glide.with(context).asBitmap().load(ImageLoader2.buildUrl(this.url)).apply(RequestOptions.bitmapTransform(new CircleCrop())).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Intrinsics.checkNotNullParameter(resource, "resource");
                MadelBitmapCache instance = MadelBitmapCache.companion.getInstance();
                String url = AvatarSpan.getUrl(AvatarSpan.this);
                Intrinsics.checkNotNull(url);
                // The key is the raw url, not the built one, so it matches the lookup in
                // inflateView.
                instance.putBitmap(url, resource);
                // The placeholder was shown, so let the owner redraw with the loaded avatar
                if (AvatarSpan.isLoadFailed(AvatarSpan.this)) {
                    LoadCallback loadCallback = AvatarSpan.getCallback(AvatarSpan.this);
                    if (loadCallback != null) {
                        loadCallback.onLoaded(true);
                    }
                }
            }
        });
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        // fm is left untouched, so the span does not change the line's height.
        return this.width;
    }
}

/*
 * Draws a fixed-size image inline in text, taken either from a drawable resource id or from a URL.
 * For a resource, the bitmap is decoded at once. For a URL, the span first takes any bitmap in
 * MadelBitmapCache, then asks Glide for a width×height copy that replaces the field and the cache
 * entry when it arrives. Both are dropped again if Glide clears the target. draw paints whatever
 * bitmap is held, or a fallback icon when there is none, and getSize reserves width plus
 * paddingEnd.
 */
package app.ui.badge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.ganyu.jp.haihai.shg.R;

import app.asset.download.MadelBitmapCache;
import app.config.AppContext;
import app.device.DensityUtil;
import app.image.transform.ImageLoader2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.Intrinsics;

public final class ImageSpan2 extends ReplacementSpan {

    public Bitmap bitmap;

    public Context context;

    /**
     * Empty means resource mode: loadImage decodes resourceId and never starts a download.
     */
    public String imageUrl = "";

    /**
     * Pixels reserved after the image, used only by getSize; only the five-argument constructor
     * changes this value.
     */
    public int paddingEnd = 12;

    public int resourceId;

    /**
     * When false, the span skips the initial cache lookup, though a finished download is still
     * written to the cache.
     */
    public boolean useCache = true;

    public int width;

    public int height;

    public static final Bitmap getBitmap(ImageSpan2 span) {
        return span.bitmap;
    }

    public static final String getUrl(ImageSpan2 span) {
        return span.imageUrl;
    }

    public static final void setBitmap(ImageSpan2 span, Bitmap bitmap) {
        span.bitmap = bitmap;
    }

    public ImageSpan2() {
    }

    public ImageSpan2(Context context, int resourceId, int width, int height, int paddingEnd) {
        this();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
        this.paddingEnd = paddingEnd;
        loadImage();
    }

    public ImageSpan2(Context context, int resourceId) {
        // A 20 dp square that keeps the default paddingEnd of 12.
        this(context, resourceId, DensityUtil.dp2px(20.0f), DensityUtil.dp2px(20.0f));
    }

    public ImageSpan2(Context context, int resourceId, int width, int height) {
        this();
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.resourceId = resourceId;
        this.width = width;
        this.height = height;
        loadImage();
    }

    public ImageSpan2(Context context, String imgUrl, int width, int height) {
        this();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imgUrl, "imgUrl");
        this.context = context;
        this.imageUrl = imgUrl;
        this.width = width;
        this.height = height;
        loadImage();
    }

    /**
     * URL constructor at a fixed 20 dp square; with useCache false, the fallback icon shows until
     * Glide delivers.
     */
    public ImageSpan2(Context context, String imgUrl, boolean useCache) {
        this();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(imgUrl, "imgUrl");
        this.useCache = useCache;
        this.context = context;
        this.imageUrl = imgUrl;
        this.width = DensityUtil.dp2px(20.0f);
        this.height = DensityUtil.dp2px(20.0f);
        loadImage();
    }

    public final void loadImage() {
        if (this.imageUrl.length() == 0) {
            // Decodes with the resources of AppContext's context rather than those of the context
            // passed in.
            this.bitmap = BitmapFactory.decodeResource(AppContext.Companion.getContext().getResources(), this.resourceId);
            return;
        }
        if (this.useCache) {
            // The cache may return null, in which case draw uses the fallback icon until the
            // download arrives.
            this.bitmap = MadelBitmapCache.companion.getInstance().getBitmap(this.imageUrl);
        }
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // A destroyed Activity gets no request, which leaves only what the cache supplied.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        Glide.with(context).asBitmap().load(ImageLoader2.buildUrl(this.imageUrl)).override(this.width, this.height).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Intrinsics.checkNotNullParameter(resource, "resource");
                ImageSpan2.setBitmap(ImageSpan2.this, resource);
                // The cache key is the raw imageUrl, the same key read when a later span is built
                // with caching on.
                MadelBitmapCache.companion.getInstance().putBitmap(ImageSpan2.getUrl(ImageSpan2.this), ImageSpan2.getBitmap(ImageSpan2.this));
            }

            @Override
            public void onLoadCleared(Drawable drawable) {
                // Removal happens only when a bitmap is held; after it, draw falls back to the
                // default icon.
                if (ImageSpan2.getBitmap(ImageSpan2.this) != null) {
                    MadelBitmapCache.companion.getInstance().removeBitmap(ImageSpan2.getUrl(ImageSpan2.this));
                    ImageSpan2.setBitmap(ImageSpan2.this, null);
                }
                super.onLoadCleared(drawable);
            }
        });
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        try {
            Bitmap bitmap = this.bitmap;
            Bitmap source = null;
            if (bitmap != null) {
                Intrinsics.checkNotNull(bitmap);
                if (!bitmap.isRecycled()) {
                    source = this.bitmap;
                    Intrinsics.checkNotNull(source);
                    // The bitmap is scaled into the box from x to x+width and from top to
                    // top+height; a recycled bitmap takes the fallback path instead.
                    canvas.drawBitmap(source, null, new Rect((int) x, top, ((int) x) + this.width, top + this.height), new Paint());
                    return;
                }
            }
            Context context = this.context;
            if (context != null) {
                // The fallback icon is decoded from resources again on every draw.
                source = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ghql_icon_face);
                canvas.drawBitmap(source, null, new Rect((int) x, top, ((int) x) + this.width, top + this.height), new Paint());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
        } catch (Exception ex) {
            // drawing failures are ignored
        }
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        // If dp2px(20) gives 60 px, a default span reserves 60 + 12 = 72 px.
        return this.width + this.paddingEnd;
    }
}

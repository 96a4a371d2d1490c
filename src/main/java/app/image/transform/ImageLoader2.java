package app.image.transform;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.Locale;

/**
 * Loads images into views with Glide. A source may be a url, a file path, a resource id or a
 * Uri. Placeholder, error and corner
 * values of 0 mean none.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    // ---- urls ----

    /** The url to load: a list value "a,b" gives its first entry, surrounding blanks removed. */
    public static String resolveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int comma = url.indexOf(',');
        return (comma >= 0 ? url.substring(0, comma) : url).trim();
    }

    public static String buildUrl(String url) {
        return resolveUrl(url);
    }

    public static String toUrl(String url) {
        return resolveUrl(url);
    }

    public static boolean isValidUrl(String url) {
        return url != null && !url.trim().isEmpty() && !"null".equals(url);
    }

    private static String pathOf(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return (q >= 0 ? url.substring(0, q) : url).toLowerCase(Locale.US);
    }

    public static boolean isMp4AnimUrl(String url) {
        return pathOf(url).endsWith(".mp4");
    }

    public static boolean isPagAnimUrl(String url) {
        return pathOf(url).endsWith(".pag");
    }

    /** A link to a picture (not a video or animation file), still or animated, that an ImageView shows itself. */
    public static boolean isImgLinkerUrl(String url) {
        String path = pathOf(url);
        return path.endsWith(".gif") || path.endsWith(".webp") || path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg");
    }

    // ---- context checks ----

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** True when there is no context or its activity is finishing or destroyed. */
    public static boolean isActivityDestroyed(Context context) {
        if (context == null) {
            return true;
        }
        Activity activity = activityOf(context);
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    private static RequestManager with(Context context, View view) {
        if (context == null || isActivityDestroyed(context)) {
            return null;
        }
        return Glide.with(context);
    }

    private static RequestBuilder<Drawable> request(RequestManager manager, Object src) {
        if (src instanceof Integer) {
            return manager.load((Integer) src);
        }
        if (src instanceof String) {
            return manager.load(resolveUrl((String) src));
        }
        return manager.load(src);
    }

    // ---- core ----

    private static void into(Context context, ImageView view, Object src, int radius, int placeholder,
                             int error, boolean circle, RequestListener<Drawable> listener) {
        if (view == null) {
            return;
        }
        RequestManager manager = with(context, view);
        if (manager == null) {
            return;
        }
        RequestBuilder<Drawable> builder = request(manager, src).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (circle) {
            builder = builder.transform(new CircleCrop());
        } else if (radius > 0) {
            builder = builder.transform(new CenterCrop(), new RoundedCorners(radius));
        }
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder);
        }
        if (error != 0) {
            builder = builder.error(error);
        } else if (placeholder != 0) {
            builder = builder.error(placeholder);
        }
        if (listener != null) {
            builder = builder.listener(listener);
        }
        builder.into(view);
    }

    /** Loads the image as the view's background. */
    private static void background(Context context, View view, Object src, int placeholder) {
        if (view == null) {
            return;
        }
        RequestManager manager = with(context, view);
        if (manager == null) {
            return;
        }
        if (placeholder != 0) {
            view.setBackgroundResource(placeholder);
        }
        request(manager, src).into(new CustomViewTarget<View, Drawable>(view) {
            private Drawable shown;

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                // Only the drawable this request set is taken down; a background set since then
                // (a new placeholder or row colour) stays.
                if (shown != null && view.getBackground() == shown) {
                    view.setBackground(placeholder);
                }
                shown = null;
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
            }

            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                shown = resource;
                view.setBackground(resource);
                if (resource instanceof Animatable) {
                    ((Animatable) resource).start();
                }
            }
        });
    }

    // ---- plain loads ----

    public static void load(Context context, ImageView view, Object src) {
        into(context, view, src, 0, 0, 0, false, null);
    }

    public static void load(Context context, ImageView view, Object src, int placeholder) {
        into(context, view, src, 0, placeholder, 0, false, null);
    }

    public static void load(Context context, ImageView view, Object src, int radius, int placeholder, int error) {
        into(context, view, src, radius, placeholder, error, false, null);
    }

    public static void loadImage(Context context, ImageView view, Object src) {
        load(context, view, src);
    }

    public static void loadImage(Context context, ImageView view, Object src, int placeholder) {
        load(context, view, src, placeholder);
    }

    public static void loadImage(Context context, ImageView view, Object src, int radius, int placeholder, int error) {
        load(context, view, src, radius, placeholder, error);
    }

    public static void loadUrl(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void loadUrl(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loads(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadWithPlaceholder(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadImageWithPlaceholder(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadImageWithResId(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadGiftImage(Context context, ImageView view, String url) {
        load(context, view, url);
    }

    public static void loadGif(Context context, ImageView view, Object src) {
        load(context, view, src);
    }

    public static void loadWithListener(Context context, ImageView view, String url, RequestListener<Drawable> listener) {
        into(context, view, url, 0, 0, 0, false, listener);
    }

    // ---- resources ----

    public static void loadResource(Context context, ImageView view, int resId) {
        load(context, view, resId);
    }

    public static void loadRes(Context context, ImageView view, int resId) {
        load(context, view, resId);
    }

    public static void loadImageRes(Context context, ImageView view, int resId) {
        load(context, view, resId);
    }

    public static void loadResourceWithDefault(Context context, ImageView view, int resId) {
        load(context, view, resId, resId);
    }

    public static void loadGifRes(Context context, ImageView view, int resId) {
        load(context, view, resId);
    }

    // ---- avatars (circle) ----

    public static void loadAvatar(Context context, ImageView view, String url) {
        into(context, view, url, 0, 0, 0, true, null);
    }

    public static void loadHeadImage(Context context, ImageView view, String url) {
        into(context, view, url, 0, 0, 0, true, null);
    }

    public static void loadAvatarWithPlaceholder(Context context, ImageView view, String url, int placeholder) {
        into(context, view, url, 0, placeholder, 0, true, null);
    }

    public static void loadCircle(Context context, ImageView view, String url, int placeholder) {
        into(context, view, url, 0, placeholder, 0, true, null);
    }

    // ---- rounded corners ----

    public static void loadRoundImage(Context context, ImageView view, String url, int radius) {
        load(context, view, url, radius, 0, 0);
    }

    public static void loadRoundImage(Context context, ImageView view, String url, int radius, int placeholder, int error) {
        load(context, view, url, radius, placeholder, error);
    }

    public static void loadRoundedImage(Context context, ImageView view, String url, int radius, int placeholder, int error) {
        load(context, view, url, radius, placeholder, error);
    }

    public static void loadRounded(Context context, ImageView view, String url, int radius, int placeholder, int error) {
        load(context, view, url, radius, placeholder, error);
    }

    public static void loadCornerImage(Context context, ImageView view, String url, int radius, int placeholder, int error) {
        load(context, view, url, radius, placeholder, error);
    }

    public static void loadImageWithRadius(Context context, ImageView view, String url, int radius) {
        load(context, view, url, radius, 0, 0);
    }

    // ---- frames and backgrounds ----

    public static void loadHeadFrame(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    public static void loadBackground(Context context, ImageView view, String url, int placeholder) {
        load(context, view, url, placeholder);
    }

    /** A chat bubble image as the view's background. */
    public static void loadBubble(Context context, View view, String url, int placeholder) {
        background(context, view, url, placeholder);
    }

    /** An animated (gif/webp) image as the view's background. */
    public static void loadAnimation(Context context, View view, String url, int placeholder) {
        background(context, view, url, placeholder);
    }
}

/*
 * Caches decoded madel icon bitmaps in memory, keyed by resolved image URL. fetchMadels fetches
 * the madel list and hands a non-empty list to preloadIcons. preloadIcons loads each icon through
 * Glide at a fixed height and a scaled width and stores each finished bitmap through putBitmap.
 * getBitmap then returns the cached bitmap, or null before it has arrived. A failed fetch is
 * ignored and leaves the cache unchanged. One shared instance comes from the companion's
 * getInstance.
 */
package app.asset.download;

import android.graphics.Bitmap;

import app.config.AppContext;
import app.device.DensityUtil;
import app.image.transform.ImageLoader2;
import app.network.http.ResultObserver;

import com.privador.library.util.http.HttpErrorException;
import com.live.voice_room.bussness.personalized.data.bean.PersonalizedMadel;
import com.live.voice_room.bussness.user.personalized.data.PersonalizedApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.transition.Transition;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MadelBitmapCache {

    public static final Companion companion = new Companion(null);
    /**
     * Insertion-ordered map from resolved icon URL to bitmap. Entries are only replaced or removed
     * by putBitmap and removeBitmap.
     */
    public final Map<String, Bitmap> bitmaps = new LinkedHashMap<>();

    public final void fetchMadels() {
        PersonalizedApi.Companion.getInstance()
                .getAllMadel()
                .retry(3L)
                .subscribe(new ResultObserver<List<PersonalizedMadel>>() {
                    @Override
                    public void onSuccess(List<PersonalizedMadel> t) {
                        Intrinsics.checkNotNullParameter(t, "t");
                        if (!t.isEmpty()) {
                            MadelBitmapCache.this.preloadIcons(t);
                        }
                    }

                    @Override
                    public void onError(HttpErrorException e) {
                    }
                });
    }

    public final Bitmap getBitmap(String src) {
        Intrinsics.checkNotNullParameter(src, "src");
        // A missing key gives null, so callers must handle an icon that has not loaded yet.
        if (bitmaps.containsKey(src)) {
            return bitmaps.get(src);
        }
        return null;
    }

    public final void preloadIcons(List<PersonalizedMadel> madels) {
        // Every icon is 20 dp tall, and its width is that height times the madel's anim scale
        // rate. For example, if 20 dp is 60 px and the rate is 1.5, the target is 90 by 60 px. The
        // int cast truncates any fractional width.
        int intrinsicHeight = DensityUtil.dpToPx(20f);
        for (PersonalizedMadel madel : madels) {
            // The cache key is this resolved URL, not the raw icon file value, so getBitmap must
            // be given the same resolved form.
            String imgUrl = ImageLoader2.resolveUrl(madel.getIconFile());
            Glide.with(AppContext.Companion.getContext())
                    .asBitmap()
                    .load(imgUrl)
                    .override((int) (intrinsicHeight * madel.getAnimScaleRate()), intrinsicHeight)
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            Intrinsics.checkNotNullParameter(resource, "resource");
                            Intrinsics.checkNotNullExpressionValue(imgUrl, "imgUrl");
                            // Bitmaps arrive one by one as each load finishes, so the cache fills
                            // gradually and in no fixed order.
                            MadelBitmapCache.this.putBitmap(imgUrl, resource);
                        }
                    });
        }
    }

    public final void removeBitmap(String src) {
        Intrinsics.checkNotNullParameter(src, "src");
        // Removing a key that is not present does nothing.
        if (bitmaps.containsKey(src)) {
            bitmaps.remove(src);
        }
    }

    public final void putBitmap(String src, Bitmap t) {
        Intrinsics.checkNotNullParameter(src, "src");
        // Removing first makes a replaced key move to the end of the insertion order. A plain put
        // would keep its old position.
        if (bitmaps.containsKey(src)) {
            bitmaps.remove(src);
        }
        bitmaps.put(src, t);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final MadelBitmapCache getInstance() {
            return SingletonHolder.INSTANCE.getInstance();
        }
    }

    public static final class SingletonHolder {

        public static final SingletonHolder INSTANCE = new SingletonHolder();
        public static final MadelBitmapCache instance = new MadelBitmapCache();

        public final MadelBitmapCache getInstance() {
            return instance;
        }
    }
}

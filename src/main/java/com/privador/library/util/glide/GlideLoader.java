/*
 * Adapts Glide to the image picker's ImageLoader interface. Both display calls load the path into
 * the ImageView, skipping Glide's memory cache and caching on disk, so repeat loads come from disk
 * rather than memory.
 */
package com.privador.library.util.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Glide 的图片加载器
 */
public class GlideLoader implements ImageLoader {

    public GlideLoader(Context context) {
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // width and height are not passed to Glide, which sizes the load from the target
        // ImageView.
        Glide.with(activity)
                .load(path)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity)
                .load(path)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}

package com.privador.library.util.glide;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;

import g.g.a.c_2;

/**
 * Glide 的图片加载器
 */
public class GlideLoader implements ImageLoader {

    /**
     * The context is not stored; each load takes its Activity from the call.
     */
    public GlideLoader(Context context) {
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        c_2.t(activity)
                .v(path)
                .e0(true)
                .f(g.g.a.n.k.h_2.a)
                .v0(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        // The preview uses the same request chain as displayImage.
        c_2.t(activity)
                .v(path)
                .e0(true)
                .f(g.g.a.n.k.h_2.a)
                .v0(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}

/*
 * Configures Glide for the app. applyOptions places a size-limited disk cache under the storage
 * root's vLive/ImgCache folder, and registerComponents sends GlideUrl-to-InputStream loads through
 * an OkHttp client.
 */
package com.live.voice_room.util.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import app.device.FileUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 自定义 GlideModule，用于配置 Glide 的磁盘缓存大小和缓存目录，以及网络加载的超时时间
 */
public class BasisGlideModules extends AppGlideModule {
    /**
     * The 1024 * 1024 * 1000 product is computed in int arithmetic. It equals 1,048,576,000 bytes,
     * which is still below Integer.MAX_VALUE, so it does not overflow before widening to long.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //设置缓存大小
        long cacheSize = 1024 * 1024 * 1000; // 1000Mb
        //设置缓存目录
        String cacheDir = FileUtils.getStorageRootPath() + "/vLive/ImgCache";
        //使用自定义缓存大小和缓存目录
        builder.setDiskCache(new DiskLruCacheFactory(cacheDir, cacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Both 20-second settings apply to the client built below and registered for GlideUrl.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);

        // replace removes the loaders already registered for GlideUrl to InputStream, so these
        // loads use this client instead of Glide's default HTTP loader.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));

    }
}

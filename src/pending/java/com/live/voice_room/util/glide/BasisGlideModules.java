package com.live.voice_room.util.glide;

import android.content.Context;

import com.bumptech.glide.Registry;

import g.g.a.c_2;
import g.g.a.d_2;
import g.g.a.n.l.g_2;
import g.g.a.p.a;
import app.device.FileUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import n.e0;

/**
 * 自定义 GlideModule，用于配置 Glide 的磁盘缓存大小和缓存目录，以及网络加载的超时时间
 */
public class BasisGlideModules extends a {
    /**
     * The limit is 1024*1024*1000 = 1,048,576,000 bytes, just under 1 GiB. This still fits in int,
     * below 2,147,483,647.
     */
    @Override
    public void a(Context context, d_2 builder) {
        //设置缓存大小
        long cacheSize = 1024 * 1024 * 1000; // 1000Mb
        //设置缓存目录
        String cacheDir = FileUtils.getRootPath() + "/vLive/ImgCache";
        //使用自定义缓存大小和缓存目录
        builder.b(new g.g.a.n.k.y.d_2(cacheDir, cacheSize));
    }

    @Override
    public void b(Context context, c_2 glide, Registry registry) {
        // Both 20-second settings apply to the client built below and registered for g_2.
        e0.b builder = new e0.b();
        builder.e(20, TimeUnit.SECONDS);
        builder.p(20, TimeUnit.SECONDS);

        registry.u(g_2.class, InputStream.class, new g.g.a.m.a.c_2.a(builder.c()));

    }
}

/*
 * Glide module that, once registered, makes Glide fetch GlideUrl images as InputStreams through
 * OkHttpUrlLoader and its shared OkHttp client; applyOptions leaves Glide's defaults unchanged.
 */
package com.fennoria.p2p.tnp2p.util.network;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * 使用 OkHttp 加载图片的 Glide 模块
 */
public class HttpsGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
        registry.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}

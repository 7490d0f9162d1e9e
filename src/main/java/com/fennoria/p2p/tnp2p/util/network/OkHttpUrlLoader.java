/*
 * Connects Glide to OkHttp: the nested Factory is what HttpsGlideModule registers, and each
 * OkHttpUrlLoader it builds creates one OkHttpStreamFetcher per image request, all sharing the
 * Factory's Call.Factory. The no-argument Factory lazily creates a single process-wide client from
 * OkHttpClientFactory, held in a static volatile field.
 */
package com.fennoria.p2p.tnp2p.util.network;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;

    public OkHttpUrlLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
        return new OkHttpStreamFetcher(client, model);
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private static volatile Call.Factory defaultClient;
        private Call.Factory client;

        /**
         * Constructor for a new Factory that runs requests using a static singleton client.
         */
        public Factory() {
            this(getDefaultClient());
        }

        /**
         * Constructor for a new Factory that runs requests using given client.
         *
         * @param client the Call.Factory used for requests
         */
        public Factory(Call.Factory client) {
            this.client = client;
        }

        private static Call.Factory getDefaultClient() {
            // Double-checked locking on a volatile field: only the first caller creates the
            // client, and later callers return it without taking the lock.
            if (defaultClient == null) {
                synchronized (Factory.class) {
                    if (defaultClient == null) {
                        defaultClient = OkHttpClientFactory.create();
                    }
                }
            }
            return defaultClient;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(client);
        }

        /**
         * The client is left open because the static default is shared across every Factory and
         * loader.
         */
        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }
}

/*
 * Glide DataFetcher that loads an image URL with a blocking OkHttp call, copying Glide's headers
 * onto the request. loadData runs the call and keeps the response body and stream in fields so
 * cleanup can close them afterwards. cancel may run from another thread and aborts the stored
 * call.
 */
package com.fennoria.p2p.tnp2p.util.network;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Generates a request, then uses OkHttp to retrieve an image.
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {
    private final Call.Factory client;
    private final GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * Volatile so that a cancel on another thread sees the call created in loadData.
     */
    private volatile Call call;

    public OkHttpStreamFetcher(Call.Factory client, GlideUrl glideUrl) {
        this.client = client;
        this.glideUrl = glideUrl;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {

        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();

        call = client.newCall(request);

        // execute blocks the loading thread until the response headers arrive.
        Response response = call.execute();
        // Stored before the status check so that cleanup also closes the body of a failed
        // response.
        responseBody = response.body();
        if (response.isSuccessful()) {
            long contentLength = responseBody.contentLength();
            // The wrapper compares bytes read against contentLength, so a truncated download is
            // reported rather than silently decoded.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        } else {
            throw new IOException("Request failed with code: " + response.code());
        }

        return stream;
    }

    @Override
    public void cleanup() {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public String getId() {
        // Glide's cache identity for this fetch is the URL's cache key.
        return glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {
        // Read once into a local so a concurrent write cannot change it between the null check and
        // cancel.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }
}

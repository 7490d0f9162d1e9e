/*
 * Nothing is requested until subscription, and every subscriber sends its own GET. toJson and
 * fromCache form a round trip through CacheManager: Strings and JSONObjects are stored as their
 * text and rebuilt without Gson, and other classes go through GsonFactory's Gson in both
 * directions.
 */
package com.fennoria.p2p.tnp2p.util;

import android.content.Context;

import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads static json (config, notices, texts) by GET, as an Observable of the parsed class; the url
 * is the request's tag. Each answer is kept in CacheManager under its url, and a failed load falls
 * back to the kept answer when there is one (so a preload serves later readers offline).
 */
public class JsonLoader {

    private static JsonLoader instance;

    /**
     * The context is not used; the lazily created instance holds no state.
     */
    public static synchronized JsonLoader getInstance(Context context) {
        if (instance == null) {
            instance = new JsonLoader();
        }
        return instance;
    }

    public <T> Observable<T> load(final String url, final Class<T> responseClass) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                // Using the url as the tag lets VolleyUtils.cancelRequests(url) cancel every
                // pending load of that url.
                VolleyUtils.getRequest(url, responseClass, url, null, new ObjectCallback<T>() {
                    @Override
                    public void onSuccess(T response) {
                        // The cache is written before the unsubscribe check, so a load whose
                        // subscriber has already left still refreshes the kept answer.
                        CacheManager.getInstance().put(url, toJson(response));
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(T response) {
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }
                        // The error's own answer is ignored here; only a kept answer from an
                        // earlier success can satisfy the subscriber.
                        T cached = fromCache(url, responseClass);
                        if (cached != null) {
                            subscriber.onNext(cached);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onError(new IllegalStateException("no valid answer from " + url));
                        }
                    }
                });
            }
        });
    }

    private static String toJson(Object response) {
        if (response instanceof String || response instanceof JSONObject) {
            return response.toString();
        }
        return GsonFactory.createGson().toJson(response);
    }

    @SuppressWarnings("unchecked")
    private static <T> T fromCache(String url, Class<T> responseClass) {
        String json = CacheManager.getInstance().getString(url);
        if (json == null) {
            return null;
        }
        try {
            // The class checks mirror toJson: for example, kept JSONObject text is parsed back
            // into a JSONObject rather than being handed to Gson.
            if (responseClass == String.class) {
                return (T) json;
            } else if (responseClass == JSONObject.class) {
                return (T) new JSONObject(json);
            }
            return GsonFactory.createGson().fromJson(json, responseClass);
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }
}

package com.fennoria.p2p.tnp2p.util;

import android.content.Context;

import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import rx.Observable;
import rx.Subscriber;

/**
 * Loads static json (config, notices, texts) by GET, as an Observable of the parsed class; the url
 * is the request's tag.
 */
public class JsonLoader {

    private static JsonLoader instance;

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
                VolleyUtils.getRequest(url, responseClass, url, null, new ObjectCallback<T>() {
                    @Override
                    public void onSuccess(T response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(T response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new IllegalStateException("no valid answer from " + url));
                        }
                    }
                });
            }
        });
    }
}

/*
 * One lazily built queue serves every tagged request. postRequest and getRequest wrap their
 * arguments in a CustomObjectRequest and pass it through addRequest, and postObservable adapts the
 * same POST to RxJava through ObservableCallback. uploadFiles takes another path: it builds its
 * own OkHttp call and runs it synchronously when subscribed, outside the Volley queue, so
 * cancelRequests and stopRequestQueue do not reach it.
 */
package com.fennoria.p2p.tnp2p.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.fennoria.p2p.tnp2p.MyApplication;
import com.fennoria.p2p.tnp2p.util.network.CustomObjectRequest;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;

/**
 * Sends the app's requests to the backend through one Volley queue.
 * <p>
 * POST to the router goes to {@code <router>/<service>/<version>} with the params as a form
 * (see CustomObjectRequest); the answer is parsed into the response class and handed to the
 * callback once. Requests carry a tag so a screen can cancel its own.
 */
public class VolleyUtils {

    private static RequestQueue requestQueue;

    /**
     * Synchronized so that two threads asking at once cannot build two queues; the application
     * instance is used so the queue outlives any screen.
     */
    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(MyApplication.getInstance());
        }
        return requestQueue;
    }

    /**
     * Clearing the field makes the next getRequestQueue build a new queue; requests left in the
     * stopped queue are not dispatched by it.
     */
    public static synchronized void stopRequestQueue() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    public static void cancelRequests(Object tag) {
        // Volley's cancelAll rejects a null tag, so here a null tag cancels nothing instead of
        // throwing.
        if (tag != null) {
            getRequestQueue().cancelAll(tag);
        }
    }

    public static <T> void postRequest(Object tag, Class<T> responseClass, String url, Map<String, String> params, ObjectCallback<T> callback) {
        addRequest(tag, new CustomObjectRequest<T>(responseClass, Request.Method.POST, url, params, callback));
    }

    public static <T> void getRequest(Object tag, Class<T> responseClass, String url, Map<String, String> params, ObjectCallback<T> callback) {
        addRequest(tag, new CustomObjectRequest<T>(responseClass, Request.Method.GET, url, params, callback));
    }

    /**
     * POST as an Observable: emits the parsed answer (also one with an error code, which the
     * caller checks) and completes; a failed request (network, unreadable answer) ends in onError.
     */
    public static <T> Observable<T> postObservable(final Object tag, final Class<T> responseClass, final String url, final Map<String, String> params) {
        // Deferred: nothing is sent until subscribe, and each subscription sends its own request.
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                postRequest(tag, responseClass, url, params, new ObservableCallback<T>(subscriber, url));
            }
        });
    }

    /**
     * Multipart POST of the given files (part name = map key) with the session token as a form
     * field; emits the answer (the raw text for String.class).
     */
    public static <T> Observable<T> uploadFiles(final Object tag, final Class<T> responseClass, final String url, final Map<String, File> files, final String token) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public void call(Subscriber<? super T> subscriber) {
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // Without a token, the form simply lacks that field.
                if (token != null) {
                    builder.addFormDataPart("token", token);
                }
                for (Map.Entry<String, File> entry : files.entrySet()) {
                    File file = entry.getValue();
                    // Each file becomes a part named by its map key, with the file's own name and
                    // a fixed binary content type.
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
                okhttp3.Request request = new okhttp3.Request.Builder().url(url).tag(tag).post(builder.build()).build();
                try {
                    // execute blocks the subscribing thread, and Android refuses network calls on
                    // the main thread, so subscribers need a background scheduler; a new client is
                    // built for every upload.
                    Response response = new OkHttpClient().newCall(request).execute();
                    // The body is read, and thereby consumed, before the status check; a failed
                    // status discards it and reports only the code and url.
                    String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    // Gson parse errors are RuntimeExceptions, so they end in onError just like
                    // I/O failures.
                    subscriber.onNext(responseClass == String.class ? (T) body : GsonFactory.createGson().fromJson(body, responseClass));
                    subscriber.onCompleted();
                } catch (IOException | RuntimeException e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    private static void addRequest(Object tag, Request<?> request) {
        // Untagged requests can only be cancelled through HttpUtils.cancelAll's accept-all filter.
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    /**
     * Hands one answer of a request to an Rx subscriber.
     */
    private static class ObservableCallback<T> extends ObjectCallback<T> {
        private final Subscriber<? super T> subscriber;
        private final String url;

        ObservableCallback(Subscriber<? super T> subscriber, String url) {
            this.subscriber = subscriber;
            this.url = url;
        }

        @Override
        public void onSuccess(@NonNull T response) {
            // After unsubscribe the answer is dropped; the request itself is not cancelled.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(response);
                subscriber.onCompleted();
            }
        }

        @Override
        public void onError(@Nullable T response) {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            // An answer with an error code is emitted as a normal value, so subscribers must check
            // its code; only a missing answer becomes onError.
            if (response != null) {
                subscriber.onNext(response);
                subscriber.onCompleted();
            } else {
                subscriber.onError(new VolleyError("no valid answer from " + url));
            }
        }
    }
}

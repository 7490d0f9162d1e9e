/*
 * Sends the older screens' requests through VolleyUtils and turns its ObjectCallback outcomes into
 * the older listener types. Every request method passes tag, response class, url and params
 * unchanged to VolleyUtils.postRequest or getRequest, so both classes share one queue and one set
 * of tags. Cancelling here therefore also reaches requests sent through VolleyUtils directly. Only
 * the callback adapters do any local work: RequestJsonListener outcomes are told apart by whether
 * the failure carries a parsed answer, while HttpResponseListener receives the answer, url and tag
 * on both outcomes.
 */
package com.fennoria.p2p.tnp2p.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.Map;

/**
 * Request helper of the older screens: the same requests as VolleyUtils, answered through the
 * older listener types.
 */
public class HttpUtils {

    /**
     * Created eagerly and holds no state; getInstance exists for callers of the instance method
     * cancelRequests.
     */
    private static final HttpUtils instance = new HttpUtils();

    public static HttpUtils getInstance() {
        return instance;
    }

    /**
     * The context is not used; the call only builds the shared queue ahead of the first request,
     * since VolleyUtils otherwise creates it lazily from the application instance.
     */
    public static void init(Context context) {
        VolleyUtils.getRequestQueue();
    }

    /**
     * Cancels every pending request.
     */
    public static void cancelAll() {
        // A filter that accepts everything also cancels untagged requests, which the tag-based
        // cancelRequests cannot reach.
        VolleyUtils.getRequestQueue().cancelAll(new com.android.volley.RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public void cancelRequests(Object tag) {
        VolleyUtils.cancelRequests(tag);
    }

    public static <T> void request(Object tag, Class<T> responseClass, String url, Map<String, String> params, ObjectCallback<T> callback) {
        VolleyUtils.postRequest(tag, responseClass, url, params, callback);
    }

    public static <T> void request(Object tag, Class<T> responseClass, final String url, Map<String, String> params, final RequestJsonListener<T> listener) {
        VolleyUtils.postRequest(tag, responseClass, url, params, new ObjectCallback<T>() {
            @Override
            public void onSuccess(@NonNull T response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(@Nullable T response) {
                // A failure that carries a parsed answer is an answer with an error code and goes
                // to onLogicError; with no answer (network or parse failure) only the url is
                // reported.
                if (response != null) {
                    listener.onLogicError(response);
                } else {
                    listener.onError(url);
                }
            }
        });
    }

    public static <T extends BaseJsonModel> void request(final Object tag, Class<T> responseClass, final String url, Map<String, String> params, final HttpResponseListener listener) {
        // The callback holds the url and tag so the listener can tell which request answered; on
        // failure the answer passed on may be null.
        VolleyUtils.postRequest(tag, responseClass, url, params, new HttpResponseCallback<T>(listener, url, tag));
    }

    /**
     * GET of a static json file (params as the query).
     */
    public static <T> void sendStaticRequest(Object tag, Class<T> responseClass, String url, Map<String, String> params, ObjectCallback<T> callback) {
        VolleyUtils.getRequest(tag, responseClass, url, params, callback);
    }

    /**
     * Listener of the older screens: the answer, the url and the request's tag.
     */
    public interface HttpResponseListener {
        void httpResponseSuccess(BaseJsonModel dataJson, Object url, Object action);

        void httpResponseFailure(BaseJsonModel dataJson, Object url, Object action);
    }

    /**
     * Listener that tells a good answer, an answer with an error code (logic error) and a failed
     * request apart.
     */
    public interface RequestJsonListener<T> {
        void onSuccess(T entity);

        void onLogicError(T entity);

        void onError(String error);

        void onCodeError(String error);
    }

    private static class HttpResponseCallback<T extends BaseJsonModel> extends ObjectCallback<T> {
        private final HttpResponseListener listener;
        private final String url;
        private final Object tag;

        HttpResponseCallback(HttpResponseListener listener, String url, Object tag) {
            this.listener = listener;
            this.url = url;
            this.tag = tag;
        }

        @Override
        public void onSuccess(@NonNull T response) {
            listener.httpResponseSuccess(response, url, tag);
        }

        @Override
        public void onError(@Nullable T response) {
            listener.httpResponseFailure(response, url, tag);
        }
    }
}

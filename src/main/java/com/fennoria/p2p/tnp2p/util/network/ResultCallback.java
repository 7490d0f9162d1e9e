/*
 * Listener base that casts every Volley response to String and passes it to onRawResponse, which
 * does nothing unless overridden; onResult and onJsonResult must be implemented but are not called
 * from this class.
 */
package com.fennoria.p2p.tnp2p.util.network;

import com.android.volley.Response;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;

public abstract class ResultCallback<T> implements Response.Listener {

    public abstract void onResult(T response);

    public abstract void onJsonResult(String json, BaseJsonModel jsonResult);

    @Override
    public void onResponse(Object response) {
        onRawResponse((String) response);
    }

    /**
     * 原始的 response
     *
     * @param response 响应json
     */
    public void onRawResponse(String response) {
    }
}

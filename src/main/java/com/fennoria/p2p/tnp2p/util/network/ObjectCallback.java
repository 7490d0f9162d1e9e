/*
 * Callback used by CustomObjectRequest: onResponse is final and empty, so results arrive only
 * through onSuccess and onError, with onVolleyError as an optional hook for transport failures.
 */
package com.fennoria.p2p.tnp2p.util.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class ObjectCallback<T> implements Response.Listener<T> {

    @Override
    public final void onResponse(T response) {
    }

    public abstract void onSuccess(@NonNull T response);

    public abstract void onError(@Nullable T response);

    public void onVolleyError(VolleyError error) {

    }
}

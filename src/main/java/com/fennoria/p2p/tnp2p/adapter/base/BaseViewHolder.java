/*
 * Base wrapper around one list row's root view that subclasses fill from a data item of type D in
 * bind, with an extra tag of type T; GenericListAdapter stores the row position there as an
 * Integer.
 */
package com.fennoria.p2p.tnp2p.adapter.base;

import android.content.Context;
import android.view.View;

import java.lang.ref.SoftReference;

/**
 * ================================================
 * description: cache wrappers of view for increase speed
 * ================================================
 */

public abstract class BaseViewHolder<D,T> {
    /**
     * Held softly so the holder does not keep the context alive; the one-argument constructor
     * stores null, so getContext then returns null.
     */
    private SoftReference<Context> contextRef;
    private View rootView;
    private T tag;
    public BaseViewHolder(View rootView) {
        this(null, rootView);
    }

    public BaseViewHolder(Context context, View rootView) {
        this.contextRef = new SoftReference<>(context);
        this.rootView = rootView;
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Searches the row on every call; nothing is cached here.
     */
    public View findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    public abstract void bind(D dataSource);

    public void setTag(T tag) {
        this.tag = tag;
    }

    public T getTag() {
        return tag;
    }
}

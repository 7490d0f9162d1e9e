/*
 * Base wrapper around one message row's view that subclasses fill from an AppNotifyModel in bind,
 * with an untyped tag that MessageBaseAdapter sets to the row position.
 */
package com.fennoria.p2p.tnp2p.adapter.message;

import android.content.Context;
import android.view.View;

import com.fennoria.p2p.tnp2p.model.AppNotifyModel;

import java.lang.ref.SoftReference;

/**
 * ================================================
 * description: cache wrappers of view for increase speed
 * ================================================
 */

public abstract class MessageHolder {
    /**
     * Soft reference so the holder does not pin the context; the one-argument constructor stores
     * null, making getContext return null.
     */
    private SoftReference<Context> contextRef;
    private View rootView;
    private Object tag;

    public MessageHolder(View rootView) {
        this(null, rootView);
    }

    public MessageHolder(Context context, View rootView) {
        this.contextRef = new SoftReference<>(context);
        this.rootView = rootView;
    }

    public Context getContext() {
        return contextRef.get();
    }

    /**
     * Searches the row each time; subclasses call it once per view in their constructors.
     */
    public View findView(int viewId) {
        return rootView.findViewById(viewId);
    }

    public abstract void bind(AppNotifyModel dataSource);

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}

/*
 * RecyclerView that writes a log line under the NestedScroll tag for each nested-scrolling call it
 * overrides, then passes the call on unchanged. Behaviour and return values stay those of the
 * superclass, and only tracing is added. Which lines appear depends on RecyclerView and its parent
 * invoking these methods.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.fenlalia.libaray.util.Logger;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Called when a descendant starts a nested scroll with this view as the nested scrolling
     * parent; the log line comes before the superclass decides whether to accept.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        Logger.log("NestedScroll","onStartNestedScroll");
        return super.onStartNestedScroll(child,target,nestedScrollAxes);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        Logger.log("NestedScroll","startNestedScroll");
        return super.startNestedScroll(axes);
    }

    /**
     * Logged before the nested parent can consume any of dx or dy, so each line precedes the
     * consumed array being filled.
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        Logger.log("NestedScroll","dispatchNestedPreScroll");
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        Logger.log("NestedScroll","dispatchNestedScroll");
        return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public void stopNestedScroll() {
        Logger.log("NestedScroll","stopNestedScroll");
        super.stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        Logger.log("NestedScroll","setNestedScrollingEnabled");
        super.setNestedScrollingEnabled(enabled);
    }
}

/*
 * Grid layout manager that measures the RecyclerView to the height of all its rows and never
 * scrolls vertically, so the enclosing page takes every vertical drag.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A GridLayoutManager that lets its RecyclerView take the full height of all its items, for lists
 * placed inside a scrolling page.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

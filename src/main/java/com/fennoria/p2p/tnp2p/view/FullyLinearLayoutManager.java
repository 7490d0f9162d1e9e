/*
 * Linear layout manager that measures the RecyclerView to the height of all its items and never
 * scrolls vertically, so the enclosing page takes every vertical drag.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager that lets its RecyclerView take the full height of all its items, for lists
 * placed inside a scrolling page.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

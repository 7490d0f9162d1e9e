/*
 * Gives every item the same left and right insets, and a top gap on every row but the first, with
 * no bottom inset, so gaps appear only between rows.
 */
package com.fennoria.p2p.tnp2p.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表Item间距: space between items, edgeSpace on the left and right edges (same as space unless set).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int edgeSpace;

    public SpaceItemDecoration(int space) {
        this.space = space;
        this.edgeSpace = space;
    }

    public void setEdgeSpace(int edgeSpace) {
        this.edgeSpace = edgeSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = edgeSpace;
        outRect.right = edgeSpace;
        RecyclerView.LayoutManager manager = parent.getLayoutManager(); // in a grid the whole first row has no top space
        int firstRow = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        // Compares the position with the span count, e.g. with 3 spans items 0 to 2 get 0 and item
        // 3 gets space; a non-grid list treats only item 0 as the first row. This holds while each
        // item takes one span.
        outRect.top = parent.getChildLayoutPosition(view) < firstRow ? 0 : space;
        outRect.bottom = 0;
    }
}

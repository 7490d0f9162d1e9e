/*
 * Gives every RecyclerView item equal left, right and bottom insets and a zero top inset. The
 * constructor value is stored unconverted and used directly as pixel offsets, so a caller must
 * convert dp beforehand.
 */
package com.fennoria.p2p.tnp2p.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 等间距线性布局Item，这里只做沿着参数方向的边缘空白部分
 */

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpacingItemDecoration(int spacingDp) {
        this.spacing = spacingDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = 0;
        } else {
            outRect.top = 0;
        }
    }
}

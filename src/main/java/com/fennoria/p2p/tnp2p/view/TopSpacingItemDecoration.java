/*
 * Adds a 10dp top gap above every RecyclerView item except the one at layout position 0, or one
 * with no position (-1); those get the default zero offsets.
 */
package com.fennoria.p2p.tnp2p.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childLayoutPosition = parent.getChildLayoutPosition(view);
        if (childLayoutPosition < 1) {
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            outRect.top = AppFormatUtils.dipToPx(view.getContext(), 10f);
        }
    }
}

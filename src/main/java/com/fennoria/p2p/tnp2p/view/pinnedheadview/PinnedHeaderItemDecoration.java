/*
 * On every redraw, binds adapter position 0 into a cached view holder, measures it to the list's
 * inner width, lays it out at the origin and draws it over the rows at the top padding. The holder
 * is created once and reused until the view type at position 0 changes. Only drawing is done, so
 * touches still reach the rows underneath.
 */
package com.fennoria.p2p.tnp2p.view.pinnedheadview;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the list's first row (its header) drawn over the top of the list once the list is
 * scrolled past it; used by the bank transaction history list.
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    private RecyclerView.ViewHolder pinned;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0 || parent.getChildCount() == 0) return;
        // the header row is on screen: it draws itself
        if (parent.getChildAdapterPosition(parent.getChildAt(0)) <= 0) return;
        if (pinned == null || pinned.getItemViewType() != adapter.getItemViewType(0)) {
            // The holder is created from the adapter but never added to the list, so it has to be
            // measured and laid out by hand below.
            pinned = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        }
        adapter.bindViewHolder(pinned, 0);
        View header = pinned.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        // Exactly the inner width, with unbounded height, so the header takes its natural height.
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, width, header.getMeasuredHeight());
        c.save();
        // Moves drawing inside the list's padding; restore undoes the shift for later decorations.
        c.translate(parent.getPaddingLeft(), parent.getPaddingTop());
        header.draw(c);
        c.restore();
    }
}

/*
 * Draws a horizontal line under each visible RecyclerView row and reserves space above rows for
 * it. onDraw picks the line's stroke width from the row's view type, and looks up the row's model
 * in a private copy of the item list by adapter position. That lookup skips title-only rows and
 * thickens the line where a "Privilege" group ends. A dividerHeight of 0 means "not set" and
 * becomes 0.5dp the first time either onDraw or getItemOffsets runs.
 */
package com.fennoria.p2p.tnp2p.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennoria.p2p.tnp2p.model.VIPPrivilegeBaseModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.ArrayList;

public class PrivilegeDividerDecoration extends RecyclerView.ItemDecoration {
    //分隔高度
    private int dividerHeight;
    //添加顶部
    private boolean includeTop = false;
    private Paint dividerPaint;
    /**
     * Filled by copying in the list constructor, so later changes to the caller's list are not
     * seen here; empty for the other constructors.
     */
    private ArrayList<VIPPrivilegeBaseModel> items = new ArrayList<VIPPrivilegeBaseModel>();
    private int leftPadding;

    public PrivilegeDividerDecoration(@android.support.annotation.ColorInt int dividerColor, int dividerHeight) {
        this(dividerColor, dividerHeight, false);
    }

    public PrivilegeDividerDecoration(@android.support.annotation.ColorInt int dividerColor, int dividerHeight, boolean includeTop) {
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(dividerColor);
        this.dividerHeight = dividerHeight;
        this.includeTop = includeTop;
    }

    public PrivilegeDividerDecoration(int dividerColor, ArrayList<VIPPrivilegeBaseModel> items) {
        // Passes height 0 so the real height is resolved lazily to 0.5dp once a Context is
        // available.
        this(dividerColor, 0);
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {

            View v = parent.getChildAt(i);
            int position = v.getBottom();
            int adapterPosition = parent.getChildAdapterPosition(v);
            // False for NO_POSITION (-1) and for rows beyond the copied list; such rows still get
            // a line, just without the model-based rules.
            boolean hasItem = adapterPosition >= 0 && adapterPosition < items.size();
            if (leftPadding == 0) {
                leftPadding = v.getPaddingLeft();
            }
            if (dividerHeight == 0) {
                // Shared with getItemOffsets, so whichever runs first fixes the value for both.
                dividerHeight = AppFormatUtils.dipToPx(parent.getContext(), 0.5f);
            }
            // A row is skipped only when its model exists and is marked onlyShowTitle.
            if (!hasItem || !items.get(adapterPosition).onlyShowTitle) {
                // For view types other than 1, 2 and 3 no width is set, so the paint keeps
                // whatever width it last had.
                if (parent.getChildViewHolder(v).getItemViewType() == 1) {
                    dividerPaint.setStrokeWidth(AppFormatUtils.dipToPx(parent.getContext(), 1.0f));
                    // Example: a row at position 4 in group "Privilege" followed by position 5 in
                    // another group gets 8dp instead of 1dp. groupType of the current row must be
                    // non-null here.
                    if (hasItem && items.size() > adapterPosition + 1 && items.get(adapterPosition + 1) != null && items.get(adapterPosition).groupType.equals("Privilege") && !items.get(adapterPosition + 1).groupType.equals("Privilege")) {
                        dividerPaint.setStrokeWidth(AppFormatUtils.dipToPx(parent.getContext(), 8.0f));
                    }
                } else if (parent.getChildViewHolder(v).getItemViewType() == 2) {
                    dividerPaint.setStrokeWidth(AppFormatUtils.dipToPx(parent.getContext(), 4.0f));
                } else if (parent.getChildViewHolder(v).getItemViewType() == 3) {
                    dividerPaint.setStrokeWidth(AppFormatUtils.dipToPx(parent.getContext(), 8.0f));
                }

                // The line spans from x=0 to the row's right edge and is centred on the row's
                // bottom edge.
                c.drawLine(0, position, v.getRight(), position, dividerPaint);
            }

        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildLayoutPosition(view);
        if (dividerHeight == 0) {
            dividerHeight = AppFormatUtils.dipToPx(parent.getContext(), 0.5f);
        }
        // Layout position 0 gets a zero offset from super unless includeTop was passed as true.
        if (!includeTop && itemPosition < 1) {
            super.getItemOffsets(outRect, view, parent, state);
        } else {
            outRect.top = dividerHeight;
        }
    }

}

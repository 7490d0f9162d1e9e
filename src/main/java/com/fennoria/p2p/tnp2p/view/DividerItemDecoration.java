package com.fennoria.p2p.tnp2p.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

/**
 * Draws a divider line below each item of a {@link RecyclerView} and offsets the items by the divider height.
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Current orientation. Either {@link #HORIZONTAL} or {@link #VERTICAL}.
     */
    private int orientation;
    /**
     * A height of 0 is replaced with 0.5dp the first time offsets are computed or drawing happens.
     */
    private int dividerHeight;
    /**
     * When true, the first item also gets the top offset.
     */
    private boolean drawFirst;
    private Paint paint = new Paint();
    /**
     * Taken once from the first child's left padding and reused for every row afterwards.
     */
    private int dividerLeft;

    /**
     * Sets the orientation for this divider.
     *
     * @param orientation
     *            {@link #HORIZONTAL} or {@link #VERTICAL}
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException(
                    "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }

    /**
     * 分割线的颜色
     *
     * @param color
     */
    public DividerItemDecoration(@ColorInt int color) {
        this(color, 0);
    }
    /**
     * 分割线的颜色和高度
     *
     * @param color
     */
    public DividerItemDecoration(@ColorInt int color, int height) {
        this(color, height, false);

    }

    public DividerItemDecoration(@ColorInt int color, int height, boolean first) {
        paint.setAntiAlias(true);
        paint.setColor(color);
        dividerHeight = height;
        drawFirst = first;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            int top = view.getBottom();
            if (dividerLeft == 0) {
                dividerLeft = view.getPaddingLeft();
            }
            if (dividerHeight == 0) {
                dividerHeight = AppFormatUtils.dipToPx(parent.getContext(), 0.5f);
            }
            // Fills from the left padding to the right edge less its padding, extending down by the
            // divider height below the item bottom.
            c.drawRect(dividerLeft, top, view.getRight()
                    - view.getPaddingRight(), top + dividerHeight, paint);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildLayoutPosition(view);
        if (dividerHeight == 0) {
            dividerHeight = AppFormatUtils.dipToPx(parent.getContext(), 0.5f);
        }
        // Space is reserved above each item, while the line is drawn at the item's bottom.
        if (drawFirst || index >= 1) {
            outRect.top = dividerHeight;
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}

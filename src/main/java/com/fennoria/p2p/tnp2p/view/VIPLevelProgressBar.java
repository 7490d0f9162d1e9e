/*
 * Draws everything in onDraw from three settings: the node count and two label lists, matched to
 * nodes by index. The width is split into nodesNum equal cells. Each node is a dot at its cell's
 * center, the line joins the first and last centers, and labels are centered on their dot. No
 * setter invalidates, so the caller must request a redraw after changing them.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of evenly spaced nodes on a line, each with a label above (top list) and one below (bottom
 * list), e.g. the stages of an investment period with their dates.
 */
public class VIPLevelProgressBar extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int nodesNum;
    /**
     * Never null: the setters replace a null list with an empty one, so onDraw can read sizes
     * without checks.
     */
    private List<String> topList = new ArrayList<>();
    private List<String> bottomList = new ArrayList<>();

    public VIPLevelProgressBar(Context context) {
        this(context, null);
    }

    public VIPLevelProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VIPLevelProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(2 * density);
        nodePaint.setColor(0xFFFF6633);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setNodesNum(int nodesNum) {
        this.nodesNum = nodesNum;
    }

    public void setTopList(List<String> topList) {
        this.topList = topList == null ? new ArrayList<String>() : topList;
    }

    public void setBottomList(List<String> bottomList) {
        this.bottomList = bottomList == null ? new ArrayList<String>() : bottomList;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits two text lines plus 24dp, e.g. at density 2 with 11dp text: 22*2 + 48 = 92
        // px plus padding. The width always takes the full spec size.
        int height = (int) (textPaint.getTextSize() * 2 + 24 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero or negative counts draw nothing, which also avoids dividing the width by zero.
        if (nodesNum <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float lineY = getHeight() / 2f;
        float radius = 4 * density;
        float cell = width / nodesNum;
        // E.g. 400 px wide with 4 nodes gives 100 px cells and dots at 50, 150, 250 and 350, with
        // the line from 50 to 350; a single node draws a zero-length line.
        canvas.drawLine(left + cell / 2, lineY, left + width - cell / 2, lineY, linePaint);
        for (int i = 0; i < nodesNum; i++) {
            float x = left + cell * (i + 0.5f);
            canvas.drawCircle(x, lineY, radius, nodePaint);
            // Lists shorter than nodesNum, or null entries, leave those labels out; extra entries
            // are ignored.
            if (i < topList.size() && topList.get(i) != null) {
                canvas.drawText(topList.get(i), x, lineY - radius - 6 * density, textPaint);
            }
            if (i < bottomList.size() && bottomList.get(i) != null) {
                canvas.drawText(bottomList.get(i), x, lineY + radius + 6 * density + textPaint.getTextSize(), textPaint);
            }
        }
    }
}

/*
 * Draws a 3 x 3 dot pad and turns touches into an ordered list of distinct cells. ACTION_DOWN
 * clears the list and reports onPatternStart. Each DOWN or MOVE that lands inside a dot's hit
 * circle appends that cell once and reports onPatternCellAdded. ACTION_UP reports
 * onPatternDetected with a copy when any cell was hit, and ACTION_CANCEL goes through
 * clearPattern. onDraw reads the same list, plus the last finger position while drawing, to paint
 * the joining lines and colour the dots. All geometry comes from cellSize, so hit testing and
 * drawing always use the same cell boxes.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3 x 3 gesture pattern pad. A finger drawn over the dots selects them in order; lifting the
 * finger reports the pattern to the PatternListener.
 */
public class LockPatternView extends View {

    /**
     * How a pattern is shown: all at once, or dot by dot.
     */
    public enum DisplayMode {
        Correct, Animate
    }

    /**
     * One dot of the pad.
     */
    public static final class Cell {
        public final int row;
        public final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Always makes a new object, so lookups such as contains depend on equals and hashCode
         * rather than identity.
         */
        public static Cell of(int row, int column) {
            return new Cell(row, column);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Cell && ((Cell) o).row == row && ((Cell) o).column == column;
        }

        @Override
        public int hashCode() {
            // Gives 0 to 8 for the pad's cells, the same index that LockPatternUtil writes, so
            // distinct pad cells never share a hash.
            return row * 3 + column;
        }
    }

    private final List<Cell> pattern = new ArrayList<Cell>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PatternListener listener;
    private float fingerX;
    private float fingerY;
    /**
     * True between ACTION_DOWN and ACTION_UP. Only then does onDraw add the trailing line from the
     * last cell to the finger.
     */
    private boolean drawing;

    public LockPatternView(Context context) {
        super(context);
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        linePaint.setColor(Color.parseColor("#fe5000"));
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(PatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        drawing = false;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Keeps the view square. With an UNSPECIFIED height the width alone sets the size;
        // otherwise the smaller of the two sides does.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    /**
     * A third of the shorter side. It is 0 before layout, and hit treats that as no cell.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        return cellSize() * column + cellSize() / 2;
    }

    private float centerY(int row) {
        return cellSize() * row + cellSize() / 2;
    }

    private Cell hit(float x, float y) {
        float size = cellSize();
        if (size <= 0) {
            return null;
        }
        // Truncation picks the cell box. On a 300 px view, a touch at (250, 40) gives column 2 and
        // row 0, and it then has to lie within 100 / 3 ≈ 33.3 of the centre (250, 50) to count.
        // Coordinates between -size and 0 also truncate to 0, but the distance check rejects them.
        int column = (int) (x / size);
        int row = (int) (y / size);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        // The hit circle (size / 3) is wider than the drawn dot (size / 4), so a touch just
        // outside the ring still selects the dot.
        float radius = size / 3;
        return dx * dx + dy * dy <= radius * radius ? Cell.of(row, column) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts a fresh pattern, whether or not the previous one was
                // cleared.
                pattern.clear();
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(hit(x, y));
                break;
            case MotionEvent.ACTION_MOVE:
                addCell(hit(x, y));
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                if (!pattern.isEmpty() && listener != null) {
                    // Passes a copy, so the listener can keep the list after the next touch clears
                    // `pattern`.
                    listener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                break;
            default:
                break;
        }
        // Stored for every action, so onDraw can draw the trailing line to where the finger is
        // now.
        fingerX = x;
        fingerY = y;
        invalidate();
        // Consumes every event, including DOWN, so the view keeps receiving the MOVE and UP that
        // follow.
        return true;
    }

    private void addCell(Cell cell) {
        // Null or repeated cells are skipped, so passing back over a dot never adds it twice or
        // sends an extra callback.
        if (cell == null || pattern.contains(cell)) {
            return;
        }
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = cellSize() / 4;
        // Joins consecutive cells in drawing order. The lines are drawn before the dots, so the
        // rings lie on top of them.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), fingerX, fingerY, linePaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = pattern.contains(Cell.of(row, column));
                dotPaint.setColor(selected ? Color.parseColor("#fe5000") : Color.parseColor("#d6d6d6"));
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
    }
}

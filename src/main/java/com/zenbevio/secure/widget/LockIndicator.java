/*
 * Draws a read-only 3 x 3 grid in which the first `shown` cells of a stored pattern are filled and
 * every other dot is outlined. setPattern copies the cells and shows them all at once.
 * setDisplayMode with Animate resets `shown` to zero, and the `step` runnable then reveals one
 * more cell every STEP_MILLIS until all are visible; any other mode shows everything immediately.
 * Every setter first removes a pending `step`, so two reveal chains never run at the same time,
 * and onDraw only reads `pattern` and `shown`.
 */
package com.zenbevio.secure.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The small 3 x 3 preview above the pad that shows the pattern drawn first, while the user draws it
 * again to confirm.
 */
public class LockIndicator extends View {

    private static final long STEP_MILLIS = 300L;

    private final List<LockPatternView.Cell> pattern = new ArrayList<LockPatternView.Cell>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The number of leading cells of `pattern` that onDraw fills. The setters and `step` keep it
     * between 0 and pattern.size().
     */
    private int shown;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // The chain stops rescheduling once every cell is shown. For a 4-cell pattern, post
            // runs it at once (shown 1), then at 300, 600 and 900 ms (shown 2, 3 and 4); the run
            // at 1200 ms finds shown equal to the size and ends.
            if (shown < pattern.size()) {
                shown++;
                invalidate();
                postDelayed(this, STEP_MILLIS);
            }
        }
    };

    public LockIndicator(Context context) {
        super(context);
    }

    public void setPattern(List cells) {
        removeCallbacks(step);
        pattern.clear();
        for (Object cell : cells) {
            pattern.add((LockPatternView.Cell) cell);
        }
        shown = pattern.size();
        invalidate();
    }

    public void setDisplayMode(LockPatternView.DisplayMode mode) {
        removeCallbacks(step);
        if (mode == LockPatternView.DisplayMode.Animate) {
            shown = 0;
            post(step);
        } else {
            shown = pattern.size();
        }
        invalidate();
    }

    public void reset() {
        removeCallbacks(step);
        pattern.clear();
        shown = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        // The min keeps subList within the list even if `shown` were larger. contains relies on
        // Cell.equals, because Cell.of builds a new object on every call.
        List<LockPatternView.Cell> visible = pattern.subList(0, Math.min(shown, pattern.size()));
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean on = visible.contains(LockPatternView.Cell.of(row, column));
                paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setColor(on ? Color.parseColor("#fe5000") : Color.parseColor("#999999"));
                canvas.drawCircle(cell * column + cell / 2, cell * row + cell / 2, cell / 4, paint);
            }
        }
    }
}

/*
 * Turns touches into an ordered list of dot numbers, checks the list when the finger lifts, and
 * repaints the grid. onTouchEvent fills selected. finishInput copies it into answer, compares it
 * with the first drawing or hashes it against answerMd5, reports to the listener and schedules
 * clearTask. onDraw only reads selected, wrong and the finger position. All state changes on the
 * UI thread, through touch events and posted runnables.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennoria.p2p.tnp2p.common.Md5Encoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3 x 3 gesture lock. The user draws through dots numbered 1 to 9 (row by row); the drawn numbers
 * are {@link #getAnswer()}.
 * <ul>
 * <li>Without a stored answer (setting a pattern) the first drawing is reported by onFirstInput with
 * its number of dots and kept when it has at least 4; the next drawing is reported by onComplete
 * with whether it repeats the kept one.</li>
 * <li>With a stored answer (setAnswerMd5, the MD5 of the numbers as Md5Encoder makes it) each drawing
 * is reported by onComplete with whether it matches and the number of tries left (5 in all).</li>
 * </ul>
 */
public class GestureLockViewGroup extends View {

    private static final int MIN_DOTS = 4;
    private static final int MAX_TRIES = 5;
    /**
     * Milliseconds that a finished drawing stays on screen, in the error colour when wrong, before
     * clearTask wipes it.
     */
    private static final long CLEAR_DELAY = 600L;

    public interface OnGestureLockViewListener {
        void onFirstInput(int position);

        void onBegin(int position);

        void onComplete(boolean isAccess, int count);
    }

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<>();
    private final Md5Encoder encoder = new Md5Encoder();
    private OnGestureLockViewListener listener;
    private String answerMd5;
    private int[] firstInput;
    /**
     * Decremented once per wrong drawing against a stored hash; only setAnswerMd5 restores it.
     */
    private int triesLeft = MAX_TRIES;
    /**
     * Empty until the first drawing ends, then a copy of that drawing's dots in order.
     */
    private int[] answer = new int[0];
    private float fingerX;
    private float fingerY;
    private boolean drawing;
    private boolean wrong;

    private final Runnable clearTask = new Runnable() {
        @Override
        public void run() {
            selected.clear();
            wrong = false;
            invalidate();
        }
    };

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3 * density);
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        this.listener = listener;
    }

    /**
     * A new hash restarts the count at 5 but keeps any kept first drawing.
     */
    public void setAnswerMd5(String answerMd5) {
        this.answerMd5 = answerMd5;
        triesLeft = MAX_TRIES;
    }

    /**
     * Forgets the first drawing, so setting a pattern starts again.
     */
    public void setReset() {
        firstInput = null;
        // Any pending clear is dropped and the clear is run at once, so a delayed clear cannot
        // wipe the next drawing.
        removeCallbacks(clearTask);
        clearTask.run();
    }

    public int[] getAnswer() {
        return answer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is square, sized from the width; the height spec is ignored.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // square
        setMeasuredDimension(width, width);
    }

    private float cellSize() {
        // For example, a 900 px view gives 300 px cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int dot) {
        // Dots run left to right, then top to bottom. With 300 px cells, dot 5 is in column 1 and
        // row 1, so its centre is (450, 450); dot 7 is at (150, 750).
        return ((dot - 1) % 3 + 0.5f) * cellSize();
    }

    private float centerY(int dot) {
        return ((dot - 1) / 3 + 0.5f) * cellSize();
    }

    private int dotAt(float x, float y) {
        // The hit radius is a quarter of a cell (75 px for 300 px cells), larger than the drawn
        // dot.
        float radius = cellSize() / 4f;
        for (int dot = 1; dot <= 9; dot++) {
            float dx = x - centerX(dot);
            float dy = y - centerY(dot);
            if (dx * dx + dy * dy <= radius * radius) {
                return dot;
            }
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearTask);
                selected.clear();
                wrong = false;
                drawing = true;
                if (listener != null) {
                    listener.onBegin(0);
                }
                // fall through: the first point may already be on a dot
            case MotionEvent.ACTION_MOVE: {
                fingerX = event.getX();
                fingerY = event.getY();
                int dot = dotAt(fingerX, fingerY);
                // Each dot counts once. Passing between two dots without touching the middle one
                // does not add it.
                if (dot != 0 && !selected.contains(dot)) {
                    selected.add(dot);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A touch that never reached a dot finishes nothing and reports nothing.
                if (!selected.isEmpty()) {
                    finishInput();
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    private void finishInput() {
        answer = new int[selected.size()];
        for (int i = 0; i < answer.length; i++) {
            answer[i] = selected.get(i);
        }
        boolean access;
        // A null or empty hash means a pattern is being set.
        if (answerMd5 == null || answerMd5.length() == 0) {
            if (firstInput == null) {
                // A first drawing of fewer than 4 dots is not kept and is shown as wrong, so the
                // next drawing counts as a first input again.
                if (answer.length >= MIN_DOTS) {
                    firstInput = answer;
                }
                wrong = answer.length < MIN_DOTS;
                if (listener != null) {
                    listener.onFirstInput(answer.length);
                }
                postDelayed(clearTask, CLEAR_DELAY);
                return;
            }
            // The second drawing must repeat the same dots in the same order. firstInput is kept
            // afterwards, so later drawings are compared with it too, until setReset.
            access = Arrays.equals(firstInput, answer);
        } else {
            // The drawing is hashed with the same Md5Encoder call that must have produced
            // answerMd5.
            access = answerMd5.equals(encoder.encode(answer));
            if (!access) {
                triesLeft--;
            }
        }
        wrong = !access;
        if (listener != null) {
            // Example: after two wrong drawings against a stored hash, 3 is reported. While
            // setting a pattern, the count stays 5.
            listener.onComplete(access, triesLeft);
        }
        postDelayed(clearTask, CLEAR_DELAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Selected dots and lines take the error colour while wrong is set; unselected dots keep
        // their own colour.
        int color = wrong ? 0xFFFF3B30 : 0xFF3F8CFF;
        float radius = cellSize() / 10f;
        for (int dot = 1; dot <= 9; dot++) {
            dotPaint.setColor(selected.contains(dot) ? color : 0xFFCCCCCC);
            // Dot radius is a tenth of a cell, and selected dots are drawn 1.5 times larger.
            canvas.drawCircle(centerX(dot), centerY(dot), selected.contains(dot) ? radius * 1.5f : radius, dotPaint);
        }
        linePaint.setColor(color);
        for (int i = 1; i < selected.size(); i++) {
            int from = selected.get(i - 1);
            int to = selected.get(i);
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), linePaint);
        }
        // The line to the finger is drawn only while the finger is down.
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, linePaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending clear so it does not run on a detached view.
        removeCallbacks(clearTask);
        super.onDetachedFromWindow();
    }
}

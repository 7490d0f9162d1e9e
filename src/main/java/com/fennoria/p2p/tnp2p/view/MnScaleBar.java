/*
 * A horizontal ruler of ticks 0 to maxIndex, scrolled by dragging, with every tenth tick long and
 * labelled. Movement goes through a Scroller. Drags start a scroll from the scroller's final X,
 * and computeScroll applies its current X with scrollTo. Each draw turns the final X into
 * currentIndex and reports it to ScrollIndexListener. On release, the final X is snapped back onto
 * the tick for currentIndex. setOnScrollListener must be called before any touch, because
 * onTouchEvent calls scrollParent on every event.
 */
package com.fennoria.p2p.tnp2p.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

public class MnScaleBar extends View {

    int scrollOffset;
    /**
     * Half the number of ticks that fit across the screen; the release snap subtracts it.
     */
    private int initialOffset;
    // 尺子刻度数
    private int maxIndex = 220;
    // 屏幕宽度
    private int screenWidth = 720;
    // 刻度线间间隔长度
    private int scaleSpacing = 28;
    // 短刻度线长度
    private int baseTickLength = 20;
    // 长刻度线长度
    private int longTickLength = baseTickLength * 2;   //40
    // 尺子总宽度
    private int viewWidth;
    // 尺子高度
    private int viewHeight;
    // 上次手指的位置
    private int lastX, lastY;
    /**
     * Starts as half the visible tick count. After each move it is set to currentIndex, so later
     * move checks compare currentIndex with the index from the previous move.
     */
    private int halfVisibleCount;
    // 当前索引
    private int currentIndex;
    private Rect bounds;
    private String tag;
    private Context context;
    private Scroller scroller;
    private ScrollIndexListener scrollListener;

    public MnScaleBar(Context context) {
        this(context, null);

    }

    public MnScaleBar(Context context, AttributeSet attrs) {

        this(context, attrs, -1);
    }

    public MnScaleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This uses the initial spacing of 28 before it is recomputed: 220 × 28 = 6160.
        viewWidth = maxIndex * scaleSpacing;
        viewHeight = 160;
        halfVisibleCount = screenWidth / scaleSpacing / 2;
        initialOffset = screenWidth / scaleSpacing / 2;
        scrollOffset = 0;
        tag = MnScaleBar.class.getSimpleName();
        this.context = context;
        screenWidth = getScreenWidth(context);
        // One fiftieth of the screen width, using integer division. At 1080 this gives 21, and
        // half the visible count is 1080 / 21 / 2 = 25.
        scaleSpacing = Math.round(screenWidth / 50);
        halfVisibleCount = screenWidth / scaleSpacing / 2;
        initialOffset = screenWidth / scaleSpacing / 2;
        scroller = new Scroller(context);
        // A new scroller's final X is 0, so this animates 16 ticks to the left, for example to
        // -336 at a spacing of 21.
        int startPoint = scroller.getFinalX() - 16 * scaleSpacing;
        animateScrollTo(startPoint, scroller.getFinalY());
    }

    public static int getScreenWidth(Context context) {

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels;
    }

    private void notifyIndexChanged(Canvas canvas) {
        if (canvas == null) return;
        int paddingCount = screenWidth / scaleSpacing / 2;
        // The scroll position is rounded to the nearest tick and the half-screen padding plus one
        // is added. A final X of 420 at a spacing of 21 gives 20 + 25 + 1 = 46.
        double index = scroller.getFinalX() / (double) scaleSpacing;
        currentIndex = (int) Math.rint(index) + paddingCount + 1;
        if (scrollListener != null) {
            scrollListener.onIndexChanged(currentIndex);
        }
    }

    private void drawScale(Canvas canvas) {
        if (canvas == null) return;

        float startX, startY, stopX, stopY;
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#D7D7D7"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(AppFormatUtils.dipToPx(context, 14));
        paint.setStrokeWidth(AppFormatUtils.dipToPx(context, 1));
        // 绘制刻度
        for (int i = 0; i <= maxIndex; i++) {
            // Long ticks are two spacings high and short ticks one, drawn up from the bottom edge
            // and shifted 6 px left.
            if (i % 10 == 0) {
                // 10的倍数 绘制长刻度线
                startX = i * scaleSpacing - 6;
                startY = viewHeight;
                stopX = i * scaleSpacing - 6;
                stopY = viewHeight - scaleSpacing * 2;
                canvas.drawLine(startX, startY, stopX, stopY, paint);
                if (i > 200) {

                    int textXCenter = i * scaleSpacing - 6;
                    // Labels count by 1000 up to tick 200, then by 50000 above it. Tick 200 shows
                    // 200000, 210 shows 700000, and 220 shows 1200000.
                    String text = String.valueOf((((i - 200) * 50000) + 200000));
                    canvas.drawText(text, textXCenter, viewHeight - scaleSpacing * 2 - 20, paint);

                } else {
                    String text = String.valueOf(i * 1000);

                    int textXCenter = i * scaleSpacing - 6;
                    canvas.drawText(text, textXCenter, viewHeight - scaleSpacing * 2 - 20, paint);
                }

            } else {
                // 绘制短刻度线
                startX = i * scaleSpacing - 6;
                startY = viewHeight;
                stopX = i * scaleSpacing - 6;
                stopY = viewHeight - scaleSpacing;
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }
        }

    }

    @Override
    public void computeScroll() {

        // computeScrollOffset is true while the scroller is still moving. Each frame scrolls to
        // the current X and requests another frame until it stops.
        if (scroller.computeScrollOffset()) {

            int newOffset = scroller.getCurrX();
            scrollTo(newOffset, 0);
            postInvalidate();
        }

        super.computeScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each draw replaces the layout params with fixed ConstraintLayout params of viewWidth by
        // viewHeight.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(viewWidth, viewHeight);
        setLayoutParams(layoutParams);
        bounds = new Rect(0, 0, viewWidth, viewHeight);

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#D7D7D7"));
        //抗锯齿
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);


        drawScale(canvas);
        // The index is reported on every draw, so the listener may receive the same index many
        // times.
        notifyIndexChanged(canvas);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int moveX;
        int currentX = (int) event.getX();
        int currentY = (int) event.getY();
        // The parent ScrollView is blocked from intercepting unless the touch is at y ≥ 40 and x ≤
        // 10, so almost every touch keeps the parent from scrolling.
        if (currentY < 40 || currentX > 10) {
            scrollParent.requestDisallowInterceptTouchEvent(true);
        } else {
            scrollParent.requestDisallowInterceptTouchEvent(false);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A running scroll is stopped so the drag starts from where the ruler is now.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastX = currentX;
                lastY = currentY;
                return true;
            case MotionEvent.ACTION_MOVE:

                // Moving the finger left gives a positive moveX, which scrolls the content right.
                moveX = lastX - currentX;
                // A drag toward lower values at index 0 or below, or toward higher values at
                // maxIndex or above, is passed to super instead of scrolling.
                if ((currentIndex - halfVisibleCount) < 0) {
                    if (currentIndex <= 0 && moveX <= 0) {
                        return super.onTouchEvent(event);
                    }
                } else if ((currentIndex - halfVisibleCount) >= 0) {
                    if (currentIndex >= maxIndex) {
                        if (moveX > 0) {
                            return super.onTouchEvent(event);
                        }
                    }
                }
                startScrollBy(moveX, 0);
                lastX = currentX;
                lastY = currentY;
                postInvalidate();
                halfVisibleCount = currentIndex;
                return true;
            case MotionEvent.ACTION_UP:
                if (currentIndex <= 0) {
                    currentIndex = 0;
                }
                if (currentIndex >= maxIndex) {
                    currentIndex = maxIndex;
                }

                // This inverts the index formula. With index 46, padding 25 and spacing 21, (46 -
                // 1 - 25) × 21 = 420, the final X that maps back to 46.
                int endX = (currentIndex - 1 - initialOffset) * scaleSpacing;
                scroller.setFinalX(endX);
                postInvalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public void startScrollBy(int dx, int dy) {
        // Scrolls start from the final X rather than the current X, so quick successive moves add
        // up even before the earlier scroll finishes.
        scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy);
    }

    public void animateScrollTo(int nextX, int nextY) {
        int dx = nextX - scroller.getFinalX();
        int dy = nextY - scroller.getFinalY();
        startScrollBy(dx, dy);
    }

    ScrollView scrollParent;

    public void setOnScrollListener(ScrollIndexListener scrollListener, ScrollView scrollParent) {
        this.scrollListener = scrollListener;
        this.scrollParent = scrollParent;
    }

    public interface ScrollIndexListener {
        void onIndexChanged(int index);
    }
}

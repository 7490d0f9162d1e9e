/*
 * A FrameLayout that reveals its menu by scrolling its own content rather than moving its
 * children. onLayout parks the second child just past the right edge, and a scrollX between 0 and
 * the menu's width slides both children left. Drags are taken over in onInterceptTouchEvent once
 * horizontal movement passes the touch slop, followed in onTouchEvent, and settled on release by a
 * Scroller animation that computeScroll advances frame by frame. The open state is nothing but
 * scrollX.
 */
package com.fennoria.p2p.tnp2p.view.itemviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Item row whose first child is the content and whose second child, laid out to the right of the
 * content, is a menu revealed by sliding the row left (by a drag, or by toggle()). A disabled
 * layout does not follow drags.
 */
public class SlideLayout extends FrameLayout {

    /**
     * Length of the settling animation, in milliseconds.
     */
    private static final int DURATION = 250;

    private final Scroller scroller;
    private final int touchSlop;
    /**
     * Where the gesture began, used only for the slop test.
     */
    private float downX;
    /**
     * The x of the previous move event, so each move scrolls by the distance since the last one.
     */
    private float lastX;
    /**
     * Set by onInterceptTouchEvent and read by onTouchEvent, so a drag is followed only after it
     * has been intercepted.
     */
    private boolean dragging;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View menu = getMenu();
        if (menu != null) {
            // the menu sits just outside the right edge, so scrolling by its width reveals it
            int width = getWidth();
            // Keeps the vertical bounds from the normal layout and changes only the horizontal
            // ones: with width 1080 and a 300 px menu, the menu is placed at 1080..1380, and
            // scrollX 300 brings it fully into view.
            menu.layout(width, menu.getTop(), width + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    private View getMenu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int getMenuWidth() {
        View menu = getMenu();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    private boolean isOpen() {
        // A partly opened row counts as open, so toggle() at scrollX 10 closes it.
        return getScrollX() > 0;
    }

    private void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    public void toggle() {
        if (isOpen()) {
            close();
        } else {
            open();
        }
    }

    private void smoothScrollTo(int x) {
        // Stops any running animation where it is, so the new one starts from the current
        // position.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // For example, scrollX 120 with a target of 300 gives dx 180.
        int dx = x - getScrollX();
        scroller.startScroll(getScrollX(), 0, dx, 0, DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns true while the animation runs; postInvalidate asks for another frame, which
        // calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no menu, or when disabled, touches go to the children as usual.
        if (!isEnabled() || getMenuWidth() == 0) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance from the down point is tested; once it exceeds the
                // slop, the gesture is taken from the children and the parent is told not to claim
                // it.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !dragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Moving the finger left lowers x and raises scrollX: scrollX 100, lastX 500, x
                // 460 gives 140, which is then clamped to 0..menu width.
                int x = getScrollX() + (int) (lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
                lastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // settle on the nearer end
                if (getScrollX() > getMenuWidth() / 2) {
                    open();
                } else {
                    close();
                }
                return true;
            default:
                // Other events during a drag are consumed so they do not reach the default
                // handling.
                return true;
        }
    }
}

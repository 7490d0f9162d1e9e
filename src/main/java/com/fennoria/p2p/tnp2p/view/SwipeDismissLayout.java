/*
 * Handles touch in two steps. onInterceptTouchEvent records the down point in raw screen
 * coordinates and claims the gesture only for a rightward drag that no child under the finger can
 * scroll. onTouchEvent then turns each move into a progress callback and decides the outcome on
 * release. downX, swiping, translate and the VelocityTracker hold one gesture's state across both
 * handlers, and finishSwipe resets all of them.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout that the user can swipe away to the right. While the finger moves it reports the progress
 * (0..1 of its width) and the distance; on release it reports either a dismissal (past a third of
 * the width, or flung to the right) or a cancel. Moving the view is left to the listeners. A
 * disabled layout does not react to swipes.
 */
public class SwipeDismissLayout extends FrameLayout {

    /**
     * The swipe must pass this fraction of the width to dismiss without a fling, e.g. more than 33
     * px on a 100 px wide layout.
     */
    private static final float DISMISS_MIN_FRACTION = 0.33f;

    public interface OnDismissedListener {
        void onDismissed(SwipeDismissLayout layout);
    }

    public interface OnSwipeProgressChangedListener {
        void onSwipeProgressChanged(SwipeDismissLayout layout, float progress, float translate);

        void onSwipeCanceled(SwipeDismissLayout layout);
    }

    private final int touchSlop;
    private final int minFlingVelocity;
    private OnDismissedListener dismissedListener;
    private OnSwipeProgressChangedListener progressListener;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float translate;
    private boolean swiping;

    public SwipeDismissLayout(Context context) {
        super(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Sixteen times the system's minimum fling speed, in pixels per second, so only a fast
        // flick counts as a fling.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
    }

    public void setOnDismissedListener(OnDismissedListener listener) {
        dismissedListener = listener;
    }

    public void setOnSwipeProgressChangedListener(OnSwipeProgressChangedListener listener) {
        progressListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates do not change when listeners translate this view during the
                // swipe.
                downX = ev.getRawX();
                downY = ev.getRawY();
                swiping = false;
                translate = 0;
                resetVelocityTracker();
                velocityTracker.addMovement(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // a rightward, mostly horizontal move that no child wants to scroll
                if (dx > touchSlop && dx > Math.abs(dy) * 2
                        && !canChildScrollLeft(this, (int) ev.getX(), (int) ev.getY())) {
                    // E.g. dx 30 and dy 10 qualify once dx also passes the slop; dy 20 does not,
                    // since 30 is not more than 40.
                    swiping = true;
                    // Stops ancestors, such as a scrolling list, from intercepting the rest of the
                    // swipe.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            }
            default:
                break;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return super.onTouchEvent(ev);
        }
        // Created here when the intercept step left none, e.g. after finishSwipe recycled it.
        if (velocityTracker == null) {
            resetVelocityTracker();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // When no child took the down event, the swipe starts here; unlike interception,
                // this checks only horizontal distance.
                if (!swiping && ev.getRawX() - downX > touchSlop) {
                    swiping = true;
                }
                if (swiping) {
                    // Clamped at 0, so moving back left of the start point reports zero rather
                    // than a negative value.
                    translate = Math.max(0, ev.getRawX() - downX);
                    if (progressListener != null) {
                        // Progress is translate over width, e.g. 150 px on a 300 px layout gives
                        // 0.5; a zero width reports 0 instead of dividing by zero.
                        progressListener.onSwipeProgressChanged(this, getWidth() == 0 ? 0 : translate / getWidth(), translate);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP: {
                velocityTracker.computeCurrentVelocity(1000);
                // Either condition dismisses, e.g. a short but fast flick. A leftward fling never
                // dismisses, because the velocity must exceed a positive threshold.
                boolean dismissed = swiping && (translate > getWidth() * DISMISS_MIN_FRACTION
                        || velocityTracker.getXVelocity() > minFlingVelocity);
                finishSwipe(dismissed);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                finishSwipe(false);
                return true;
            default:
                return true;
        }
    }

    private void finishSwipe(boolean dismissed) {
        // Callbacks fire only for a gesture that became a swipe; a plain tap ends silently.
        if (swiping) {
            if (dismissed) {
                if (dismissedListener != null) {
                    dismissedListener.onDismissed(this);
                }
            } else if (progressListener != null) {
                progressListener.onSwipeCanceled(this);
            }
        }
        swiping = false;
        translate = 0;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void resetVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        velocityTracker = VelocityTracker.obtain();
    }

    /**
     * Walks the children under the point from the topmost down, shifting the point into each
     * child's coordinates. It returns true if any of them can still scroll toward its start, so
     * the swipe gives way to horizontal scrolling.
     */
    private static boolean canChildScrollLeft(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int left = child.getLeft() - group.getScrollX();
                int top = child.getTop() - group.getScrollY();
                if (x >= left && x < child.getRight() - group.getScrollX()
                        && y >= top && y < child.getBottom() - group.getScrollY()) {
                    if (child.canScrollHorizontally(-1) || canChildScrollLeft(child, x - left, y - top)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

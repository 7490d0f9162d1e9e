/*
 * Works as the list's only touch listener. A down over an adapter row records the view, its
 * adapter position and a VelocityTracker. Mostly sideways moves past the touch slop turn into a
 * swipe that drags and fades the view, and the up either animates it out and calls DismissCallback
 * or animates it back. Each gesture ends in reset, and while a dismiss animation runs, new downs
 * are swallowed.
 */
package com.listview.swipedismiss;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;

/**
 * Swipe-to-delete for the rows of a list (the message center): a row dragged sideways follows the
 * finger; let go past half its width, or flung, it slides out and the callback is told its
 * position; otherwise it slides back. With {@link #setSwipeViewId(int)} only that child view of
 * the row moves.
 */
public class SwipeDismissTouchListener implements View.OnTouchListener {

    private static final long ANIMATION_TIME = 200L;

    private final ListAdapter adapter;
    private final DismissCallback callback;

    private AbsListView listView;
    private int swipeViewId;
    private int slop;
    private int minFlingVelocity;
    /**
     * Fling range in pixels per second: the lower bound is sixteen times the system minimum, and
     * the upper bound is the system maximum, which also caps the computed velocity.
     */
    private int maxFlingVelocity;

    private float downX;
    private float downY;
    private boolean swiping;
    /**
     * Position in the adapter with header rows already subtracted; INVALID_POSITION when the down
     * missed every row.
     */
    private int downPosition = AbsListView.INVALID_POSITION;
    private View downView;
    private VelocityTracker velocityTracker;
    private boolean animating;

    public SwipeDismissTouchListener(ListAdapter adapter, DismissCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    /**
     * Starts listening to the touches of the list.
     */
    public void attachTo(AbsListView listView) {
        this.listView = listView;
        ViewConfiguration configuration = ViewConfiguration.get(listView.getContext());
        slop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        listView.setOnTouchListener(this);
    }

    /**
     * The id of the row's child that moves; without it (or when a row has no such child) the
     * whole row moves.
     */
    public void setSwipeViewId(int swipeViewId) {
        this.swipeViewId = swipeViewId;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (listView == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (animating) {
                    // A down during a dismiss animation is consumed, so no new row is tracked.
                    return true;
                }
                findDownView(event);
                if (downView != null) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                }
                // The down is passed on to the list, so taps and scrolls work normally until a
                // swipe is recognized.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker == null || downView == null) {
                    break;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                // A swipe starts once the finger has gone further sideways than the slop while
                // moving less than half as far vertically. With a slop of 16 and deltaX 30, deltaY
                // 10 starts one but deltaY 20 does not.
                if (!swiping && Math.abs(deltaX) > slop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                    swiping = true;
                    listView.requestDisallowInterceptTouchEvent(true);
                    // The list stops scrolling and the row loses its pressed state.
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL
                            | (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                    listView.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (swiping) {
                    // The alpha falls twice as fast as the drag: on a row 400 wide, a drag of 100
                    // gives 1 - 200/400 = 0.5, and from 200 onward it stays at 0.
                    downView.setTranslationX(deltaX);
                    downView.setAlpha(Math.max(0f, Math.min(1f, 1f - 2f * Math.abs(deltaX) / downView.getWidth())));
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (velocityTracker == null) {
                    break;
                }
                float deltaX = event.getRawX() - downX;
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityX = velocityTracker.getXVelocity();
                float absVelocityX = Math.abs(velocityX);
                float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                boolean dismiss = false;
                boolean dismissRight = false;
                // Dragging more than half the width dismisses toward the drag whatever the speed.
                // The halving is integer division, so a 401-wide row needs more than 200.
                if (swiping && Math.abs(deltaX) > downView.getWidth() / 2) {
                    dismiss = true;
                    dismissRight = deltaX > 0;
                } else if (swiping && minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                        && absVelocityY < absVelocityX && (velocityX < 0) == (deltaX < 0)) {
                    // A shorter drag still dismisses when flung within the fling range, more
                    // sideways than vertically and in the direction it was dragged; the fling
                    // direction then chooses the side.
                    dismiss = true;
                    dismissRight = velocityX > 0;
                }
                // The flag is saved because reset clears it. Only a real swipe consumes the up, so
                // a plain tap still reaches the list as a click.
                boolean wasSwiping = swiping;
                if (dismiss && downPosition != AbsListView.INVALID_POSITION) {
                    dismissRow(downView, downPosition, dismissRight);
                } else if (swiping) {
                    // The row slides back and fades in. Setting the listener to null keeps a
                    // dismiss listener from an earlier animation of the same view from firing.
                    downView.animate().translationX(0).alpha(1).setDuration(ANIMATION_TIME).setListener(null);
                }
                reset();
                if (wasSwiping) {
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker == null) {
                    break;
                }
                if (downView != null && swiping) {
                    downView.animate().translationX(0).alpha(1).setDuration(ANIMATION_TIME).setListener(null);
                }
                reset();
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void findDownView(MotionEvent event) {
        downView = null;
        downPosition = AbsListView.INVALID_POSITION;
        Rect rect = new Rect();
        int[] listViewCoords = new int[2];
        listView.getLocationOnScreen(listViewCoords);
        // The touch is moved from screen coordinates into the list's own, the space the children's
        // hit rects are in.
        int x = (int) event.getRawX() - listViewCoords[0];
        int y = (int) event.getRawY() - listViewCoords[1];
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            child.getHitRect(rect);
            // Only the first child containing the point is taken, and the search stops there even
            // when that child is not an adapter row.
            if (rect.contains(x, y)) {
                int position = listView.getPositionForView(child);
                // Headers and footers of the list are not rows of the adapter.
                int adapterPosition = position - headerCount();
                // Headers and footers fall outside 0 to the adapter count, so they leave downView
                // null and are never swiped.
                if (adapterPosition >= 0 && adapterPosition < adapter.getCount()) {
                    View swipeView = swipeViewId != 0 ? child.findViewById(swipeViewId) : null;
                    downView = swipeView != null ? swipeView : child;
                    downPosition = adapterPosition;
                }
                break;
            }
        }
    }

    private int headerCount() {
        if (listView instanceof android.widget.ListView) {
            return ((android.widget.ListView) listView).getHeaderViewsCount();
        }
        return 0;
    }

    private void dismissRow(final View rowView, final int position, boolean toRight) {
        animating = true;
        rowView.animate()
                .translationX(toRight ? rowView.getWidth() : -rowView.getWidth())
                .alpha(0)
                .setDuration(ANIMATION_TIME)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rowView.animate().setListener(null);
                        // The row view is reused by the list for other data, so it is put back.
                        rowView.setTranslationX(0);
                        rowView.setAlpha(1);
                        animating = false;
                        // The callback runs only after the view is restored, with a one-element
                        // array holding the adapter position captured at the down.
                        callback.onDismiss(listView, new int[]{position});
                    }
                });
    }

    private void reset() {
        if (velocityTracker != null) {
            // The tracker goes back to the system pool and must not be touched afterwards, which
            // is why the field is nulled.
            velocityTracker.recycle();
        }
        velocityTracker = null;
        downX = 0;
        downY = 0;
        downView = null;
        downPosition = AbsListView.INVALID_POSITION;
        swiping = false;
    }
}

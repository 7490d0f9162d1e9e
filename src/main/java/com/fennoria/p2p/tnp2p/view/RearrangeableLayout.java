/*
 * Absolute-position container. onLayout places each visible child at its LayoutParams x/y after
 * clamping them into the layout's bounds, and dragging rewrites those same fields and then
 * requests layout. onInterceptTouchEvent remembers the topmost child under the finger on down and
 * starts intercepting only after the move passes the slop. onTouchEvent then moves that child by
 * the finger's offset from the down point. The fields touchedChild, down/start coordinates and
 * dragging carry one gesture's state between the two handlers.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Layout whose children sit at the x/y of their {@link LayoutParams} and can be dragged to another
 * place (kept inside the layout). A drag starts once the finger has moved past the touch slop, so a
 * plain tap still reaches the child; the callback hears when a drag starts and ends.
 */
public class RearrangeableLayout extends ViewGroup {

    public interface CallBack {
        void onDragStart();

        void onDragEnd();
    }

    private final int touchSlop;
    private CallBack callBack;
    private View touchedChild;
    private float downX;
    private float downY;
    /**
     * Child position at the down event. Each drag position is this value plus the finger offset,
     * so rounding does not accumulate between moves.
     */
    private int startX;
    private int startY;
    private boolean dragging;

    public RearrangeableLayout(Context context) {
        this(context, null);
    }

    public RearrangeableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RearrangeableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Size comes only from the spec and the minimum size, not from the children, so
        // wrap_content collapses to the suggested minimum.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            // Clamping writes back into the params, so a drag past an edge stops there. E.g.
            // layout width 300, child 100 and x 250 becomes 200; a child wider than the layout is
            // pinned at 0.
            lp.x = Math.max(0, Math.min(lp.x, getWidth() - width));
            lp.y = Math.max(0, Math.min(lp.y, getHeight() - height));
            child.layout(lp.x, lp.y, lp.x + width, lp.y + height);
        }
    }

    private View childAt(float x, float y) {
        // Searches from the last child down, because later children are drawn on top; where
        // children overlap, the visible one wins.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedChild = childAt(ev.getX(), ev.getY());
                downX = ev.getX();
                downY = ev.getY();
                // Every gesture starts undragged; a down on empty space leaves touchedChild null,
                // so nothing moves.
                dragging = false;
                if (touchedChild != null) {
                    LayoutParams lp = (LayoutParams) touchedChild.getLayoutParams();
                    startX = lp.x;
                    startY = lp.y;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchedChild != null && !dragging
                        && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    startDrag();
                }
                break;
            default:
                break;
        }
        // From the first true onward, later events go to onTouchEvent and the child receives a
        // cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Declines the gesture when no child was under the down point.
        if (touchedChild == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // The slop is checked here too, because events arrive here directly when no child
                // consumed the down.
                if (!dragging && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    LayoutParams lp = (LayoutParams) touchedChild.getLayoutParams();
                    // E.g. start x 40, down at 100 and the finger now at 130 gives x 70; onLayout
                    // then clamps it.
                    lp.x = startX + (int) (ev.getX() - downX);
                    lp.y = startY + (int) (ev.getY() - downY);
                    requestLayout();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (callBack != null) {
                        callBack.onDragEnd();
                    }
                }
                touchedChild = null;
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        // Keeps an enclosing scroll container from taking over the gesture once the drag has
        // begun.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (callBack != null) {
            callBack.onDragStart();
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's params carry x and y; any other params are converted through
        // generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Params inflated from XML start at x and y 0, since only width and height are read.
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Where the child sits (x, y in pixels from the layout's top left); initialized records that the
     * owner has placed it once.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;
        public boolean initialized;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}

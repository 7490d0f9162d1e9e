// Stand-in for SwipyRefreshLayout (com.orangegangsters, not on Maven Central): a layout around one
// scrolling child. Pulling the child down at its top (or up at its bottom) past a threshold shows a
// spinner at that edge and calls the listener with the edge; setRefreshing(false) hides it again.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private final ProgressBar progress;
    private final int touchSlop;
    private final float triggerDistance;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private SwipyRefreshLayoutDirection dragEdge;
    private float downY;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        addView(progress, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bringChildToFront(progress);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** The edges a refresh may be pulled from. */
    public void setDirection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Shows or hides the spinner at once, whereas the library animates the spinner's scale in
        // and out when refreshing is switched.
        progress.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            bringChildToFront(progress);
        }
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != progress) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** Starts a drag when the move goes past the touch slop towards an edge the child cannot scroll to. */
    private boolean startDrag(float dy) {
        View target = getTarget();
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        boolean top = direction != SwipyRefreshLayoutDirection.BOTTOM;
        boolean bottom = direction != SwipyRefreshLayoutDirection.TOP;
        if (dy > touchSlop && top && !target.canScrollVertically(-1)) {
            dragEdge = SwipyRefreshLayoutDirection.TOP;
        } else if (dy < -touchSlop && bottom && !target.canScrollVertically(1)) {
            dragEdge = SwipyRefreshLayoutDirection.BOTTOM;
        } else {
            return false;
        }
        dragging = true;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the Y of the event's first pointer is read, whereas the library follows the active
        // pointer id and switches to another finger when that one lifts.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(ev.getY() - downY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDrag(dy)) {
                    return isEnabled();
                }
                if (target != null) {
                    // Here the child itself slides by half the drag, whereas the library leaves
                    // the child in place and moves its circular spinner instead.
                    target.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (target != null) {
                    target.setTranslationY(0);
                }
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) / 2 >= triggerDistance) {
                    SwipyRefreshLayoutDirection edge = dragEdge;
                    ((LayoutParams) progress.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
                            | (edge == SwipyRefreshLayoutDirection.TOP ? Gravity.TOP : Gravity.BOTTOM);
                    progress.requestLayout();
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh(edge);
                    }
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}

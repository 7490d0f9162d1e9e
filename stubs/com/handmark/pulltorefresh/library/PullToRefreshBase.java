// Stand-in for Android-PullToRefresh (com.handmark, the app's modified fork; not on Maven Central): a
// vertical layout around a refreshable view. Pulling the view down at its top (or up at its bottom)
// past a threshold shows a spinner at that edge and calls the listener; onRefreshComplete() hides it.
// Fork additions: setBounceOnlyMode (pulls only bounce), setBounceOnlyFromBottom (pull-up only
// bounces) and setRefreshingTop (a refresh from the top, as a pull down).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Unlike the library, which scrolls the whole layout so that its header or footer loading layout
 * comes into view while the finger pulls, here only the refreshable view moves, by half the pull,
 * and a bare spinner appears at the edge only once the refresh has started.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final ProgressBar header;
    private final ProgressBar footer;
    private final int touchSlop;
    private final float triggerDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean bounceOnly;
    private boolean bounceOnlyFromBottom;
    private boolean refreshing;
    private boolean dragging;
    private boolean pullDown;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // In the library the pull must pass the height of the header or footer loading layout;
        // here the threshold is a fixed 64 dp of the halved travel.
        triggerDistance = 64 * getResources().getDisplayMetrics().density;
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        header = new ProgressBar(context);
        header.setVisibility(GONE);
        LayoutParams indicatorParams = new LayoutParams(size, size);
        indicatorParams.gravity = Gravity.CENTER_HORIZONTAL;
        super.addView(header, -1, indicatorParams);
        refreshableView = createRefreshableView(context, attrs);
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        super.addView(footer, -1, new LayoutParams(indicatorParams));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Children declared inside this layout go into the refreshable view, as in the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /** Refreshes from the top, as a pull down does: the spinner shows and the listener is called. */
    public final void setRefreshingTop() {
        onRefreshComplete();
        refreshableView.setTranslationY(0);
        pullDown = true;
        startRefresh();
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /**
     * Unlike the library, where each setter clears the other kind of listener, both are kept here,
     * so when both are set only the plain listener is called by startRefresh.
     */
    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final void setBounceOnlyMode(boolean bounceOnly) {
        this.bounceOnly = bounceOnly;
    }

    public final void setBounceOnlyFromBottom(boolean bounceOnlyFromBottom) {
        this.bounceOnlyFromBottom = bounceOnlyFromBottom;
    }

    /** Starts a drag when the move passes the touch slop towards an edge the view cannot scroll to. */
    private boolean startDrag(float dy) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        boolean fromStart = mode == Mode.PULL_FROM_START || mode == Mode.BOTH;
        boolean fromEnd = mode == Mode.PULL_FROM_END || mode == Mode.BOTH;
        if (dy > touchSlop && fromStart && !refreshableView.canScrollVertically(-1)) {
            pullDown = true;
        } else if (dy < -touchSlop && fromEnd && !refreshableView.canScrollVertically(1)) {
            pullDown = false;
        } else {
            return false;
        }
        dragging = true;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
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
                refreshableView.setTranslationY(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshableView.setTranslationY(0);
                // Here a cancel never starts a refresh, unlike the library, which handles
                // ACTION_CANCEL like ACTION_UP and starts the refresh when the pull has passed its
                // threshold.
                boolean released = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP;
                dragging = false;
                if (released && Math.abs(dy) / 2 >= triggerDistance && !bounceOnly
                        && !(bounceOnlyFromBottom && !pullDown)) {
                    startRefresh();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        if (onRefreshListener == null && onRefreshListener2 == null) {
            return;
        }
        refreshing = true;
        (pullDown ? header : footer).setVisibility(VISIBLE);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (pullDown) {
            onRefreshListener2.onPullDownToRefresh(this);
        } else {
            onRefreshListener2.onPullUpToRefresh(this);
        }
    }
}

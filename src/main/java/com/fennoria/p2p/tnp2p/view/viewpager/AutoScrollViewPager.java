/*
 * Pages are turned by a Runnable posted on a main-thread Handler. Each run moves one page and,
 * while autoScrolling is set, posts itself again, so a single chain of posts carries the
 * scrolling. startAutoScroll and stopAutoScroll switch the flag and the chain, touches pause and
 * restart it, and detaching drops the pending post.
 */
package com.fennoria.p2p.tnp2p.view.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that turns to the next page every few seconds while auto scroll runs (back to the first
 * after the last). A touch holds the turning until the finger is lifted.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long SCROLL_INTERVAL = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScrolling;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With no adapter or a single page nothing turns, but the task still reposts itself.
            // For example, with four pages, page 3 goes to (3 + 1) % 4 = 0.
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                setCurrentItem((getCurrentItem() + 1) % count, true);
            }
            if (autoScrolling) {
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScrolling = true;
        // Removing first keeps a repeated start from running two chains at once.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoScrolling) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(scrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.removeCallbacks(scrollTask);
                // Lifting the finger restarts the full interval, so the next turn comes a whole
                // interval after the touch.
                handler.postDelayed(scrollTask, SCROLL_INTERVAL);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}

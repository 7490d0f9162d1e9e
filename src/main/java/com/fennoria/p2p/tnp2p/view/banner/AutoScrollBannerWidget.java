/*
 * Owns a ViewPager built in code and a main-thread Handler. setBannerData swaps the adapter and
 * restarts the timer, and the timer runnable advances one page and reposts itself while
 * autoScrolling stays true. stopAutoScroll clears the flag and removes any pending post. Detaching
 * from the window stops the timer, so no post outlives the view.
 */
package com.fennoria.p2p.tnp2p.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fennoria.p2p.tnp2p.adapter.BannerPagerAdapter;
import com.fennoria.p2p.tnp2p.model.CommonOperateModel;

import java.util.List;

/**
 * Banner strip: one page per banner (BannerPagerAdapter), turning to the next page every few seconds
 * while auto scroll runs. Hidden while it has no banner.
 */
public class AutoScrollBannerWidget extends FrameLayout {

    private static final long SCROLL_INTERVAL = 3000L;

    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards against double posting: startAutoScroll does nothing while this is true, so at most
     * one scrollTask is pending.
     */
    private boolean autoScrolling;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                // Wraps to the first page after the last, e.g. page 2 of 3 goes to 0. A single
                // banner never moves, but the timer keeps running.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            if (autoScrolling) {
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public AutoScrollBannerWidget(Context context) {
        this(context, null);
    }

    public AutoScrollBannerWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollBannerWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pager = new ViewPager(context);
        // a fragment pager adapter needs its pager to have an id
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setBannerData(List<CommonOperateModel> banners, FragmentManager fragmentManager) {
        // Stopped first, so a timer from the previous data cannot fire against the new adapter.
        stopAutoScroll();
        if (banners == null || banners.isEmpty()) {
            pager.setAdapter(null);
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        pager.setAdapter(new BannerPagerAdapter(getContext(), banners, fragmentManager));
        // Scrolling restarts on every new data set, even if it had been stopped before.
        startAutoScroll();
    }

    public void startAutoScroll() {
        if (autoScrolling) {
            return;
        }
        autoScrolling = true;
        handler.postDelayed(scrollTask, SCROLL_INTERVAL);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}

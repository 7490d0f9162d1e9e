/*
 * ViewPager subclass that lets callers register its own three-method listener instead of
 * ViewPager's OnPageChangeListener. Each ViewPager callback is forwarded unchanged to that
 * listener. Apart from this adapter, paging is ViewPager's own.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the recharge tabs, with a page-change listener of its own.
 */
public class NoCacheViewPager extends ViewPager {

    public interface PageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);
    }

    public NoCacheViewPager(Context context) {
        super(context);
    }

    public NoCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a listener rather than replacing one: each call registers another wrapper, so after two
     * calls both listeners hear every event. The listener must not be null, because the wrapper
     * dereferences it on every callback.
     */
    public void setOnPageChangeListener(final PageChangeListener listener) {
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }
}

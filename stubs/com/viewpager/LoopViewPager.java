/*
 * Stand-in for an outside looping-pager widget that no registry serves: only what the app calls.
 */
package com.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager the dot rows of com.my.view.point follow: a ViewPager whose page-change callbacks are
 * {@link LoopViewPager.OnPageChangeListener} (the ViewPager one) and whose adapter count is the
 * number of dots; callers map positions past the last page back onto the dots themselves.
 */
public class LoopViewPager extends ViewPager {

    /**
     * Plain ViewPager: paging stops at the ends instead of looping round.
     */
    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

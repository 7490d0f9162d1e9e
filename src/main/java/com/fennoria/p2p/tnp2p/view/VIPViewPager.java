/*
 * A ViewPager whose finger swiping can be switched off with setScanScroll(false); swiping is on by
 * default. Paging from code is unaffected, since only the two touch handlers check the flag.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止ViewPager的滑动
 */

public class VIPViewPager extends ViewPager {

    public VIPViewPager(Context context) {
        super(context);
    }

    public VIPViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean scanScrollEnabled = true;

    public void setScanScroll(boolean scanScrollEnabled) {
        this.scanScrollEnabled = scanScrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of short-circuiting, the ViewPager's own handling does not run while swiping is
        // disabled, and returning false lets child views keep the touch.
        return scanScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScrollEnabled && super.onTouchEvent(ev);
    }


}

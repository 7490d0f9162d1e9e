/*
 * A ListView that lets a gesture detector decide whether to take touch events from its rows: every
 * event reaching onInterceptTouchEvent still goes through ListView's own handling, but the answer
 * comes from the detector, which is true only for a scroll whose vertical step is at least its
 * horizontal step, so mostly horizontal drags stay with the rows.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Every constructor creates the gesture detector that decides whether touch events are
 * intercepted.
 */
public class HorizontalGestureListView extends ListView {

    private GestureDetector gestureDetector;
    View.OnTouchListener touchListener;

    public HorizontalGestureListView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
    }

    public HorizontalGestureListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
        // Only the attribute-set constructor turns off fading edges.
        setFadingEdgeLength(0);
    }

    public HorizontalGestureListView(Context context, AttributeSet ats, int defStyle) {
        super(context, ats, defStyle);
        gestureDetector = new GestureDetector(new ScrollGestureListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The superclass result is ignored; only the detector decides interception.
        super.onInterceptTouchEvent(e);
        return gestureDetector.onTouchEvent(e);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Ties count as vertical: a step of 8 px in x and 8 px in y returns true, so the list
         * takes the gesture.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Intercept only mostly vertical scrolls
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }
    }

}

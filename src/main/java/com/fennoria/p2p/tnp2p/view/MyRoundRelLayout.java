/*
 * Relative layout that measures itself as a square whose side is 60% of the offered width,
 * ignoring the height it is given.
 */
package com.fennoria.p2p.tnp2p.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MyRoundRelLayout extends RelativeLayout {
    public MyRoundRelLayout(Context context) {
        super(context);
    }

    public MyRoundRelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRoundRelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public MyRoundRelLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽高都取给定宽度的60%
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // Example: a width size of 1080 gives 648 × 648, and the cast truncates, so 1001 gives
        // 600. EXACTLY makes children see a fixed size.
        int newSpec = MeasureSpec.makeMeasureSpec((int) (specSize * 0.6), MeasureSpec.EXACTLY);
        super.onMeasure(newSpec, newSpec);
    }
}

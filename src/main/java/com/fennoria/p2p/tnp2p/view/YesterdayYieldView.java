/*
 * Plain View with the four standard constructors that adds no state or drawing of its own.
 */
package com.fennoria.p2p.tnp2p.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

public class YesterdayYieldView extends View {
    public YesterdayYieldView(Context context) {
        super(context);
    }

    public YesterdayYieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YesterdayYieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public YesterdayYieldView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Only delegates to View.onDraw, so nothing is painted beyond what View itself draws, such as
     * its background.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}

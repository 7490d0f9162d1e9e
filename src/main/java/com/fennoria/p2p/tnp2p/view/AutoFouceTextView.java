/*
 * Text view that sets itself selected, the state TextView uses to run a marquee when ellipsize is
 * marquee, so the text can scroll without holding input focus.
 */
package com.fennoria.p2p.tnp2p.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带有了选中状态的auto focus文本，获取手机焦点后，自动滚动
 */
public class AutoFouceTextView extends TextView {
    public AutoFouceTextView(Context context) {
        super(context);
        enableMarquee();
    }

    public AutoFouceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enableMarquee();
    }

    public AutoFouceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        enableMarquee();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoFouceTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        enableMarquee();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Selection is re-applied only when the window loses focus; gaining focus leaves the state
        // as it is.
        if (!hasWindowFocus) {
            setSelected(true);
        }
    }

    /**
     * Called from every constructor so the view starts selected however it is built.
     */
    private void enableMarquee() {
        setSelected(true);
    }
}

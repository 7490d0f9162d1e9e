/*
 * Shows text on one line that scrolls as a marquee without end. It claims focus at all times and
 * re-selects itself, so scrolling continues even when the view or its window lacks focus.
 */
package com.fennoria.p2p.tnp2p.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class AutoFouceMarqueeTextView extends AppCompatTextView {

    public AutoFouceMarqueeTextView(Context context) {
        super(context);
        initMarquee();
    }

    public AutoFouceMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMarquee();
    }

    public AutoFouceMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMarquee();
    }

    /**
     * After window focus is lost the view is selected again, so the marquee keeps running.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            setSelected(true);
        }
    }

    /**
     * TextView only animates a marquee for a focused or selected view, so reporting focus at all
     * times keeps the text moving.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    private void initMarquee() {
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 makes the marquee repeat indefinitely.
        setMarqueeRepeatLimit(-1);
        setSingleLine(true);
        setSelected(true);
    }
}

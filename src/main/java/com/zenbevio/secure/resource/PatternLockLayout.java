/*
 * Builds the gesture page in code, top to bottom: a 48dp indicator, a title with no text of its
 * own, a 280dp square pattern pad and a hidden clickable link. Each child gets a ViewIds id so the
 * owner of the page can find it, set the title text and show the link when needed. All sizes go
 * through dip2px, so they scale with screen density.
 */
package com.zenbevio.secure.resource;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.d.ColorConfig;
import com.zenbevio.secure.d.ViewIds;
import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.LockIndicator;
import com.zenbevio.secure.widget.LockPatternView;

/**
 * The gesture pattern page: the preview of the first pattern, the prompt, the pad, and the link
 * for a forgotten pattern.
 */
public class PatternLockLayout extends LinearLayout {

    public PatternLockLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.parseColor(ColorConfig.colorWhite));
        // One 24dp value serves as the page padding and, halved, as the vertical padding around
        // the title and the link.
        int padding = PayUtils.dip2px(context, 24.0F);
        setPadding(padding, padding, padding, padding);

        LockIndicator indicator = new LockIndicator(context);
        indicator.setId(ViewIds.lockIndicator);
        int indicatorSize = PayUtils.dip2px(context, 48.0F);
        addView(indicator, new LayoutParams(indicatorSize, indicatorSize));

        TextView title = new TextView(context);
        title.setId(ViewIds.patternTitle);
        title.setTextSize(16.0F);
        title.setTextColor(Color.parseColor(ColorConfig.colorTextDark));
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, padding / 2, 0, padding / 2);
        // -1 and -2 mean full width and a height that wraps the text.
        addView(title, new LayoutParams(-1, -2));

        LockPatternView pad = new LockPatternView(context);
        pad.setId(ViewIds.patternView);
        addView(pad, new LayoutParams(PayUtils.dip2px(context, 280.0F), PayUtils.dip2px(context, 280.0F)));

        TextView action = new TextView(context);
        action.setId(ViewIds.patternAction);
        action.setText("忘记手势密码？");
        action.setTextSize(14.0F);
        action.setTextColor(Color.parseColor(ColorConfig.colorPrimary));
        action.setPadding(0, padding / 2, 0, 0);
        action.setClickable(true);
        // GONE takes no space, so the pad sits right under the title until code that holds
        // ViewIds.patternAction makes the link visible.
        action.setVisibility(View.GONE);
        addView(action, new LayoutParams(-2, -2));
    }
}

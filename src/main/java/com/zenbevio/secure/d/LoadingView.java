/*
 * Builds a vertical loading indicator in code: a progress icon centered horizontally above a
 * single-line white message. The message has no initial text, so callers locate it by
 * loadingMessageViewId and set its text.
 */
package com.zenbevio.secure.d;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.ProgressImageView;

public class LoadingView extends LinearLayout {
    public LoadingView(Context context) {
        super(context);
        this.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        this.setOrientation(LinearLayout.VERTICAL);

        ProgressImageView progressIcon = new ProgressImageView(context);
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        progressLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        progressIcon.setLayoutParams(progressLayoutParams);
        // The icon stacks two drawables looked up by name: one as the background and one as the
        // image on top.
        progressIcon.setBackgroundDrawable(PayUtils.getDrawable(context, "ll_icon_bg_loading"));
        progressIcon.setImageDrawable(PayUtils.getDrawable(context, "ll_icon_loading"));

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        textLayoutParams.setMargins(0, PayUtils.dip2px(context, 6.0F), 0, 0);
        textView.setLayoutParams(textLayoutParams);
        // The message's background is fetched by a numeric id through PayUtils, and the padding at
        // 342 keeps the text 8 dp from each side of it.
        textView.setBackgroundDrawable(PayUtils.getDrawableById(context, 300113));
        textView.setPadding(PayUtils.dip2px(context, 8.0F), 0, PayUtils.dip2px(context, 8.0F), 0);
        // Single-line mode keeps a long message from growing the view vertically.
        textView.setSingleLine();
        textView.setTextColor(Color.parseColor("#FFFFFFFF"));
        textView.setTextSize(14.0F);
        textView.setId(ViewIds.loadingMessageViewId);

        // The order of the addView calls gives the vertical order, icon first and message below.
        this.addView(progressIcon);
        this.addView(textView);
    }
}

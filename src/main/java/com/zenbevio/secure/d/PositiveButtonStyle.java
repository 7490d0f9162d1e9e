package com.zenbevio.secure.d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;

import com.zenbevio.secure.util.PayUtils;

/**
 * The confirming button of the SDK's dialogs: white text on the primary colour.
 */
public class PositiveButtonStyle extends Button {

    public PositiveButtonStyle(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(ColorConfig.colorPrimary));
        background.setCornerRadius(PayUtils.dip2px(context, 4.0F));
        setBackgroundDrawable(background);
        setTextColor(Color.parseColor(ColorConfig.colorWhite));
        setTextSize(16.0F);
        setGravity(Gravity.CENTER);
        setMinHeight(PayUtils.dip2px(context, 44.0F));
    }
}

package com.zenbevio.secure.d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.Button;

import com.zenbevio.secure.util.PayUtils;

/**
 * The cancelling button of the SDK's dialogs: dark text on light grey.
 */
public class NegativeButtonStyle extends Button {

    public NegativeButtonStyle(Context context) {
        super(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(ColorConfig.colorBackgroundGray));
        background.setStroke(1, Color.parseColor(ColorConfig.colorDivider));
        background.setCornerRadius(PayUtils.dip2px(context, 4.0F));
        setBackgroundDrawable(background);
        setTextColor(Color.parseColor(ColorConfig.colorTextDark));
        setTextSize(16.0F);
        setGravity(Gravity.CENTER);
        setMinHeight(PayUtils.dip2px(context, 44.0F));
    }
}

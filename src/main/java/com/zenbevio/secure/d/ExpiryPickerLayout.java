package com.zenbevio.secure.d;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.PayUtils;

/**
 * The expiry picker: a month row and a year row, each with step arrows either side.
 */
public class ExpiryPickerLayout extends LinearLayout {

    public ExpiryPickerLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = PayUtils.dip2px(context, 12.0F);
        setPadding(padding, padding, padding, padding);
        addView(row(context, ViewIds.monthPrev, ViewIds.monthText, ViewIds.monthNext, "月"));
        addView(row(context, ViewIds.yearPrev, ViewIds.yearText, ViewIds.yearNext, "年"));
    }

    private static LinearLayout row(Context context, int prevId, int textId, int nextId, String unit) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.addView(arrow(context, prevId, "‹"));
        TextView value = new TextView(context);
        value.setId(textId);
        value.setGravity(Gravity.CENTER);
        value.setTextSize(20.0F);
        value.setTextColor(Color.parseColor(ColorConfig.colorTextDark));
        row.addView(value, new LayoutParams(PayUtils.dip2px(context, 80.0F), -2));
        TextView label = new TextView(context);
        label.setText(unit);
        label.setTextColor(Color.parseColor(ColorConfig.colorTextGray));
        row.addView(label);
        row.addView(arrow(context, nextId, "›"));
        return row;
    }

    private static TextView arrow(Context context, int id, String text) {
        TextView arrow = new TextView(context);
        arrow.setId(id);
        arrow.setText(text);
        arrow.setTextSize(28.0F);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextColor(Color.parseColor(ColorConfig.colorPrimary));
        arrow.setClickable(true);
        arrow.setLayoutParams(new LayoutParams(PayUtils.dip2px(context, 48.0F), PayUtils.dip2px(context, 48.0F)));
        return arrow;
    }
}

/*
 * Builds a fixed-height list row in code that shows a bank name, a card tail number next to it and
 * a state label at the right edge. Each child gets an id from ViewIds, so callers can find it and
 * replace its initial text.
 */
package com.zenbevio.secure.d;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.PayUtils;

public class BankCardItemView extends RelativeLayout {
    public BankCardItemView(Context context) {
        super(context);

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. AbsListView.LayoutParams fits the row to a
        // list, and its height is fixed at 60 dp converted to pixels.
        this.setLayoutParams(new AbsListView.LayoutParams(-1, PayUtils.dip2px(context, 60.0F)));
        this.setBackgroundColor(Color.parseColor("#eff1f3"));
        this.setGravity(Gravity.CENTER_VERTICAL);

        TextView titleTextView = new TextView(context);
        LayoutParams titleLayoutParams = new LayoutParams(-2, -2);

        titleLayoutParams.setMargins(PayUtils.dip2px(context, 22.0F), 0, 0, 0);
        titleTextView.setLayoutParams(titleLayoutParams);

        // PayUtils.createColorStateList is given six colors; only the last one differs, so the
        // title's color depends on the view state that slot maps to.
        ColorStateList bankCardTextColor = PayUtils.createColorStateList(Color.parseColor("#999999"), Color.parseColor("#999999"),
                Color.parseColor("#999999"), Color.parseColor("#999999"), Color.parseColor("#999999"), Color.parseColor("#333333"));

        titleTextView.setTextColor(bankCardTextColor);
        titleTextView.setTextSize(18.0F);
        titleTextView.setText("人民银行");
        // This id must be set because the tail number's RIGHT_OF rule at 271 refers to it. Without
        // it, the tail number would fall back to the row's left edge.
        titleTextView.setId(ViewIds.bankNameViewId);
        this.addView(titleTextView);

        TextView numberTextView = new TextView(context);
        LayoutParams numberLayoutParams = new LayoutParams(-2, -2);
        numberLayoutParams.setMargins(PayUtils.dip2px(context, 10.0F), 0, 0, 0);
        // Places the tail number after the bank name.
        numberLayoutParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.bankNameViewId);
        numberTextView.setLayoutParams(numberLayoutParams);
        numberTextView.setTextColor(Color.parseColor("#999999"));
        numberTextView.setTextSize(16.0F);
        numberTextView.setText("尾号1234");
        numberTextView.setId(ViewIds.cardTailViewId);
        this.addView(numberTextView);

        TextView stateTextView = new TextView(context);
        LayoutParams stateLayoutParams = new LayoutParams(-2, -2);
        // The state label is anchored to the row's right edge, with an 8 dp gap, whatever the
        // lengths of the other two texts.
        stateLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        stateLayoutParams.setMargins(0, 0, PayUtils.dip2px(context, 8.0F), 0);
        stateTextView.setLayoutParams(stateLayoutParams);
        stateTextView.setTextColor(Color.parseColor("#ff0000"));
        stateTextView.setTextSize(16.0F);
        stateTextView.setId(ViewIds.maintenanceStateViewId);
        stateTextView.setText("维护中");
        this.addView(stateTextView);
    }
}

package com.zenbevio.secure.d;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.PayUtils;

/**
 * Body of the pay dialog: the goods and amount, and the chosen card, a row that opens the card
 * list.
 */
public class PayInfoLayout extends LinearLayout {

    public PayInfoLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = PayUtils.dip2px(context, 12.0F);
        setPadding(padding, padding, padding, padding);

        TextView goods = new TextView(context);
        goods.setId(ViewIds.goodsInfoText);
        goods.setTextSize(16.0F);
        goods.setTextColor(Color.parseColor(ColorConfig.colorTextDark));
        addView(goods, new LayoutParams(-1, -2));

        LinearLayout cardRow = new LinearLayout(context);
        cardRow.setId(ViewIds.cardListButton);
        cardRow.setOrientation(HORIZONTAL);
        cardRow.setGravity(Gravity.CENTER_VERTICAL);
        cardRow.setClickable(true);
        cardRow.setMinimumHeight(PayUtils.dip2px(context, 48.0F));
        TextView card = new TextView(context);
        card.setId(ViewIds.cardText);
        card.setTextSize(16.0F);
        card.setTextColor(Color.parseColor(ColorConfig.colorTextDark));
        cardRow.addView(card, new LayoutParams(0, -2, 1.0F));
        TextView arrow = new TextView(context);
        arrow.setText("›");
        arrow.setTextSize(22.0F);
        arrow.setTextColor(Color.parseColor(ColorConfig.colorTextGray));
        cardRow.addView(arrow);
        addView(cardRow, new LayoutParams(-1, -2));
    }
}

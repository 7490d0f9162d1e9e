/*
 * Builds the bound-card page in code: a vertical layout on the light background colour holding one
 * ListView, which the page's owner finds by the id ViewIds.cardList.
 */
package com.zenbevio.secure.resource;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbevio.secure.d.ColorConfig;
import com.zenbevio.secure.d.ViewIds;

/**
 * The page listing the user's bound cards.
 */
public class CardListLayout extends LinearLayout {

    public CardListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor(ColorConfig.colorBackgroundLight));
        ListView list = new ListView(context);
        list.setId(ViewIds.cardList);
        // Both -1 values are MATCH_PARENT, so the list fills the whole page.
        addView(list, new LayoutParams(-1, -1));
    }
}

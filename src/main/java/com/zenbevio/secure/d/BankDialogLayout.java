package com.zenbevio.secure.d;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenbevio.secure.util.PayUtils;

/**
 * The card picker sheet: the user's cards at the bottom, a dimmed area above that closes it.
 */
public class BankDialogLayout extends LinearLayout {

    public BankDialogLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);

        View dismissArea = new View(context);
        dismissArea.setId(ViewIds.dismissArea);
        addView(dismissArea, new LayoutParams(-1, 0, 1.0F));

        ListView list = new ListView(context);
        list.setId(ViewIds.bankSelectList);
        list.setBackgroundColor(Color.parseColor(ColorConfig.colorWhite));
        addView(list, new LayoutParams(-1, PayUtils.dip2px(context, 300.0F)));
    }
}

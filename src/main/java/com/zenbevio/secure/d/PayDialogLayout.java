package com.zenbevio.secure.d;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/**
 * Body of the card pay dialog: the pay info, the SMS code row and the "code sent" hint.
 */
public class PayDialogLayout extends PayInfoLayout {

    public PayDialogLayout(Context context) {
        super(context);
        addView(SmsDialogLayout.smsRow(context), new LayoutParams(-1, -2));
        TextView hint = new TextView(context);
        hint.setId(ViewIds.phoneText);
        hint.setTextSize(13.0F);
        hint.setTextColor(Color.parseColor(ColorConfig.colorTextHint));
        hint.setVisibility(View.INVISIBLE);
        addView(hint, new LayoutParams(-1, -2));
    }
}

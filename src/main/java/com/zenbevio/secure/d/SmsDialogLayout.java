package com.zenbevio.secure.d;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.util.PayUtils;
import com.zenbevio.secure.widget.InputSmsEditText;

/**
 * Body of the SMS dialog: where the code goes, the code input and its send button.
 */
public class SmsDialogLayout extends LinearLayout {

    public SmsDialogLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = PayUtils.dip2px(context, 12.0F);
        setPadding(padding, padding, padding, padding);
        TextView phone = new TextView(context);
        phone.setId(ViewIds.phoneText);
        phone.setTextSize(14.0F);
        phone.setTextColor(Color.parseColor(ColorConfig.colorTextGray));
        addView(phone, new LayoutParams(-1, -2));
        addView(smsRow(context), new LayoutParams(-1, -2));
    }

    static LinearLayout smsRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        InputSmsEditText input = new InputSmsEditText(context);
        input.setId(ViewIds.smsCodeInput);
        row.addView(input, new LayoutParams(0, -2, 1.0F));
        Button send = new PositiveButtonStyle(context);
        send.setId(ViewIds.sendButton);
        send.setText("获取");
        row.addView(send, new LayoutParams(PayUtils.dip2px(context, 96.0F), -2));
        return row;
    }
}

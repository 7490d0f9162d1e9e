/*
 * A dialog without a title bar, built in code: a fixed centred message and, beneath it, a single
 * centred text button. The button calls cancel() rather than dismiss(), so the OnCancelListener
 * given to the constructor runs both for the button and for back or outside taps when cancelable
 * is true. That listener is therefore the one place where the caller reacts.
 */
package com.fennoria.p2p.tnp2p.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shown when loading keeps failing: tells the user to try again later. Its button cancels the dialog,
 * so the cancel listener given decides what happens next.
 */
public class RetryDialog extends Dialog {

    public RetryDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, used around the whole layout and between the message and the button.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 0, 0, padding);
        message.setText("网络连接失败，请稍后再试");
        root.addView(message);
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText("确定");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        root.addView(button);
        setContentView(root);
    }
}

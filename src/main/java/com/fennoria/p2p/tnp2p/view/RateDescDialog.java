/*
 * Builds its whole layout in the constructor: a white, padded column with the description TextView
 * and a centered text button that dismisses the dialog. setContent can be called any time after
 * construction and replaces the text.
 */
package com.fennoria.p2p.tnp2p.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Explains a product's rate: the description text and a button that closes the dialog.
 */
public class RateDescDialog extends Dialog {

    private final TextView contentView;

    public RateDescDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Called before setContentView, because Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(0xFFFFFFFF);
        contentView = new TextView(context);
        // 16dp of bottom padding separates the text from the close button.
        contentView.setPadding(0, 0, 0, padding);
        root.addView(contentView);
        TextView closeButton = new TextView(context);
        closeButton.setText("我知道了");
        closeButton.setGravity(android.view.Gravity.CENTER);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(closeButton);
        setContentView(root);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }
}

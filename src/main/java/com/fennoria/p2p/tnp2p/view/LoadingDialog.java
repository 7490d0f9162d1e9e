/*
 * Builds its layout in code when the dialog is first created: a padded vertical column holding a
 * ProgressBar above a centered TextView. The message can be set before or after creation.
 * setMessage stores it and calls showMessage, and showMessage applies it only once the view
 * exists, so onCreate replays any text that was set earlier.
 */
package com.fennoria.p2p.tnp2p.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal "please wait" dialog: a spinning progress indicator and an optional message under it.
 */
public class LoadingDialog extends Dialog {

    /**
     * Null until onCreate runs. showMessage checks it, so setMessage also works on a dialog that
     * has not been shown yet.
     */
    private TextView messageView;
    private CharSequence message;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 16dp converted to pixels, e.g. 32 px at density 2.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(getContext()));
        messageView = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER);
        content.addView(messageView);
        setContentView(content);
        showMessage();
    }

    /**
     * Sets the text shown under the indicator (none when empty); returns this dialog for chaining.
     */
    public LoadingDialog setMessage(CharSequence message) {
        this.message = message;
        showMessage();
        return this;
    }

    private void showMessage() {
        if (messageView != null) {
            messageView.setText(message);
            // A null or empty message removes the text view from the layout, leaving only the
            // spinner centered.
            messageView.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
}

/*
 * Builds the app's message dialog entirely in code, stacking an optional picture, an optional
 * title, the message and a row of buttons. The builder keeps every setting final, and create lays
 * out a fresh dialog from them on each call. newButton wires each button either to its listener or
 * to a plain dismiss.
 */
package com.fennoria.p2p.tnp2p.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Message dialog of the app: optional picture, optional title, the message and one or two buttons.
 * Built by {@link MessageDialogBuilder}.
 */
public class DialogBuilder extends Dialog {

    /**
     * Removes the title bar before create sets the content view.
     */
    private DialogBuilder(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Every value comes through the constructor, so one builder always produces the same layout.
     */
    public static class MessageDialogBuilder {
        private final Context context;
        private final CharSequence message;
        private final CharSequence title;
        private final Bitmap image;
        private final int messageColorRes;
        private final CharSequence positiveText;
        private final DialogInterface.OnClickListener positiveListener;
        private final CharSequence negativeText;
        private final DialogInterface.OnClickListener negativeListener;

        /**
         * @param title           null or empty for none
         * @param image           picture above the title, null for none
         * @param messageColorRes colour resource of the message, 0 for the default
         * @param negativeText    null for a single button
         * @param positiveListener / negativeListener null: the button only closes the dialog
         */
        public MessageDialogBuilder(Context context, CharSequence message, CharSequence title, Bitmap image,
                                    int messageColorRes, CharSequence positiveText,
                                    DialogInterface.OnClickListener positiveListener,
                                    CharSequence negativeText, DialogInterface.OnClickListener negativeListener) {
            this.context = context;
            this.message = message;
            this.title = title;
            this.image = image;
            this.messageColorRes = messageColorRes;
            this.positiveText = positiveText;
            this.positiveListener = positiveListener;
            this.negativeText = negativeText;
            this.negativeListener = negativeListener;
        }

        public DialogBuilder create() {
            final DialogBuilder dialog = new DialogBuilder(context);
            // 16 dp converted to pixels; at density 2 this gives 32 px around the content and
            // above and below the message.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setPadding(padding, padding, padding, padding);
            if (image != null) {
                ImageView imageView = new ImageView(context);
                imageView.setImageBitmap(image);
                // The picture fills the dialog width and takes the height its bitmap gives.
                content.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            // A null or empty title adds no view.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setGravity(Gravity.CENTER);
                titleView.setText(title);
                content.addView(titleView);
            }
            TextView messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, padding, 0, padding);
            messageView.setText(message);
            // ContextCompat resolves the colour resource for the current theme; 0 keeps the
            // TextView default.
            if (messageColorRes != 0) {
                messageView.setTextColor(ContextCompat.getColor(context, messageColorRes));
            }
            content.addView(messageView);
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Only null leaves a single button; an empty negativeText still adds a blank second
            // button. The negative button is added first, so it sits on the left.
            if (negativeText != null) {
                // Width 0 with weight 1 splits the row equally between the two buttons, or gives
                // the single button the full width.
                buttons.addView(newButton(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE),
                        new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }
            // The positive button is always added, even when positiveText is null.
            buttons.addView(newButton(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE),
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            content.addView(buttons);
            dialog.setContentView(content);
            return dialog;
        }

        private TextView newButton(final DialogBuilder dialog, CharSequence text,
                                   final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open; the listener has to dismiss it
                    // itself. Without one, a click only dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}

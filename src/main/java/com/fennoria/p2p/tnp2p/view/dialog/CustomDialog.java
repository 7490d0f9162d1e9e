/*
 * Wraps a plain Dialog without a title bar around a view tree built in code: a centred title, a
 * frame that holds the message, and a row of two equal-width buttons. All of these start GONE, and
 * each setter fills one view and shows it, so the dialog shows only the parts the caller set.
 * Builder instead uses the caller's view as the whole content and routes clicks on chosen child
 * views to DialogInterface listeners. Dialogs from Builder come through the private constructor,
 * which creates none of the views, so only setCancelable, show and dismiss apply to them.
 */
package com.fennoria.p2p.tnp2p.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's confirmation dialog: a title, a message (or any content view) and a cancel and a
 * confirm button, each shown once it is given. The setters return the dialog for chaining.
 * {@link Builder} makes one around a whole custom layout instead, wiring views of that layout as its
 * buttons.
 */
public class CustomDialog {

    /**
     * Every public action ends up on this dialog; the TextView fields only describe its content.
     */
    private final Dialog dialog;
    private TextView titleView;
    private TextView messageView;
    private FrameLayout contentFrame;
    private TextView negativeButton;
    private TextView positiveButton;

    public CustomDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp converted to pixels; at a density of 2.0 this is 32 px, and the cast drops any
        // fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        contentFrame = new FrameLayout(context);
        // Vertical padding only, separating the message or content view from the title and the
        // buttons.
        contentFrame.setPadding(0, padding, 0, padding);
        messageView = new TextView(context);
        messageView.setVisibility(View.GONE);
        contentFrame.addView(messageView);
        root.addView(contentFrame);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = newButton(context, buttons);
        positiveButton = newButton(context, buttons);
        root.addView(buttons);
        dialog.setContentView(root);
    }

    /**
     * Used only by Builder.create, so the view fields stay null on such a dialog.
     */
    private CustomDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    private static TextView newButton(Context context, LinearLayout parent) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setVisibility(View.GONE);
        // Width 0 with weight 1 gives each visible button half the row, and a lone visible button
        // the whole row, since a GONE child takes no share of the weight.
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public CustomDialog setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the view again, so setTitle("") removes a title set earlier.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CustomDialog setTitle(int titleRes) {
        return setTitle(dialog.getContext().getText(titleRes));
    }

    public CustomDialog setMessage(CharSequence message) {
        messageView.setText(message);
        // Unlike setTitle, the message is always shown, even when the text is empty.
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setMessageRes(int messageRes) {
        return setMessage(dialog.getContext().getText(messageRes));
    }

    public CustomDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    /**
     * Takes a colour resource id, not a colour value; it is resolved against the dialog's context.
     */
    public CustomDialog setMessageColor(int colorRes) {
        messageView.setTextColor(ContextCompat.getColor(dialog.getContext(), colorRes));
        return this;
    }

    /**
     * Shows the view in place of the message.
     */
    public CustomDialog setContentView(View view) {
        // This also detaches the message view, so a later setMessage changes a view that is no
        // longer on screen.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
        return this;
    }

    public CustomDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        setButton(negativeButton, text, listener);
        return this;
    }

    public CustomDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        return setNegativeButton(dialog.getContext().getText(textRes), listener);
    }

    public CustomDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        setButton(positiveButton, text, listener);
        return this;
    }

    public CustomDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        return setPositiveButton(dialog.getContext().getText(textRes), listener);
    }

    private static void setButton(TextView button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        // The click only runs the caller's listener and never closes the dialog; the listener has
        // to call dismiss() itself.
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    public CustomDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Makes a dialog of a whole layout; the button ids given are views of that layout, whose clicks
     * go to the listeners with the dialog and DialogInterface.BUTTON_NEGATIVE / BUTTON_POSITIVE /
     * BUTTON_NEUTRAL (setButton).
     */
    public static class Builder {
        private final Context context;
        private final View contentView;
        /**
         * Both arrays are keyed by the same view id; registering an id again replaces its listener
         * and its button kind.
         */
        private final SparseArray<DialogInterface.OnClickListener> listeners = new SparseArray<>();
        private final SparseArray<Integer> which = new SparseArray<>();

        public Builder(Context context, View contentView) {
            this.context = context;
            this.contentView = contentView;
        }

        public Builder setButton(int viewId, DialogInterface.OnClickListener listener) {
            return add(viewId, listener, DialogInterface.BUTTON_NEUTRAL);
        }

        public Builder setNegativeButton(int viewId, DialogInterface.OnClickListener listener) {
            return add(viewId, listener, DialogInterface.BUTTON_NEGATIVE);
        }

        public Builder setPositiveButton(int viewId, DialogInterface.OnClickListener listener) {
            return add(viewId, listener, DialogInterface.BUTTON_POSITIVE);
        }

        private Builder add(int viewId, DialogInterface.OnClickListener listener, int button) {
            listeners.put(viewId, listener);
            which.put(viewId, button);
            return this;
        }

        /**
         * Each call makes a new Dialog around the same contentView, which can sit in only one
         * window at a time.
         */
        public CustomDialog create() {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            for (int i = 0; i < listeners.size(); i++) {
                final int viewId = listeners.keyAt(i);
                final DialogInterface.OnClickListener listener = listeners.valueAt(i);
                // Always present, because add writes both arrays for every id.
                final int button = which.get(viewId);
                View view = contentView.findViewById(viewId);
                // An id that is not in the layout, or one registered with a null listener, is
                // skipped without error.
                if (view != null && listener != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener gets the Dialog itself and the BUTTON_ constant chosen
                            // at registration; the dialog stays open unless the listener closes
                            // it.
                            listener.onClick(dialog, button);
                        }
                    });
                }
            }
            return new CustomDialog(dialog);
        }
    }
}

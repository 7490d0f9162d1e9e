/*
 * Builds the whole panel once, in the constructor, and keeps it detached until open adds the
 * overlay to the host frame. close removes it again, and isOpen only checks whether the overlay
 * has a parent. The caller supplies the password field through setContentView and bindEditText,
 * and the keypad listener edits that field directly. Title, pay info, extra button and keypad
 * visibility are set independently, and they persist across open and close because the same views
 * are reused.
 */
package com.fennoria.p2p.tnp2p.view;

import android.app.Activity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

/**
 * Payment password panel laid over the activity's content frame (not a window of its own): a title
 * with a close button, what is being paid (title or amount and extra text), the caller's password
 * input, an optional extra action and the app's digit keypad, which types into the bound EditText.
 */
public class PayPasswordDialog {

    /**
     * Frame that open adds the overlay to; with a null host, open does nothing.
     */
    private final FrameLayout host;
    private final FrameLayout overlay;
    private final TextView titleView;
    private final TextView payInfoView;
    private final FrameLayout contentFrame;
    private final TextView extraButton;
    private final SecurityKeyboardView keypad;
    /**
     * Null until bindEditText is called; key presses are ignored while it is null.
     */
    private EditText boundEditText;

    public PayPasswordDialog(Activity activity, FrameLayout host) {
        this.host = host;
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x80000000);
        // taps outside the panel do not reach the screen below
        overlay.setClickable(true);

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xFFFFFFFF);
        panel.setClickable(true);

        LinearLayout titleRow = new LinearLayout(activity);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        titleRow.setPadding(padding, padding, padding, padding);
        TextView closeButton = new TextView(activity);
        closeButton.setText("×");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        titleRow.addView(closeButton);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleRow.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        panel.addView(titleRow);

        payInfoView = new TextView(activity);
        payInfoView.setGravity(Gravity.CENTER);
        payInfoView.setVisibility(View.GONE);
        panel.addView(payInfoView);

        contentFrame = new FrameLayout(activity);
        contentFrame.setPadding(padding, padding, padding, padding);
        panel.addView(contentFrame);

        extraButton = new TextView(activity);
        extraButton.setGravity(Gravity.END);
        extraButton.setPadding(padding, 0, padding, padding);
        extraButton.setVisibility(View.GONE);
        panel.addView(extraButton);

        keypad = new SecurityKeyboardView(activity);
        // Starts hidden and appears only after showKeypad; nothing here hides it again.
        keypad.setVisibility(View.GONE);
        keypad.setOnKeyPressedListener(new SecurityKeyboardView.OnKeyPressedListener() {
            @Override
            public void onDigitPressed(int digit) {
                if (boundEditText != null) {
                    // append always adds at the end of the text, whatever the cursor position, so
                    // digits fill the field left to right.
                    boundEditText.append(String.valueOf(digit));
                }
            }

            @Override
            public void onDelete() {
                if (boundEditText != null) {
                    Editable text = boundEditText.getText();
                    // Delete on an empty field does nothing; otherwise the last character goes,
                    // e.g. "123" becomes "12".
                    if (text.length() > 0) {
                        text.delete(text.length() - 1, text.length());
                    }
                }
            }

            @Override
            public void onOtherKeyPressed() {
            }

            @Override
            public void onFinish() {
            }
        });
        panel.addView(keypad);

        // The panel spans the overlay's width at its natural height and sits at the bottom.
        overlay.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setContentView(View view) {
        // Holds one content view at a time; the previous one is removed first.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    /**
     * The keypad types into this field.
     */
    public void bindEditText(EditText editText) {
        boundEditText = editText;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setExtraButton(CharSequence text, View.OnClickListener listener) {
        extraButton.setText(text);
        extraButton.setOnClickListener(listener);
        extraButton.setVisibility(View.VISIBLE);
    }

    /**
     * What is being paid: the given title if any, else the amount and the extra text. A negative pay
     * type (none chosen) shows nothing.
     */
    public void setPayInfo(int payType, double amount, String payExtra, SpannableString title) {
        // Returning early keeps the old text but hides it.
        if (payType < 0) {
            payInfoView.setVisibility(View.GONE);
            return;
        }
        CharSequence info;
        if (title != null) {
            info = title;
        } else {
            // Without a title, the text is ¥ plus the formatted amount, with payExtra on a second
            // line when it is not empty, e.g. a payExtra of "x" appends a newline and "x".
            info = "¥" + AppFormatUtils.formatNumber(amount) + (TextUtils.isEmpty(payExtra) ? "" : "\n" + payExtra);
        }
        payInfoView.setText(info);
        payInfoView.setVisibility(View.VISIBLE);
    }

    public void open() {
        // The parent check makes repeated open calls harmless: the overlay is added only once.
        if (overlay.getParent() == null && host != null) {
            host.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void showKeypad() {
        keypad.setVisibility(View.VISIBLE);
    }

    public void close() {
        // Removes the overlay from whichever parent holds it, which is a FrameLayout because host
        // is one; closing twice does nothing.
        if (overlay.getParent() != null) {
            ((FrameLayout) overlay.getParent()).removeView(overlay);
        }
    }

    public boolean isOpen() {
        return overlay.getParent() != null;
    }
}

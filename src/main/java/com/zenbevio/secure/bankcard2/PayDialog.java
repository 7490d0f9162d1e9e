/*
 * Builds the whole dialog in the constructor as one vertical column: a title bar with an optional
 * logo, title and action icon, then a one-pixel divider, a padded body frame and a button row.
 * Setters change parts of that column afterwards. setBodyView replaces the body, addButton appends
 * equal-width buttons, and setConfirmText relabels the most recently added button. The button row
 * stays hidden until showButtons, so a caller that adds buttons must also call it.
 */
package com.zenbevio.secure.bankcard2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbevio.secure.d.ColorConfig;
import com.zenbevio.secure.util.PayUtils;

/**
 * The SDK's dialog: a title bar (logo, title, an action icon), a body (a message or a view) and a
 * row of buttons, shown once showButtons() is called.
 */
public class PayDialog extends Dialog {

    private final Context context;
    private final ImageView iconView;
    private final TextView titleView;
    private final ImageView actionView;
    private final FrameLayout body;
    private final LinearLayout buttonRow;
    /**
     * The button from the latest addButton call; setConfirmText does nothing while this is null.
     */
    private Button lastButton;

    public PayDialog(Context context) {
        super(context);
        this.context = context;
        // Must come before setContentView, as Android requires for window features; without the
        // system title, the title bar below is the only header.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the rounded white root show its 6 dp corners.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(ColorConfig.colorWhite));
        background.setCornerRadius(dp(6));
        root.setBackgroundDrawable(background);
        // Keeps the dialog at least 300 dp wide even when the body is short.
        root.setMinimumWidth(dp(300));

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setPadding(dp(12), dp(10), dp(12), dp(10));
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        titleBar.addView(iconView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        titleView = new TextView(context);
        titleView.setTextSize(18.0F);
        titleView.setTextColor(Color.parseColor(ColorConfig.colorTextDark));
        titleView.setPadding(dp(8), 0, dp(8), 0);
        // Width 0 with weight 1 lets the title fill the room between the two 24 dp icons.
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0F));
        actionView = new ImageView(context);
        actionView.setVisibility(View.GONE);
        titleBar.addView(actionView, new LinearLayout.LayoutParams(dp(24), dp(24)));
        root.addView(titleBar, new LinearLayout.LayoutParams(-1, -2));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor(ColorConfig.colorDivider));
        // A height of 1 is in pixels, not dp, so the divider stays one pixel thick on every
        // screen.
        root.addView(line, new LinearLayout.LayoutParams(-1, 1));

        body = new FrameLayout(context);
        body.setPadding(dp(12), dp(12), dp(12), dp(12));
        root.addView(body, new LinearLayout.LayoutParams(-1, -2));

        buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setPadding(dp(12), 0, dp(12), dp(12));
        buttonRow.setVisibility(View.GONE);
        root.addView(buttonRow, new LinearLayout.LayoutParams(-1, -2));

        setContentView(root);
    }

    private int dp(float value) {
        return PayUtils.dip2px(context, value);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * The logo left of the title; null shows none.
     */
    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        // A null icon hides the view, so no empty 24 dp gap stays left of the title.
        iconView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Title mode 0: the title alone, centred, without the logo.
     */
    public void setTitleMode(int mode) {
        // Any other mode left-aligns the title but does not show the logo again; only a later
        // setIcon call does that.
        if (mode == 0) {
            iconView.setVisibility(View.GONE);
            titleView.setGravity(Gravity.CENTER);
        } else {
            titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * An icon right of the title that does the given action when tapped; hidden without an icon.
     */
    public void setActionIcon(Drawable icon, View.OnClickListener listener) {
        actionView.setImageDrawable(icon);
        actionView.setOnClickListener(listener);
        actionView.setVisibility(icon == null ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(16.0F);
        text.setTextColor(Color.parseColor(ColorConfig.colorTextDark));
        setBodyView(text);
    }

    public void setBodyView(View view) {
        // The body holds one view at a time; setMessage also goes through here and replaces any
        // earlier body.
        body.removeAllViews();
        body.addView(view, new FrameLayout.LayoutParams(-1, -2));
    }

    /**
     * Body mode 0: the body view reaches the dialog's edges (lists).
     */
    public void setBodyMode(int mode) {
        if (mode == 0) {
            body.setPadding(0, 0, 0, 0);
        } else {
            // Any mode other than 0 restores the constructor's 12 dp padding.
            body.setPadding(dp(12), dp(12), dp(12), dp(12));
        }
    }

    /**
     * Adds a button with the given look (NegativeButtonStyle, PositiveButtonStyle) to the button row.
     */
    public void addButton(View.OnClickListener listener, String text, Button button) {
        button.setText(text);
        button.setOnClickListener(listener);
        // Every button gets weight 1, so n buttons split the row evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
        // Only buttons after the first get a 12 dp left margin, which puts a gap between
        // neighbours but none at the row's start.
        if (buttonRow.getChildCount() > 0) {
            params.leftMargin = dp(12);
        }
        buttonRow.addView(button, params);
        lastButton = button;
    }

    public void showButtons() {
        buttonRow.setVisibility(View.VISIBLE);
    }

    /**
     * Text of the last button added (the confirming one).
     */
    public void setConfirmText(String text) {
        if (lastButton != null) {
            lastButton.setText(text);
        }
    }
}

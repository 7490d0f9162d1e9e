/*
 * A horizontal row of two equal-width text views. The left one gets its text once, while the
 * attributes are read during inflation; the right one is filled and styled later through the
 * setters. Only the two-argument constructor reads attributes, so a row made in code starts with
 * an empty label.
 */
package com.fennoria.p2p.tnp2p.view.itemviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a form: a label on the left (the layout's android:text), a value on the right.
 */
public class CommonItemView extends LinearLayout {

    private final TextView leftView;
    private final TextView rightView;

    public CommonItemView(Context context) {
        this(context, null);
    }

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftView = new TextView(context);
        rightView = new TextView(context);
        // Aligns the value to the end of its half, so values line up at the row's right edge.
        rightView.setGravity(Gravity.END);
        addView(leftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // the label is the layout's android:text
        if (attrs != null) {
            // A reference such as a string resource yields its nonzero id and is loaded through
            // it; a literal string yields 0 and is read raw below, and a missing attribute leaves
            // the label empty.
            int textResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            if (textResId != 0) {
                leftView.setText(textResId);
            } else {
                leftView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
            }
        }
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setRightText(CharSequence text, int maxLines) {
        // The line limit is set first, so the new text is laid out with it.
        rightView.setMaxLines(maxLines);
        rightView.setText(text);
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }
}

package com.fennoria.p2p.tnp2p.util.sms_input_box;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A six-box input for a verification code: a hidden EditText takes the digits and each box shows
 * one of them. The listener hears whether all six are in after every change.
 */
public class ItemPasswordLayout extends FrameLayout {

    public interface InputCompleteListener {
        void onInputComplete(boolean complete, String text);
    }

    private static final int LENGTH = 6;
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");
    private static final int COLOR_ACTIVE = Color.parseColor("#FF6633");
    private static final int COLOR_ERROR = Color.parseColor("#E53935");

    private final EditText editText;
    private final TextView[] boxes = new TextView[LENGTH];
    private InputCompleteListener inputCompleteListener;
    private boolean error;

    public ItemPasswordLayout(Context context) {
        this(context, null);
    }

    public ItemPasswordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemPasswordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = dp(44);
        int gap = dp(6);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.BLACK);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, size, 1f);
            lp.leftMargin = gap;
            lp.rightMargin = gap;
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setCursorVisible(false);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                error = false;
                refresh();
                if (inputCompleteListener != null) {
                    inputCompleteListener.onInputComplete(s.length() == LENGTH, s.toString());
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.requestFocus();
            }
        });
        refresh();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    private void refresh() {
        String text = editText.getText().toString();
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < text.length() ? String.valueOf(text.charAt(i)) : "");
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(dp(4));
            int color = error ? COLOR_ERROR : (i == text.length() ? COLOR_ACTIVE : COLOR_NORMAL);
            border.setStroke(dp(1), color);
            boxes[i].setBackground(border);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The digits entered so far.
     */
    public String getStrPassword() {
        return editText.getText().toString();
    }

    /**
     * Shows the given digits (at most six), e.g. from a custom number pad.
     */
    public void setContent(String content) {
        String text = content == null ? "" : content;
        if (text.length() > LENGTH) {
            text = text.substring(0, LENGTH);
        }
        editText.setText(text);
        editText.setSelection(text.length());
    }

    /**
     * Marks the code as wrong: the boxes are cleared and drawn in the error colour until the next
     * digit is typed.
     */
    public void setStatus() {
        editText.setText("");
        error = true;
        refresh();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }
}

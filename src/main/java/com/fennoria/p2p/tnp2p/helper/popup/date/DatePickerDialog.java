/*
 * Builds its whole layout in code: a confirm text above a row of three equal NumberPicker wheels
 * in a full-width popup. The year wheel runs from 1900 to the current year, and a change of year
 * or month resets the day wheel's maximum to that month's length. setDate fills the wheels from
 * plain numbers, and confirm passes the wheel values to the listener with units appended, then
 * dismisses the popup.
 */
package com.fennoria.p2p.tnp2p.helper.popup.date;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;

import java.util.Calendar;

/**
 * Date picker popup (the birthday on the personal-information screen): three wheels for year,
 * month and day and a confirm button. The chosen values are handed over as shown, with their
 * unit, e.g. "1990年", "5月", "12日".
 */
public class DatePickerDialog extends PopupWindow {

    public interface OnDateSelectListener {
        void onDateSelect(String year, String month, String day);
    }

    private static final int FIRST_YEAR = 1900;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private OnDateSelectListener onDateSelectListener;

    public DatePickerDialog(Context context) {
        super(context);
        // 16 dp in pixels: at density 2 this is 32 px, with half of it (16 px) as top padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding / 2, padding, padding);

        TextView confirm = new TextView(context);
        confirm.setText(R.string.common_confirm);
        confirm.setTextColor(Color.parseColor("#FFFD5746"));
        confirm.setGravity(Gravity.END);
        confirm.setPadding(padding, padding / 2, 0, padding / 2);
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        yearPicker = newWheel(context, wheels, FIRST_YEAR, thisYear, "年");
        monthPicker = newWheel(context, wheels, 1, 12, "月");
        // The day wheel starts at 31 and is narrowed by updateDays once a year or month is chosen.
        dayPicker = newWheel(context, wheels, 1, 31, "日");
        root.addView(wheels);

        NumberPicker.OnValueChangeListener monthLength = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        // Only year and month change the month length, so a change of day needs no recalculation.
        yearPicker.setOnValueChangedListener(monthLength);
        monthPicker.setOnValueChangedListener(monthLength);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSelectListener != null) {
                    // The values are read as ints and the unit is appended here; the formatter's
                    // units are for display only.
                    onDateSelectListener.onDateSelect(yearPicker.getValue() + "年", monthPicker.getValue() + "月",
                            dayPicker.getValue() + "日");
                }
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    private static NumberPicker newWheel(Context context, LinearLayout parent, int min, int max, final String unit) {
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return value + unit;
            }
        });
        // Width 0 with weight 1 gives each of the three wheels a third of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /**
     * The wheels start at this date (numbers without units); values out of range are clamped.
     */
    public void setDate(String year, String month, String day) {
        yearPicker.setValue(parse(year, yearPicker));
        monthPicker.setValue(parse(month, monthPicker));
        // Month is set before updateDays and day after it, so the day is clamped against the right
        // month: "2001", "2", "30" leaves day 28.
        updateDays();
        dayPicker.setValue(parse(day, dayPicker));
    }

    private static int parse(String value, NumberPicker picker) {
        int number;
        try {
            // A null value throws on trim and, like text with a unit such as "1990年", falls back
            // to the wheel's minimum.
            number = Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            number = picker.getMinValue();
        }
        // Then clamped to the wheel's range: "13" for the month gives 12.
        return Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), number));
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are zero-based, hence the - 1; clear() drops the current time so that
        // only the given fields count.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // Leap years follow from this: February 2000 gives 29, February 1900 gives 28.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Lowering the maximum below the current day also lowers the shown day, so 31 becomes 30
        // when April is picked.
        dayPicker.setMaxValue(days);
    }

    /** The day wheel (a month-only caller hides it). */
    public NumberPicker getWvDay() {
        return dayPicker;
    }

    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }
}

/*
 * The builder collects the context, the select listener, the layout resource and the
 * outside-cancel flag. The private constructor inflates the layout, finds the wheels with ids
 * options1 and options2, lets the CustomListener wire the caller's views, and wraps the content in
 * a PopupWindow. setPicker turns the entries into labels on the wheels, show opens the popup at
 * the bottom of the window, and confirm reports the wheel positions together with the view given
 * to show. Calls go in the order build, setPicker, show, then confirm or dismiss from the caller's
 * own views; the third reported option is always 0.
 */
package com.fennoria.p2p.tnp2p.view.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.view.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * A list to choose one entry from, shown from the bottom of the screen (e.g. the sex on the
 * personal-information screen). The look comes from the caller's layout, which holds the wheel
 * (id options1) and its own confirm / cancel views wired up in the {@link CustomListener}.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public interface CustomListener {
        void customLayout(View v);
    }

    public static class OptionsPickerBuilder {
        private final Context context;
        private final OnOptionsSelectListener selectListener;
        private int layoutRes;
        private CustomListener customListener;
        /**
         * By default, taps outside the popup close it.
         */
        private boolean outsideCancelable = true;

        public OptionsPickerBuilder(Context context, OnOptionsSelectListener selectListener) {
            this.context = context;
            this.selectListener = selectListener;
        }

        public OptionsPickerBuilder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        public OptionsPickerBuilder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        /**
         * The entry type is chosen at the call site, independently of the builder.
         */
        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }

    private final OnOptionsSelectListener selectListener;
    private final PopupWindow popupWindow;
    private final NumberPicker wheel;
    /** The second column (id options2), shown only by the two-level {@link #setPicker(List, List)}. */
    private final NumberPicker wheel2;
    private View clickedView;

    private OptionsPickerView(OptionsPickerBuilder builder) {
        this.selectListener = builder.selectListener;
        // layoutRes is 0 until setLayoutRes is called, so it must be set before build.
        View content = LayoutInflater.from(builder.context).inflate(builder.layoutRes, null, false);
        wheel = content.findViewById(R.id.options1);
        // Keeps the number field inside the NumberPicker from taking focus, so the wheel can only
        // be scrolled, not typed into.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Scrolling stops at the first and last entries instead of wrapping around.
        wheel.setWrapSelectorWheel(false);
        // Null when the layout has no options2; confirm checks for that, but the two-column
        // setPicker needs it.
        wheel2 = content.findViewById(R.id.options2);
        if (builder.customListener != null) {
            // This runs before popupWindow is assigned, so the views wired here may call confirm
            // or dismiss only from later clicks.
            builder.customListener.customLayout(content);
        }
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(builder.outsideCancelable);
        // The constructor's focusable true is overridden here; with outsideCancelable false, the
        // popup also takes no key input.
        popupWindow.setFocusable(builder.outsideCancelable);
    }

    /**
     * The entries; an {@link IPickerViewData} shows its picker text, anything else its toString().
     */
    public void setPicker(List<? extends T> items) {
        List<String> labels = new ArrayList<>();
        for (T item : items) {
            labels.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        // The labels are cleared before the range changes, because NumberPicker rejects a range
        // larger than its current labels: going from 2 entries to 5 while the old two-label array
        // is still set would fail.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // An empty list gives the range 0..0 with no labels, and confirm then reports 0.
        wheel.setMaxValue(Math.max(0, labels.size() - 1));
        if (!labels.isEmpty()) {
            wheel.setDisplayedValues(labels.toArray(new String[0]));
        }
        // Each new list starts at its first entry.
        wheel.setValue(0);
    }

    /**
     * Two columns: the entries, and for each entry its own list of sub-entries, shown beside it
     * and refilled when the first column turns.
     */
    public void setPicker(List<? extends T> items, final List<? extends List<? extends T>> subItems) {
        setPicker(items);
        wheel2.setVisibility(View.VISIBLE);
        wheel2.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Replaces any earlier listener; newVal indexes subItems, so subItems must hold one list
        // per entry.
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The second column is refilled and reset to its first entry each time the first
                // column moves.
                fill(wheel2, subItems.get(newVal));
            }
        });
        // The initial fill is done here, because setValue(0) in setPicker fires no change event.
        if (!subItems.isEmpty()) {
            fill(wheel2, subItems.get(0));
        }
    }

    private static void fill(NumberPicker column, List<?> items) {
        // Same clear, range, labels, reset order as in setPicker, and for the same reason.
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(Math.max(0, items.size() - 1));
        if (!items.isEmpty()) {
            String[] labels = new String[items.size()];
            for (int i = 0; i < labels.length; i++) {
                Object item = items.get(i);
                labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            column.setDisplayedValues(labels);
        }
        column.setValue(0);
    }

    /**
     * Shows the picker at the bottom of the window of the given view, which the select listener
     * gets back.
     */
    public void show(View v) {
        clickedView = v;
        // Uses the root view so the popup opens at the bottom of the whole window, whatever view
        // was tapped.
        popupWindow.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Reports the entry on the wheel and closes the picker.
     */
    public void confirm() {
        if (selectListener != null) {
            // The second value is read only when that column exists and is visible, and 0
            // otherwise.
            selectListener.onOptionsSelect(wheel.getValue(), wheel2 != null && wheel2.getVisibility() == View.VISIBLE ? wheel2.getValue() : 0, 0, clickedView);
        }
        // The listener runs before the popup closes.
        dismiss();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}

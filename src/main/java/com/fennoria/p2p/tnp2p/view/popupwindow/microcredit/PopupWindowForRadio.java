/*
 * A PopupWindow whose content is a GridView built in code, with white background and 12 dp padding
 * and spacing, fed by an inner adapter that reads the shared items list and selectedPosition. Taps
 * only go to the listener with the item and its position; they neither move the highlight nor
 * close the popup. The listener calls setSelectedPosition, which redraws the grid, and closes the
 * popup when it wants to. The popup is focusable and outside-touchable, so back and outside taps
 * close it.
 */
package com.fennoria.p2p.tnp2p.view.popupwindow.microcredit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.model.microcredit.PopupItemModel;

import java.util.List;

/**
 * Drop-down grid of choices (a given number of columns) of which one is marked as selected, like a
 * radio group. A tap reports the item and its position; marking it is left to the listener
 * (setSelectedPosition).
 */
public class PopupWindowForRadio extends PopupWindow {

    public interface OnItemSelectedListener {
        void onItemSelected(PopupItemModel model, int position);
    }

    private final List<PopupItemModel> items;
    private final ItemsAdapter adapter = new ItemsAdapter();
    /**
     * The highlighted cell; a value that matches no position highlights nothing.
     */
    private int selectedPosition;
    private OnItemSelectedListener listener;

    public PopupWindowForRadio(Context context, List<PopupItemModel> items, int selectedPosition, int columns) {
        super(context);
        this.items = items;
        this.selectedPosition = selectedPosition;
        GridView grid = new GridView(context);
        grid.setNumColumns(columns);
        grid.setBackgroundColor(0xFFFFFFFF);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        grid.setPadding(padding, padding, padding, padding);
        grid.setVerticalSpacing(padding);
        grid.setHorizontalSpacing(padding);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Reads the same list the adapter draws, so position always maps to the item
                    // on screen.
                    listener.onItemSelected(PopupWindowForRadio.this.items.get(position), position);
                }
            }
        });
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Without a background drawable, older Android versions do not close a PopupWindow on
        // outside taps or back; a transparent one adds nothing visible behind the grid.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Redraws every cell, so the old highlight is cleared and the new one drawn.
        adapter.notifyDataSetChanged();
    }

    private class ItemsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null list shows an empty grid.
            return items == null ? 0 : items.size();
        }

        @Override
        public PopupItemModel getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled TextView keeps its old colours, so both the text and background colour
            // are set again on every call.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(padding, padding, padding, padding);
            text.setGravity(Gravity.CENTER);
            PopupItemModel item = getItem(position);
            text.setText(item.name);
            boolean selected = position == selectedPosition;
            // The selected cell gets a fixed highlight text colour and a translucent background;
            // the others use the item's own colour on light grey.
            text.setTextColor(selected ? 0xFFFF6633 : item.nameColor);
            text.setBackgroundColor(selected ? 0x1AFF6633 : 0xFFF5F5F5);
            return text;
        }
    }
}

/*
 * Backs a single-choice list of strings using the platform's simple_list_item_checked row, whose
 * CheckedTextView shows a check mark. The public checkedPosition field decides which row is
 * checked. Each bind compares it with the row position, so a new selection appears on rows as they
 * rebind.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.lang.ref.SoftReference;

public class SingleChoiceAdapter extends BaseAdapter {

    /**
     * A soft reference keeps the context from being held strongly. getView dereferences it only
     * when inflating a new row.
     */
    private SoftReference<Context> contextRef;

    /**
     * Defaults to the first row. A value outside 0 to count-1 leaves every row unchecked.
     */
    public int checkedPosition = 0;
    public String[] items;

    public SingleChoiceAdapter(Context context, String... items) {
        this.contextRef = new SoftReference<>(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    public String getItemText(int position) {
        // Returns null only when the whole array is null. Otherwise an out-of-range position
        // throws from the array access.
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(contextRef.get()).inflate(android.R.layout.simple_list_item_checked, parent, false);
            holder.textView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, recycled or not, so a reused row drops the check it had at its old
        // position.
        holder.textView.setChecked(checkedPosition == position);
        holder.textView.setText(getItemText(position));
        return convertView;
    }

    static class ViewHolder {
        CheckedTextView textView;
    }
}

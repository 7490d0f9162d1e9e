/*
 * Shows a row of gesture-lock check dots, one per entry in checkStates. An entry of 1 draws the
 * checked shape and any other value draws the unchecked one. The list is kept as the same object
 * the caller passed, so the caller can change entries and then notify the adapter to redraw the
 * dots.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennoria.p2p.tnp2p.R;

import java.util.List;

public class GestureLockAdapter extends BaseAdapter {

    private List<Integer> checkStates;
    private Context context;

    public GestureLockAdapter(Context context, List<Integer> checkStates) {
        this.context = context;
        this.checkStates = checkStates;
    }

    @Override
    public int getCount() {
        return checkStates.size();
    }

    @Override
    public Object getItem(int position) {
        return checkStates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GestureLockViewHolder gestureLockViewHolder = null;
        if (convertView == null) {
            gestureLockViewHolder = new GestureLockViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gesturelock, parent, false);
            gestureLockViewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_gesturelockcheck);
            // Caching the holder in the tag lets recycled views skip the lookup.
            convertView.setTag(gestureLockViewHolder);
        } else {
            gestureLockViewHolder = (GestureLockViewHolder) convertView.getTag();
        }
        // The Integer is unboxed here, so the test compares values rather than references.
        if (checkStates.get(position) == 1) {
            gestureLockViewHolder.checkIcon.setImageResource(R.drawable.shape_gesturelockchecked);
        } else {
            gestureLockViewHolder.checkIcon.setImageResource(R.drawable.shape_gesturelockcheck);
        }
        return convertView;
    }

    class GestureLockViewHolder {
        ImageView checkIcon;
    }
}

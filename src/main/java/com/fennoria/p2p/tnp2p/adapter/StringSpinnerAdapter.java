/*
 * Spinner adapter over a fixed String array. The closed spinner is drawn with simple_spinner_item
 * and each drop-down entry with my_drop_down_item, both in black text. Both methods index the
 * items array directly by position, so positions must lie within it.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;

public class StringSpinnerAdapter extends ArrayAdapter<String>{
    /**
     * The constructor replaces this array; the empty default holds only until then.
     */
    String[] items = new String[] {};
    Context context;
    public StringSpinnerAdapter(Context context, int resource,String[] items) {
        super(context, resource, items);
		this.items = items;
		this.context = context;
	}
	
	@Override
	public View getDropDownView(int position,View convertView,ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(context);
			convertView = layoutInflater.inflate(R.layout.my_drop_down_item, parent, false);
		}
    	TextView view=(TextView)convertView.findViewById(R.id.haha1);
    	view.setSingleLine(false);// 让文字在多行显示，而不是在一行后面显示点点点(...)
        view.setText(items[position]);
        view.setTextColor(Color.BLACK);
        return convertView;
    }
	
	
	@Override
	public View getView(int position,View convertView,ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(context);
			convertView = layoutInflater.inflate(R.layout.simple_spinner_item, parent, false);
		}
    	// Uses the platform's text1 id, so the app's simple_spinner_item layout must contain a
    	// TextView with that id.
    	TextView view=(TextView)convertView.findViewById(android.R.id.text1);
        view.setText(items[position]);
        view.setTextColor(Color.BLACK);
        return convertView;
    }
}

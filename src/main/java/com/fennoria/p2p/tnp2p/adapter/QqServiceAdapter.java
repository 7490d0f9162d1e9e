/*
 * Lists QQModel entries as name/number rows inflated from item_userservicesqq. Each row is
 * recycled through a ViewHolder kept in the view's tag. getView looks up the model at the position
 * and copies its Name and Number into the two text views.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.QQModel;

import java.util.List;

public class QqServiceAdapter extends BaseAdapter {
	private Context context;
	private List<QQModel> qqs;

	public QqServiceAdapter(Context context, List<QQModel> qqServiceModels) {
		this.context = context;
		qqs = qqServiceModels;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty, so no rows are requested for it.
		return qqs == null ? 0 : qqs.size();
	}

	@Override
	public Object getItem(int position) {
		return qqs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate the layout and find both text views once. Recycled rows reuse the
		// cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_userservicesqq, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_userservicesqq);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_item_userservicesqq_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QQModel qqServiceModel = qqs.get(position);
		holder.nameView.setText(qqServiceModel.Name);
		holder.numberView.setText(qqServiceModel.Number);
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView numberView;
	}

}

/*
 * Shows the name of each KeepInvestmentModel as one text row from item_investmentdetailservices,
 * reusing row views through a ServiceHolder stored in the view tag.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.KeepInvestmentModel;

import java.util.List;

public class InvestmentDetailServiceAdapter extends BaseAdapter {

    private Context context;
    private List<KeepInvestmentModel> items;

    public InvestmentDetailServiceAdapter(Context context, List<KeepInvestmentModel> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows; getItem and getView index the list without this check, so
        // they rely on being called only for counted positions.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are the row positions.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ServiceHolder holder;
        if(view == null) {
            holder = new ServiceHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_investmentdetailservices, viewGroup, false);
            holder.nameView = (TextView) view.findViewById(R.id.tv_item_investmentdetailservices);
            view.setTag(holder);
        }else {
            // A recycled row already carries its holder, so the view lookup is not repeated.
            holder = (ServiceHolder) view.getTag();
        }
        KeepInvestmentModel model = items.get(i);
        holder.nameView.setText(model.name);
        return view;
    }

    class ServiceHolder{
        TextView nameView;
    }
}

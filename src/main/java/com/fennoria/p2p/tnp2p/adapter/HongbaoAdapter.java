/*
 * Lists HongbaoModel records, one row each, showing the remark, the creation date text and the
 * amount. The amount is formatted by AppFormatUtils with a 元 unit appended, and that trailing unit
 * is drawn smaller than the digits. The public items list is read on every call, so callers may
 * replace or edit it and then notify the adapter.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.util.StringUtils;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.HongbaoModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.List;

public class HongbaoAdapter extends BaseAdapter {

    private Context context;

    /**
     * Public so callers can swap the data; getCount reads its size directly, so it must not be
     * null.
     */
    public List<HongbaoModel> items;

    public HongbaoAdapter(Context context, List<HongbaoModel> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HongbaoViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new HongbaoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hongbao, parent, false);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_item_hongbao_type);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_item_hongbao_date);
            viewHolder.moneyView = (TextView) convertView.findViewById(R.id.tv_item_hongbao_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (HongbaoViewHolder) convertView.getTag();
        }
        HongbaoModel hongbao = items.get(position);
        viewHolder.dateView.setText(hongbao.createdAt);
        String money = AppFormatUtils.formatNumber(hongbao.amount) + "元";
        // The span covers only the last character, the unit, scaled by 0.6. For example, "50元" has
        // length 3, so the range is 2 to 3.
        viewHolder.moneyView.setText(StringUtils.relativeSizeSpan(money, (money.length() - 1), money.length(), 0.6f));
        viewHolder.typeView.setText(hongbao.remark);
        return convertView;
    }

    class HongbaoViewHolder {
        TextView typeView;
        TextView dateView, moneyView;
    }
}

/*
 * Lists rewards, one row per ExchangeModel, showing its type description, amount with the yuan
 * suffix, code and update time. Rows are recycled through a RewardViewHolder kept in the view tag,
 * and every row is rebound on each getView call.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.ExchangeModel;

import java.util.List;

public class RewardAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Public and read directly by getCount, getItem and getView, so a list changed from outside
     * shows after the next redraw.
     */
    public List<ExchangeModel> rewards;

    public RewardAdapter(Context mContext, List<ExchangeModel> data) {
        this.mContext = mContext;
        this.rewards = data;
    }

    @Override
    public int getCount() {
        return rewards.size();
    }

    @Override
    public Object getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RewardViewHolder holder = null;
        // Views and holder are created only for a new row; a recycled row reuses the holder saved
        // in its tag.
        if (convertView == null) {
            holder = new RewardViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_reward, parent, false);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tv_reward_name);
            holder.detail = (TextView) convertView
                    .findViewById(R.id.tv_reward_detail);
            holder.date = (TextView) convertView
                    .findViewById(R.id.tv_reward_date);
            holder.money = (TextView) convertView
                    .findViewById(R.id.tv_reward_money);
            convertView.setTag(holder);
        } else {
            holder = (RewardViewHolder) convertView.getTag();
        }
        ExchangeModel exchangeModel = rewards.get(position);
        holder.name.setText(exchangeModel.rewardTypeDesc);
        // The amount is printed as it stands with "元" appended, e.g. 50 becomes "50元".
        holder.money.setText(exchangeModel.amount + "元");
        holder.detail.setText(exchangeModel.code);
        holder.date.setText(exchangeModel.updatedAt);
        return convertView;
    }

    class RewardViewHolder {
        TextView name,date,money,detail;
    }
}

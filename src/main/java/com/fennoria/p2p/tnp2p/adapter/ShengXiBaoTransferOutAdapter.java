/*
 * A display-only counterpart of ShengXiBaoTransferAdapter. It uses the same row layout and holder
 * pattern, but every row is drawn in the enabled colours with the check box hidden and no
 * selection callback. Tapping a row goes through TransferOutClickListener to openDetail, which
 * starts the investment detail screen for the model's id. Colours are cached the same way, with 0
 * meaning not yet read from resources.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.shengxibao.ShengXiBaoInvestmentDetailActivity;
import com.fennoria.p2p.tnp2p.model.ShengXiBaoListDetailModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.List;

public class ShengXiBaoTransferOutAdapter extends BaseAdapter {
    private List<ShengXiBaoListDetailModel> models;
    private Context context;

    private int greyColor = 0;

    private int orangeColor = 0;

    private int getGreyColor(){
        if (greyColor == 0) {
            greyColor = ContextCompat.getColor(context, R.color.grey_6);
        }
        return greyColor;
    }

    private int getOrangeColor(){
        if (orangeColor == 0) {
            orangeColor = ContextCompat.getColor(context, R.color.orange_7);
        }
        return orangeColor;
    }

    public ShengXiBaoTransferOutAdapter(Context context, List<ShengXiBaoListDetailModel> models) {
        this.models = models;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.models.size();
    }

    @Override
    public Object getItem(int position) {
        return this.models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TransferOutViewHolder holder;

        if (convertView == null) {
            holder = new TransferOutViewHolder();
            // The layout is shared with the selectable adapter, so the check box exists and is
            // hidden further down. The warning view is never bound here, so it keeps whatever
            // state the layout gives it.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_shengxibao_transfer_out, parent, false);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.incomeView = (TextView) convertView.findViewById(R.id.tv_income);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.addView = (TextView) convertView.findViewById(R.id.tv_add);
            convertView.setTag(holder);
        } else {
            holder = (TransferOutViewHolder) convertView.getTag();
        }

        ShengXiBaoListDetailModel model = this.models.get(position);
        holder.amountView.setText(AppFormatUtils.formatNumber(model.investmentAmount));
        holder.incomeView.setText(AppFormatUtils.formatNumber(model.incomeAmount));
        holder.dateView.setText(model.transferDate + "转入");

        // Every row gets the same colours and visibility, so a recycled view never needs restoring
        // from another state.
        holder.amountView.setTextColor(getOrangeColor());
        holder.incomeView.setTextColor(getOrangeColor());
        holder.addView.setTextColor(ContextCompat.getColor(context, R.color.common_text_black));
        holder.checkBox.setVisibility(View.GONE);

        // A new listener on each bind keeps the model in step with the row's current position.
        convertView.setOnClickListener(new TransferOutClickListener(parent, model));

        return convertView;
    }

    /**
     * Static so TransferOutClickListener can call it. The Context comes from the parent list view
     * and only model.id reaches the detail activity.
     */
    static final void openDetail(ViewGroup parent, ShengXiBaoListDetailModel model, View view) {
        ShengXiBaoInvestmentDetailActivity.start(parent.getContext(), model.id);
    }

    static class TransferOutViewHolder  {
        public TextView amountView;
        public TextView dateView;
        public TextView incomeView;
        public CheckBox checkBox;
        public TextView addView;
    }
}

/*
 * Lists ShengXiBao entries, one row per ShengXiBaoListDetailModel. Rows whose model has canBeQuit
 * set are orange with a visible check box. Other rows are grey, hide the check box and show the
 * model's reason text. A check-box tap goes through CheckClickListener and onItemChecked to the
 * OnItemCheckedListener with the row position. A tap elsewhere on the row goes through
 * TransferClickListener to openDetail, which starts the detail screen for the model's id. The
 * adapter only reads isChecked, so the box changes only when getView runs again.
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

public class ShengXiBaoTransferAdapter extends BaseAdapter {
    private List<ShengXiBaoListDetailModel> models;
    private Context context;

    private boolean selectable = true;
    private OnItemCheckedListener listener;

    /**
     * Cached colour ints, where 0 means not fetched yet; the getters fill them from resources on
     * first use so later binds reuse the value.
     */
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

    public ShengXiBaoTransferAdapter(Context context, List<ShengXiBaoListDetailModel> models) {
        this.models = models;
        this.context = context;
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Called by CheckClickListener. Only the position is passed on, to the listener registered
     * through setOnItemCheckedListener, which must be set before any check box is tapped.
     */
    final void onItemChecked(int position, View v) {
        listener.onChecked(position);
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
    public View getView(int position,View convertView,ViewGroup parent) {
        TransferViewHolder holder;

        if (convertView == null) {
            holder = new TransferViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_shengxibao_transfer_out, parent, false);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.incomeView = (TextView) convertView.findViewById(R.id.tv_income);
            holder.warningView = (TextView) convertView.findViewById(R.id.tv_warning);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.addView = (TextView) convertView.findViewById(R.id.tv_add);
            convertView.setTag(holder);
        } else {
            holder = (TransferViewHolder) convertView.getTag();
        }

        ShengXiBaoListDetailModel model = this.models.get(position);
        // Amounts are formatted with AppFormatUtils.formatNumber, and the date line is
        // transferDate followed by a fixed suffix.
        holder.amountView.setText(AppFormatUtils.formatNumber(model.investmentAmount));
        holder.incomeView.setText(AppFormatUtils.formatNumber(model.incomeAmount));
        holder.dateView.setText(model.transferDate + "转入");

        // Every property set in one branch is also set in the other, since a recycled row may come
        // from the opposite state. When quitting is allowed, addView goes back to the common black
        // text colour.
        if (model.canBeQuit) {
            holder.amountView.setTextColor(getOrangeColor());
            holder.incomeView.setTextColor(getOrangeColor());
            holder.addView.setTextColor(ContextCompat.getColor(context, R.color.common_text_black));
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.warningView.setVisibility(View.GONE);
        } else {
            holder.amountView.setTextColor(getGreyColor());
            holder.incomeView.setTextColor(getGreyColor());
            holder.addView.setTextColor(getGreyColor());
            holder.checkBox.setVisibility(View.GONE);
            holder.warningView.setVisibility(View.VISIBLE);
            holder.warningView.setText(model.reason);
        }

        // The box shows model.isChecked after each bind, so a tap is kept only if the listener's
        // owner updates the model.
        if (model.isChecked) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // New listeners are built on every bind, so they carry this row's position and model
        // rather than those of the row the view was recycled from.
        holder.checkBox.setOnClickListener(new CheckClickListener(this, position));
        convertView.setOnClickListener(new TransferClickListener(parent, model));

        return convertView;
    }

    /**
     * Static so TransferClickListener can call it. It takes the Context from the parent list view
     * and passes only model.id to the detail activity.
     */
    static final void openDetail(ViewGroup parent, ShengXiBaoListDetailModel model, View view) {
        ShengXiBaoInvestmentDetailActivity.start(parent.getContext(), model.id);
    }

    public interface OnItemCheckedListener {
        void onChecked(int position);
    }

    static class TransferViewHolder  {
        public TextView amountView;
        public TextView dateView;
        public TextView incomeView;
        public TextView warningView;
        public CheckBox checkBox;
        public TextView addView;
    }
}

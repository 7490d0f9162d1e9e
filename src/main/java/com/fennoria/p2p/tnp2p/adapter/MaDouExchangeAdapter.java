/*
 * RecyclerView adapter for MaDou exchange records. onCreateViewHolder inflates
 * item_madou_exchange_record, and ExchangeHolder looks up its text views once. onBindViewHolder
 * then fills those views from the record at the given position.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.MyApplication;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.RecyclerViewHolder;
import com.fennoria.p2p.tnp2p.model.MaDouExchangeResultsModel;

import java.util.List;

public class MaDouExchangeAdapter extends RecyclerView.Adapter<MaDouExchangeAdapter.ExchangeHolder> {

    public List<MaDouExchangeResultsModel> records;

    public MaDouExchangeAdapter(List<MaDouExchangeResultsModel> data){
        this.records = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return records == null ? 0 :records.size();
    }

    @Override
    public ExchangeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExchangeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_madou_exchange_record,parent,false));
    }

    @Override
    public void onBindViewHolder(ExchangeHolder holder, int position) {
        // A null entry skips binding, so that row keeps whatever text its views already held.
        MaDouExchangeResultsModel model = records.get(position);
        if(model != null){
            // The quantity fills the common_negative_num format string, which is read through the
            // application instance rather than the row's context.
            holder.countView.setText(String.format(MyApplication.getInstance().getString(R.string.common_negative_num),model.maDouQuantity));
            holder.dateView.setText(model.exchangeAt);
            holder.descView.setText(model.exchangeQuantityDesc);
        }
    }

    static class ExchangeHolder extends RecyclerViewHolder {
        public TextView extraView;

        public TextView descView;
        public TextView dateView;
        public TextView countView;

        /**
         * The views are found once per holder, so each bind only sets text.
         */
        public ExchangeHolder(View itemView) {
            super(itemView);
            descView = (TextView) findView(R.id.item_madou_exchange_desc);
            dateView = (TextView) findView(R.id.item_madou_exchange_date);
            countView = (TextView) findView(R.id.item_madou_exchange_count);
        }
    }
}

package com.fennoria.p2p.tnp2p.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.RecyclerViewHolder;
import com.fennoria.p2p.tnp2p.model.MaDouTransactionResultModel;

import java.util.List;

public class MaDouRecordAdapter extends RecyclerView.Adapter {

    public List<MaDouTransactionResultModel> models;

    public MaDouRecordAdapter(List<MaDouTransactionResultModel> models) {
        this.models = models;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, but bindRecord still calls models.get without a null
        // check.
        return models == null ? 0 : models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public RecordViewHolder createHolder(ViewGroup parent, int viewType){
        // Every view type gets the same record layout, because viewType is ignored.
        return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_madou_record, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because createHolder is the only place holders are made.
        bindRecord((RecordViewHolder) holder, position);
    }

    public void bindRecord(RecordViewHolder viewHolder, int position){
        MaDouTransactionResultModel model = models.get(position);
        // For a null entry the recycled holder keeps the texts from an earlier row.
        if (model != null){
            viewHolder.countView.setText(model.transactionAmount);
            viewHolder.dateView.setText(model.createdAt);
            viewHolder.descView.setText(model.fundTypeDesc);
        }
    }

    static class RecordViewHolder extends RecyclerViewHolder {
        public TextView descView;
        public TextView dateView;
        public TextView countView;

        public RecordViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) findView(R.id.item_madou_desc);
            dateView = (TextView) findView(R.id.item_madou_date);
            countView = (TextView) findView(R.id.item_madou_count);
        }
    }
}

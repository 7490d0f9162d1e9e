package com.fennoria.p2p.tnp2p.adapter.reserve;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.RecyclerViewHolder;
import com.fennoria.p2p.tnp2p.binding.ReserveItemBinding;

import java.util.List;
import java.util.Map;

/**
 * Date picker list where exactly one row is selected; selectedPosition starts at the first row
 * even if that row is not selectable.
 */
public class ReserveDateAdapter extends BaseRecyclerAdapter {

    private int selectedPosition = 0;


    public ReserveDateAdapter(List list, int... itemViewLayoutId) {
        super(list, itemViewLayoutId);
    }

    public void bindReserveItem(RecyclerViewHolder holder, Map<String, String> map) {
        final ReserveItemBinding reserveItemBinding = (ReserveItemBinding) holder.getBinding();

        reserveItemBinding.setReserveInfo(map);
        reserveItemBinding.setSelected(selectedPosition == holder.getLayoutPosition());
        // The tag carries the row position to the shared click handler, since the listener reads
        // it back from the view.
        reserveItemBinding.root.setTag(holder.getLayoutPosition());
        // only dates with a non-zero reservable amount can be selected
        if (Double.valueOf(map.get("reserveMaxAmount")) != 0) {
            reserveItemBinding.root.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    selectedPosition = (int) v.getTag();
                    // A full refresh redraws both the old and the new selected row.
                    notifyDataSetChanged();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // Recycled views would otherwise keep a listener from an earlier selectable row.
            reserveItemBinding.root.setOnClickListener(null);
        }
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, Object object) {
        Map<String, String> map = (Map<String, String>) object;
        bindReserveItem(holder, map);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public RecyclerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId()[viewType], parent, false));
    }

    /**
     * Returns the reserveDate of the selected row; throws if that entry is missing or not a long.
     */
    public long getReserveDate() {
        return Long.valueOf(((Map<String, String>) getMDatas().get(selectedPosition)).get("reserveDate"));
    }
}

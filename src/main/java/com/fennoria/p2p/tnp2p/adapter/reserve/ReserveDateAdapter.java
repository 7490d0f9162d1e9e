/*
 * Shows reservable dates as a single-choice list and reports the picked date. Each row's binding
 * gets its date map and whether it is the selected row. A tap on an enabled row moves
 * selectedPosition and rebinds all rows, so only one row shows as selected. getReserveDate reads
 * that row, which is the first row until a tap changes it.
 */
package com.fennoria.p2p.tnp2p.adapter.reserve;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.BaseRecyclerViewHolder;
import com.fennoria.p2p.tnp2p.adapter.base.recyclerview.RecyclerViewHolder;
import com.fennoria.p2p.tnp2p.binding.ReserveItemBinding;

import java.util.List;
import java.util.Map;

public class ReserveDateAdapter extends BaseRecyclerAdapter<Map<String, String>, BaseRecyclerViewHolder> {

    private int selectedPosition = 0;


    public ReserveDateAdapter(List<Map<String, String>> list, int... itemViewLayoutId) {
        super(list, itemViewLayoutId);
    }

    public void bindReserveItem(RecyclerViewHolder holder, Map<String, String> map) {
        final ReserveItemBinding reserveItemBinding = (ReserveItemBinding) holder.getBinding();

        reserveItemBinding.setReserveInfo(map);
        reserveItemBinding.setSelected(selectedPosition == holder.getLayoutPosition());
        // The click listener holds no index, so it reads the position back from this tag.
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
                    // Rebinding every row is what clears the highlight on the row selected before.
                    notifyDataSetChanged();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            // Holders are reused, so without clearing it a row that once held a selectable date
            // would keep its old listener.
            reserveItemBinding.root.setOnClickListener(null);
        }
    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, Map<String, String> map) {
        bindReserveItem(holder, map);
    }

    /**
     * Binds the row only: the base class would put its own item click listener on the row root,
     * replacing the selection listener set in bindReserveItem.
     */
    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        if (getMDatas() != null) {
            convert(holder, getMDatas().get(position));
        }
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BaseRecyclerViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // viewType indexes the layout ids given to the constructor, so an id must exist for every
        // view type the adapter reports.
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId()[viewType], parent, false));
    }

    public long getReserveDate() {
        // The entry is parsed as a long; an empty list or a missing or non-numeric reserveDate
        // throws here.
        return Long.valueOf(getMDatas().get(selectedPosition).get("reserveDate"));
    }
}

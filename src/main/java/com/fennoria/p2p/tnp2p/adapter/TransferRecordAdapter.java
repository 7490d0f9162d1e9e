/*
 * Backs a ListView of transfer records, each row showing the transfer price, time, creditor and
 * assignee, with an agreement link that opens the record's htmlContractUrl. A row is inflated
 * once, its child views are cached in a TransferRecordViewHolder set as the row's tag, and its
 * agreement listener is attached at that point. Because the listener outlives any single binding,
 * getView writes the current position into the agreement view's tag on every bind, and the
 * listener reads it back when clicked.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.InvestmentTransferRecordModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.ContextUtils;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import java.util.List;

public class TransferRecordAdapter extends BaseAdapter {

    /**
     * Public and may be null; getCount then reports zero.
     */
    public List<InvestmentTransferRecordModel> records;

    public TransferRecordAdapter(Context context, List<InvestmentTransferRecordModel> records) {
        this.records = records;
    }

    @Override
    public int getCount() {
        if (records == null) {
            return 0;
        }
        return records.size();
    }

    /**
     * Returns null for a null list; otherwise an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    public InvestmentTransferRecordModel getRecord(int position) {
        return records == null ? null : records.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TransferRecordViewHolder viewHolder;
        if (convertView == null) {
            // Inflation uses the parent's context.
            convertView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_mytransfer_record, parent,
                            false);
            viewHolder = new TransferRecordViewHolder();
            viewHolder.nameView = (TextView) convertView
                    .findViewById(R.id.item_investment_record_details_name);
            viewHolder.rateView = (TextView) convertView
                    .findViewById(R.id.item_investment_record_details_interest_rate);
            viewHolder.principalView = (TextView) convertView
                    .findViewById(R.id.item_investment_record_details_principal);
            viewHolder.timeView = (TextView) convertView
                    .findViewById(R.id.item_mytransfer_time);
            viewHolder.agreementView = convertView
                    .findViewById(R.id.item_mytransfer_agreement);
            convertView.setTag(viewHolder);

            // The activity context is cast to BaseActivity, so the list must be hosted by one or
            // the click throws ClassCastException.
            viewHolder.agreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // 行视图会被复用，位置取自当前绑定时写入的 tag
                    SchemeUtils.INSTANCE.parseSchemeOrUrl((BaseActivity) ContextUtils.getActivityContext(v),
                            getRecord((Integer) v.getTag()).htmlContractUrl);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            viewHolder = (TransferRecordViewHolder) convertView.getTag();
        }
        // Set outside the inflation branch so that a reused row's link points at the record bound
        // now, not the one the row was created for.
        viewHolder.agreementView.setTag(position);

        InvestmentTransferRecordModel model = getRecord(position);
        if (model != null) {
            viewHolder.nameView.setText("转让价格:"
                    + AppFormatUtils.formatNumber(model.transferPrice)
                    + "元");
            viewHolder.timeView.setText(model.transferAt);
            // principalView receives the creditor and rateView the assignee.
            viewHolder.principalView.setText(model.creditor);
            viewHolder.rateView.setText(model.assignee);
        }
        return convertView;
    }

    public static class TransferRecordViewHolder {
        TextView nameView;
        TextView rateView;
        TextView principalView;
        TextView timeView;
        View agreementView;
    }
}

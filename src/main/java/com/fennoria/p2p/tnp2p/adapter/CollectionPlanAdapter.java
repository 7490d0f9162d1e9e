/*
 * Shows a collection (repayment) plan as a list, one row per instalment of
 * CollectionPlanResultModel. getView inflates item_return_money_plan only when no recycled view is
 * passed in, and caches the row's six TextViews in a PlanViewHolder on the view's tag. Every call,
 * fresh or recycled, then rebinds all texts from the record at that position. displayMode, fixed
 * at construction, decides whether the remaining-principal line appears.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.CollectionPlanResultModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class CollectionPlanAdapter extends BaseAdapter {

    /**
     * Held weakly so the adapter does not keep the Context alive; getView reads it back with get()
     * each time it inflates a new row.
     */
    private WeakReference<Context> contextRef;
    private List<CollectionPlanResultModel> records;
    private int displayMode;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CollectionPlanAdapter(Context context,
                                 List<CollectionPlanResultModel> records, int displayMode) {
        super();
        this.records = records;
        this.contextRef = new WeakReference<Context>(context);
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so getView is never asked for a row when no records were
        // passed in.
        return this.records == null ? 0 : this.records.size();
    }

    public CollectionPlanResultModel getItemAt(int position) {
        return this.records == null ? null : this.records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(contextRef.get()).inflate(
                    R.layout.item_return_money_plan, parent, false);
            PlanViewHolder holder = new PlanViewHolder();
            holder.name = (TextView) view
                    .findViewById(R.id.item_investment_record_details_name);
            holder.rate = (TextView) view
                    .findViewById(R.id.item_investment_record_details_interest_rate);
            holder.interest = (TextView) view
                    .findViewById(R.id.item_investment_record_details_step);
            holder.principal = (TextView) view
                    .findViewById(R.id.item_investment_record_details_principal);
            holder.endTime = (TextView) view
                    .findViewById(R.id.item_return_money_plan_end_time);
            holder.surplus = (TextView) view
                    .findViewById(R.id.item_return_money_plan_surplus);
            view.setTag(holder);
        } else {
            view = convertView;
        }
        // Read from the tag on both paths; for a fresh view it is the holder stored just above.
        PlanViewHolder holder = (PlanViewHolder) view.getTag();
        CollectionPlanResultModel record = getItemAt(position);
        if (record != null) {
            // The instalment number is followed by the unit suffix, e.g. 3 becomes "3期".
            holder.name.setText(String.valueOf(record.numberOfInstalments)
                    + "期");
            // Fields are filled by position, not by name: the view held as rate gets the formatted
            // principal, the one held as principal gets the status text statusCn.
            holder.rate.setText(AppFormatUtils.formatNumber(record.principal));
            holder.interest.setText(AppFormatUtils.formatNumber(record.interest));
            holder.principal.setText(record.statusCn);
            holder.endTime.setText(record.collectionEndAt);
            // Mode 1 hides the remaining-principal line; any other mode shows it. VISIBLE is set
            // explicitly because a recycled row may have been hidden before.
            if (displayMode == 1) {
                holder.surplus.setVisibility(View.GONE);
            } else {
                holder.surplus.setVisibility(View.VISIBLE);
                // The amount is wrapped in an HTML font tag so Html.fromHtml renders only the
                // number in the given orange.
                holder.surplus.setText(Html
                        .fromHtml("剩余本金:<font color='#fe5820'>"
                                + record.remainingPrincipal + "</font>"));
            }
        }
        return view;
    }

    public static class PlanViewHolder {

        TextView name;
        TextView rate;
        TextView interest;
        TextView principal;
        TextView endTime;
        TextView surplus;
    }
}

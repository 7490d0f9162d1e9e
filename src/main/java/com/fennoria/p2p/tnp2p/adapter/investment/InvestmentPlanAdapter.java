/*
 * Shows investment plan rows and keeps one placeholder row when there are no items. Row kind 0
 * marks the empty case and kind 1 marks data rows. The three row-kind methods agree with each
 * other. Only data rows are filled in; the placeholder keeps its layout as it is.
 */
package com.fennoria.p2p.tnp2p.adapter.investment;

import android.content.Context;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;

import java.util.ArrayList;

public class InvestmentPlanAdapter extends DebouncedClickAdapter {

    public InvestmentPlanAdapter(Context context, ArrayList list, int... itemResId) {
        super(context, list, itemResId);
    }

    // an empty list still shows one placeholder row
    @Override
    public int getCount() {
        return items == null || items.size() == 0 ? 1 : items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public InvestmentByPlanInvestmentResultsModel getModel(int position) {
        return (InvestmentByPlanInvestmentResultsModel) super.getItem(position);
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The kind ignores position: every row is 0 when the list is null or empty and 1
        // otherwise, so a list never mixes both kinds.
        return items == null || items.size() == 0 ? 0 : 1;
    }

    @Override
    public void convert(ItemViewHolder holder, Object object) {
        bindModel(holder, (InvestmentByPlanInvestmentResultsModel) object);
    }

    public void bindModel(ItemViewHolder holder, InvestmentByPlanInvestmentResultsModel model) {

        // Nothing is set unless the list has data and the model is present.
        if (getItemViewType(holder.getFirstViewId()) == 1 && model != null) {
            TextView tv_name = (TextView) holder.findView(R.id.fra_zhidongtou_part3_name);
            TextView tv_money = (TextView) holder.findView(R.id.fra_zhidongtou_part3_money);
            TextView tv_status = (TextView) holder.findView(R.id.fra_zhidongtou_part3_status);
            // The title needs at least three characters or substring throws. replace then adds a
            // line break after every occurrence of that third character, so "ABCDE" becomes
            // "ABC\nDE".
            String name2 = model.title.substring(2, 3);
            tv_name.setText(model.title.replace(name2, name2 + "\n"));
            tv_money.setText(AppFormatUtils.formatNumber(model.principal) + "元");
            tv_status.setText(model.holdingStatusCn);
        }
    }
}

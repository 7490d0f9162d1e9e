/*
 * Feeds a ListView with the auto-invest plan's investment results and picks one of two layouts
 * supplied by the caller. Every method first asks isEmpty2(). With a null or empty list the
 * adapter reports exactly one row of view type 0, with no item and id -1. Otherwise it reports one
 * row of type 1 per item. The list is kept by reference, so later changes the caller makes to it
 * show after a data-set refresh.
 */
package com.fennoria.p2p.tnp2p.adapter.zhidongtou;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsModel;

import java.util.ArrayList;

/**
 * Rows of ZhiDongTouInvestmentPart3Fragment: one content row per investment of the
 * auto-invest plan, or a single empty row when there is none.
 */
public class InvestmentResultsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<InvestmentByPlanInvestmentResultsModel> items;
    private final int emptyLayout;
    private final int contentLayout;

    public InvestmentResultsAdapter(Context context, ArrayList<InvestmentByPlanInvestmentResultsModel> items,
                                    int emptyLayout, int contentLayout) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.emptyLayout = emptyLayout;
        this.contentLayout = contentLayout;
    }

    /**
     * Kept apart from BaseAdapter.isEmpty(), which returns getCount() == 0 and so stays false
     * here, because the empty case still counts one row.
     */
    private boolean isEmpty2() {
        return items == null || items.isEmpty();
    }

    @Override
    public int getCount() {
        return isEmpty2() ? 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return isEmpty2() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return isEmpty2() ? -1 : items.get(position).id;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle empty rows and content rows separately, so getView
        // never receives a convertView inflated from the other layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty2() ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled view is returned untouched. Only a new view picks its layout, using the
            // same emptiness test as getItemViewType.
            convertView = inflater.inflate(isEmpty2() ? emptyLayout : contentLayout, parent, false);
        }
        return convertView;
    }
}

/*
 * Lists repayment instalments by giving GenericListAdapter the item_plan_payback row layout and a
 * RepaymentPlanViewHolder for each row view.
 */
package com.fennoria.p2p.tnp2p.adapter.transfer;

import android.content.Context;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.base.BaseViewHolder;
import com.fennoria.p2p.tnp2p.adapter.base.GenericListAdapter;
import com.fennoria.p2p.tnp2p.model.transfer.RepaymentPlanVOsEntity;

import java.util.List;

public class RepaymentPlanAdapter extends GenericListAdapter<RepaymentPlanVOsEntity> {


    public RepaymentPlanAdapter(Context context, List<RepaymentPlanVOsEntity> list) {
        super(context, list);
    }

    @Override
    protected BaseViewHolder<RepaymentPlanVOsEntity, Integer> onCreateViewHolder(Context context, View view) {
        // The holder looks up the instalment text views in its constructor, so the view must come
        // from the layout that getLayoutId returns.
        return new RepaymentPlanViewHolder(context, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_plan_payback;
    }


}

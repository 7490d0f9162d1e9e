/*
 * Shows one repayment instalment: the text views are looked up once per holder, and bind fills
 * them from a RepaymentPlanVOsEntity.
 */
package com.fennoria.p2p.tnp2p.adapter.transfer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.base.BaseViewHolder;
import com.fennoria.p2p.tnp2p.model.transfer.RepaymentPlanVOsEntity;

public class RepaymentPlanViewHolder extends BaseViewHolder<RepaymentPlanVOsEntity, Integer> {

    /**
     * Field initializers run after the super constructor returns, so these lookups depend on the
     * view already handed to the base class.
     */
    private TextView periodView = (TextView) findView(R.id.item_plan_payback_period);

    private TextView remainAmountView = (TextView) findView(R.id.item_plan_payback_remain_amount);

    private TextView isPaidView = (TextView) findView(R.id.item_plan_payback_is_paid);

    private TextView amountView = (TextView) findView(R.id.item_plan_payback_amount);

    private TextView interestView = (TextView) findView(R.id.item_plan_payback_interest);

    private TextView dateView = (TextView) findView(R.id.item_plan_payback_date);


    public RepaymentPlanViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    public void bind(RepaymentPlanVOsEntity data) {
        // The period and the three amounts go through unit format strings with String.format in
        // the default locale. The status and end date are shown as received.
        periodView.setText(String.format(getContext().getString(R.string.common_period_with_unit), data.numberOfInstalments));
        remainAmountView.setText(String.format(getContext().getString(R.string.common_price_with_unit), data.remainingPrincipal));
        isPaidView.setText(data.statusCn);
        amountView.setText(String.format(getContext().getString(R.string.common_price_with_unit), data.principal));
        interestView.setText(String.format(getContext().getString(R.string.common_price_with_unit), data.interest));
        dateView.setText(data.repaymentEndAt);
    }
}

/*
 * Forwards a click on a reinvestment row to its holder, which clicks that row's radio button only
 * while it is enabled.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.view.View;

final class ReinvestmentClickListener implements View.OnClickListener {
    private final ReinvestmentAdapter.ReinvestmentViewHolder holder;

    ReinvestmentClickListener(ReinvestmentAdapter.ReinvestmentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.performRadioClick(view);
    }
}

/*
 * Data-binding adapter for plan investment result rows: each row's
 * ItemInvestmentRecordDetailsBinding gets its model and this adapter as its handler, so the layout
 * can call openScheme.
 */
package com.fennoria.p2p.tnp2p.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.View;

import com.fennoria.p2p.tnp2p.adapter.base.DebouncedClickAdapter;
import com.fennoria.p2p.tnp2p.adapter.base.ItemViewHolder;
import com.fennoria.p2p.tnp2p.binding.ItemInvestmentRecordDetailsBinding;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsModel;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import java.util.ArrayList;

public class InvestmentByPlanAdapter extends DebouncedClickAdapter<InvestmentByPlanInvestmentResultsModel> {
    public InvestmentByPlanAdapter(ArrayList<InvestmentByPlanInvestmentResultsModel> data, @LayoutRes int... layoutResId) {
        super(data, layoutResId);
    }

    @Override
    public void convert(ItemViewHolder helper, InvestmentByPlanInvestmentResultsModel item) {
        // The cast requires the layout passed to the constructor to generate this binding class.
        ItemInvestmentRecordDetailsBinding binding = (ItemInvestmentRecordDetailsBinding) helper.getBinding();
        binding.setInvestment(item);
        binding.setHandler(this);
    }
    public void openScheme(View view,String scheme){
        // The adapter's context must be an Activity, because it is cast before the scheme or URL
        // is handed to SchemeUtils.
        SchemeUtils.INSTANCE.parseSchemeOrUrl((Activity) context,scheme);
    }
}

/*
 * Click listeners that the auto-invest part fragments attach; each one reads the fragment's fields
 * at click time and starts an activity. Item clicks and see-all clicks both pass the same product
 * id, plan investment id and fixed AUTO_TOOLS_REQUEST plan type. An item click adds the clicked
 * investment's id and record type, while see-all adds the whole investment list.
 */
package com.fennoria.p2p.tnp2p.fragment.zhidongtou;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennoria.p2p.tnp2p.activity.KeepInvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.KeepProjectActivity;
import com.fennoria.p2p.tnp2p.activity.product.autool.AutoToolActivity;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsModel;

/**
 * The click listeners that ZhiDongTouInvestmentPart2Fragment and ZhiDongTouInvestmentPart3Fragment name: the rate chart opens the auto-invest product it belongs to; a row and "see all" open the plan's
 * investments the way KeepProjectActivity does for the AUTO_TOOLS_REQUEST plan type.
 */
class ChartClickListener implements View.OnClickListener {
    private final ZhiDongTouInvestmentPart2Fragment fragment;

    ChartClickListener(ZhiDongTouInvestmentPart2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // resultModel is read on click, so it must be set before the chart can be tapped; the
        // auto-invest product is opened by its autoToolsId.
        Intent intent = new Intent(fragment.getActivity(), AutoToolActivity.class);
        intent.putExtra("INTENT_PRODUCT_ID", fragment.resultModel.autoToolsId);
        fragment.startActivity(intent);
    }
}

class ItemClickListener implements AdapterView.OnItemClickListener {
    private final ZhiDongTouInvestmentPart3Fragment fragment;

    ItemClickListener(ZhiDongTouInvestmentPart3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty row (no investments) opens nothing.
        if (fragment.investmentResults == null || position >= fragment.investmentResults.size()) return;
        // The position indexes investmentResults directly, so the list's order must match the
        // order of the rows shown.
        InvestmentByPlanInvestmentResultsModel item = fragment.investmentResults.get(position);
        Intent intent = new Intent(fragment.getActivity(), KeepInvestmentDetailsActivity.class);
        intent.putExtra("INTENT_PRODUCT_ID", fragment.productId);
        intent.putExtra("INTENT_INVESTMENT_ID", item.id);
        intent.putExtra("INTENT_PLAN_INVESTMENT_ID", fragment.planInvestmentId);
        intent.putExtra("INTENT_PLAN_TYPE", "AUTO_TOOLS_REQUEST");
        intent.putExtra("INTENT_RECORD_TYPE", item.recordType);
        fragment.startActivity(intent);
    }
}

class SeeAllClickListener implements View.OnClickListener {
    private final ZhiDongTouInvestmentPart3Fragment fragment;

    SeeAllClickListener(ZhiDongTouInvestmentPart3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), KeepProjectActivity.class);
        intent.putExtra("INTENT_PRODUCT_ID", fragment.productId);
        intent.putExtra("INTENT_PLAN_INVESTMENT_ID", fragment.planInvestmentId);
        intent.putExtra("INTENT_PLAN_TYPE", "AUTO_TOOLS_REQUEST");
        // The list goes in as a parcelable extra, so every element is parcelled into the intent; a
        // null list gives a null extra.
        intent.putParcelableArrayListExtra("INTENT_KEEP_PROS", fragment.investmentResults);
        fragment.startActivity(intent);
    }
}

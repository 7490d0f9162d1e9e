/*
 * Hosts a fragment with the details of one investment and adds a title-bar text button whose
 * clicks are forwarded to that fragment. start puts the id into the intent under INVEST_ID_KEY,
 * and initData reads it back, giving 0 when the extra is absent. initListeners then places a
 * fragment built for that id into content_container.
 */
package com.fennoria.p2p.tnp2p.activity.shengxibao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.fragment.investmentdetail.ShengXiBaoInvestmentDetailsFragment;

import android.support.annotation.NonNull;

public class ShengXiBaoInvestmentDetailActivity extends BaseSecondActivity {

    /**
     * One key is shared by start, which writes the id, and initData, which reads it, so both sides
     * always agree.
     */
    private static String INVEST_ID_KEY = "invest_id";

    ShengXiBaoInvestmentDetailsFragment detailFragment;

    private Long investId;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sheng_xi_bao_investment_detail);
    }

    @Override public void onViewClick(@NonNull View v) {
        super.onViewClick(v);
        // detailFragment is set only in showDetailFragment, so this relies on initListeners having
        // run before the right-hand text can be clicked.
        if (v.getId() == getRightTextView().getId()) {
            detailFragment.onTitleRightClick();
        }
    }

    @Override public void initTitleBar() {
        super.initTitleBar();
        setRightTextView("协议").setRightTextColor(R.color.orange_7);
        // The activity is registered as the listener so that the click reaches onViewClick above.
        getRightTextView().setOnClickListener(this);
    }

    @Override protected void initListeners() {
        super.initListeners();
        showDetailFragment();
    }

    private void showDetailFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        detailFragment = ShengXiBaoInvestmentDetailsFragment.Companion.newInstance(investId);
        // replace removes any fragment already in the container, and the fragment class's simple
        // name is used as its tag.
        fragmentTransaction.replace(R.id.content_container, detailFragment, detailFragment
                .getClass().getSimpleName()).commit();
    }

    @Override protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        investId = getIntent().getLongExtra(INVEST_ID_KEY, 0);
    }

    public static void start(Context context, Long investId) {
        Intent intent = new Intent(context, ShengXiBaoInvestmentDetailActivity.class);
        intent.putExtra(INVEST_ID_KEY, investId);
        context.startActivity(intent);
    }
}

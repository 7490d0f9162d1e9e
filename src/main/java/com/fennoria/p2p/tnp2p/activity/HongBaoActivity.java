/*
 * Shows the user's red packets in a pull-to-refresh list with a summary of amounts. initData picks
 * the request parameters from the intent's type, and loadHongBao sends them, handing the parsed
 * reply to HongBaoResponseCallback, which receives this activity. showSummary fills in the amounts
 * once a result arrives, and the title bar is drawn red with white text.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.HongbaoAdapter;
import com.fennoria.p2p.tnp2p.model.HongBaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.HongBaoJsonModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

import java.util.TreeMap;

/**
 * 红包界面
 */
public class HongBaoActivity extends BaseSecondActivity {
    PullToRefreshListView listView;
    HongbaoAdapter adapter;
    PromptView promptView;

    ApiRequestBuilder appManager;
    /**
     * Values read from EXTRA_TYPE: TYPE_DEFAULT lists all red packets and TYPE_INVITE_REGISTER
     * lists only invite-register ones.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_INVITE_REGISTER = 1;
    public static final String EXTRA_TYPE = "TYPE";
    private TextView totalAmountView, availableAmountView, totalAmountGetView;
    private LinearLayout hongBaoLayout;

    /**
     * Set once a summary is shown and never cleared here.
     */
    boolean hasData;

    /**
     * Built once in initData; later changes to pageIndex reach the request only if this map is
     * rebuilt.
     */
    private TreeMap<String, String> requestParams;

    int pageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hongbao);
        // loadHongBao sends requestParams, so the request is only complete once initData has
        // filled them.
        loadHongBao();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        appManager = ApiRequestBuilder.getInstance();
        // A missing type is treated as TYPE_DEFAULT; any other value leaves requestParams null.
        if (getIntent().hasExtra(EXTRA_TYPE)) {
            if (getIntent().getIntExtra(EXTRA_TYPE, -1) == TYPE_DEFAULT) {
                requestParams = appManager.getHongBaoList(pageIndex);
            } else if (getIntent().getIntExtra(EXTRA_TYPE, -1) == TYPE_INVITE_REGISTER) {
                requestParams = appManager.getHongBaoList("INVITE_REGISTER", pageIndex);
            }
        } else {
            requestParams = appManager.getHongBaoList(pageIndex);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        hongBaoLayout = (LinearLayout) findView(R.id.ll_hongbao);
        listView = (PullToRefreshListView) findView(R.id.lv_hongbao);
        promptView = (PromptView) findView(R.id.prompt);
    }

    public void showSummary(HongBaoJsonModel hongbao) {
        // A null result changes nothing and leaves the summary block as it was.
        if (hongbao != null) {
            hasData = true;
            hongBaoLayout.setVisibility(View.VISIBLE);
            // Only TYPE_DEFAULT shows the available amount; any other type hides that block and
            // its divider and relabels the total.
            if (getIntent().getIntExtra(EXTRA_TYPE, -1) == TYPE_DEFAULT) {
                availableAmountView = (TextView) findView(R.id.tv_hongbao_availableAmount);
                availableAmountView.setText(AppFormatUtils.formatNumber(hongbao.availableAmount));
            } else {
                findViewById(R.id.ll_hongbao_availableAmount).setVisibility(View.GONE);
                findViewById(R.id.view_hongbao).setVisibility(View.GONE);
                totalAmountGetView = (TextView) findView(R.id.tv_hongbao_totalAmount_get);
                totalAmountGetView.setText("总额");
            }
            totalAmountView = (TextView) findView(R.id.tv_hongbao_totalAmount);
            totalAmountView.setText(AppFormatUtils.formatNumber(hongbao.totalAmount));
        }
    }


    @Override
    protected void initListeners() {
        super.initListeners();
        // The loading prompt is shown here, so the request from onCreate may already be running.
        promptView.showLoading();
        promptView.setOnPromptClickListener(new HongBaoPromptListener(this));
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBounceOnlyFromBottom(true);
        listView.setOnRefreshListener(new HongBaoRefreshListener(this));
    }

    final void loadHongBao() {
        HttpUtils.request(TAG, HongBaoJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), requestParams, new HongBaoResponseCallback(this));
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Status bar and title bar share the same red colour.
        setStatusBarColorRes(R.color.red_5);
        setTitle(R.string.common_hongbao);
        setTitleBarBackground(R.color.red_5);
        // White title and right text on the red bar.
        setTitleTextColor(Color.WHITE);
        setLeftArrowImage(R.mipmap.ic_arrow_left_white);
        setRightTextView("红包说明", new HongBaoRuleClickListener(this));
        getRightTextView().setTextColor(Color.WHITE);
    }
}

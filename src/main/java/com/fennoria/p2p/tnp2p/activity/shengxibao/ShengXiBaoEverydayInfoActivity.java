/*
 * Shows the history of daily fund income with a total in the header. onCreate starts loadHistory,
 * and pull-to-refresh and the prompt's retry call it again. On success, computeExtremes records
 * the positions of the highest and lowest income in shared fields, and those two indexes are
 * handed with the list to FundHistoryAdapter. An empty or null list shows the empty prompt, and a
 * failed request shows the error prompt. The header total is the INTENT_DATA string formatted as a
 * number.
 */
package com.fennoria.p2p.tnp2p.activity.shengxibao;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.FundHistoryAdapter;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.FundIncomeHistoryJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.FundIncomeHistoryModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.view.SpaceItemDecoration;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

import java.math.BigDecimal;
import java.util.List;

public class ShengXiBaoEverydayInfoActivity extends BaseSecondActivity {
    /**
     * Written by computeExtremes and read immediately afterwards when the adapter is built. Both
     * are 0 when the list is empty.
     */
    int maxIndex;
    int minIndex;
    FundHistoryAdapter adapter;
    private String intentData;
    private TextView totalYieldView;
    PromptView promptView;
    SwipyRefreshLayout refreshLayout;
    RecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengxibao_everyday_info);

        loadHistory();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        intentData = getIntent().getStringExtra("INTENT_DATA");
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (RecyclerView) findView(R.id.act_shengxibao_everyday_info_list);
        totalYieldView = (TextView) findView(R.id.act_shengxibao_everyday_info_total_yield);
        promptView = (PromptView) findView(R.id.prompt);
        refreshLayout = (SwipyRefreshLayout) findView(R.id.scroll);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        if (!TextUtils.isEmpty(intentData)) {
            // The intent string must parse as a number, because Double.valueOf throws on anything
            // else. An absent or empty value leaves the header unchanged.
            totalYieldView.setText(
                    AppFormatUtils.formatNumber(Double.valueOf(intentData)));
        }

        // The loading prompt is shown here before the first response arrives. Retry shows it again
        // before reloading.
        promptView.showLoading();
        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(android.view.View v) {
                promptView.showLoading();

                loadHistory();
            }
        });
        listView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                loadHistory();
            }
        });
        listView.addItemDecoration(new SpaceItemDecoration(
                AppFormatUtils.dipToPx(getResources(), 15f)));
    }

    // 最大值与最小值
    public void computeExtremes(List<FundIncomeHistoryModel> incomeLog) {
        // A single pass with strict comparisons, so on a tie the first position wins. For incomes
        // 3, 5, 2, 5, maxIndex is 1 and minIndex is 2. A null or empty list leaves both at 0.
        BigDecimal exMax = null;
        BigDecimal exMin = null;
        // maxIndex and minIndex start from the first position on every call.
        maxIndex = 0;
        minIndex = 0;
        int size = incomeLog == null ? 0 : incomeLog.size();
        for (int i = 0; i < size; i++) {
            FundIncomeHistoryModel everyDayModel = incomeLog.get(i);
            if (i == 0) {
                exMax = everyDayModel.income;
                exMin = everyDayModel.income;
            } else {
                // 比较最大
                if (exMax.compareTo(everyDayModel.income) == -1) {
                    exMax = everyDayModel.income;
                    maxIndex = i;
                }
                // 比较最小
                if (exMin.compareTo(everyDayModel.income) == 1) {
                    exMin = everyDayModel.income;
                    minIndex = i;
                }
            }
        }
    }

    void loadHistory() {
        HttpUtils.request(TAG, FundIncomeHistoryJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(
                ""), getApiManager().fundIncomeHistory(), new HttpUtils.HttpResponseListener() {
            @Override
            public void httpResponseSuccess(BaseJsonModel dataJson, Object baseURL, Object action) {
                // The spinner is stopped on both success and failure, so a pull never stays stuck.
                refreshLayout.setRefreshing(false);

                // data may be null. computeExtremes treats that as size 0, and the branch below
                // then shows the empty prompt.
                List<FundIncomeHistoryModel> items = ((FundIncomeHistoryJsonBodyModel) dataJson).body.data;
                computeExtremes(items);

                if (items != null && items.size() > 0) {
                    // A new adapter is built on every load, carrying the freshly computed extreme
                    // positions.
                    adapter = new FundHistoryAdapter(ShengXiBaoEverydayInfoActivity.this, items, minIndex, maxIndex);
                    listView.setAdapter(adapter);
                    promptView.showSuccess();
                } else {
                    promptView.showEmpty();
                }
            }

            @Override
            public void httpResponseFailure(BaseJsonModel dataJson, Object baseURL, Object action) {
                refreshLayout.setRefreshing(false);

                promptView.showError();
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText("累计收益");
    }

}

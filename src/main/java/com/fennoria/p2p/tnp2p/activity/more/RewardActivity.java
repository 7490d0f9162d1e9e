/*
 * Lets the user redeem a code and browse a paged pull-to-refresh list of exchange records. A
 * successful redeem resets page to 0 and reloads the list, so the first page is fetched fresh.
 * List loads use their own request tag, so cancelling them leaves a pending redeem, which uses
 * TAG, alone. The first list load starts in initListeners and reads api, which initData must have
 * set.
 */
package com.fennoria.p2p.tnp2p.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.RewardAdapter;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.InputValidator;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.ExchangeJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ExchangeModel;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.List;

public class RewardActivity extends BaseSecondActivity {

    private final String listTag;
    private RewardAdapter exchangeAdapter;
    private ApiRequestBuilder api;

    private EditText codeInput;
    private Button exchangeButton;
    private TextView emptyView;
    private PullToRefreshListView listView;

    /**
     * Zero-based index of the last requested list page; it starts at Java's default of 0.
     */
    private int page;

    public RewardActivity() {
        listTag = "REWARDLIST";
    }

    private void exchange() {

        // The loading indicator is hidden in both callbacks, so every show is paired with a hide.
        showLoading();
        // The code is sent as typed; onViewClick has already checked that it is not empty.
        VolleyUtils.postRequest(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""), api.getExchangeParams(codeInput.getText().toString()), new ObjectCallback<BaseJsonModel>() {

            @Override
            public void onError(BaseJsonModel model) {
                hideLoading();
            }

            @Override
            public void onSuccess(BaseJsonModel model) {
                hideLoading();
                showToast("兑换成功");
                // Back to the first page so the reload replaces the list rather than appending to
                // it.
                page = 0;
                loadExchangeList();
            }
        });
    }

    private void loadExchangeList() {
        showLoading();
        // Cancelling by listTag first keeps a slow earlier page from landing after a newer one,
        // e.g. pulling down while page 2 is still loading drops the page-2 request.
        VolleyUtils.cancelRequests(listTag);
        VolleyUtils.postRequest(listTag, ExchangeJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), api.getExchangeListParams(page), new ObjectCallback<ExchangeJsonBodyModel>() {

            @Override
            public void onError(ExchangeJsonBodyModel model) {
                hideLoading();
                // Steps back a failed load-more so the next pull-up asks for the same page again.
                if (page > 0) {
                    page--;
                }
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(ExchangeJsonBodyModel model) {
                hideLoading();
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                // An empty first page only shows emptyView and returns, leaving the adapter as it
                // was; any later success hides emptyView again.
                if (page == 0) {
                    List<ExchangeModel> exchangeCodes = model.body.exchangeCodes;
                    if (exchangeCodes == null || exchangeCodes.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // The adapter is built on the first non-empty response; after that, page 0
                // replaces rewards and higher pages append to it.
                if (exchangeAdapter == null) {
                    exchangeAdapter = new RewardAdapter(RewardActivity.this, model.body.exchangeCodes);
                    listView.setAdapter(exchangeAdapter);
                } else {
                    if (page == 0) {
                        exchangeAdapter.rewards = model.body.exchangeCodes;
                    } else {
                        exchangeAdapter.rewards.addAll(model.body.exchangeCodes);
                    }
                    exchangeAdapter.notifyDataSetChanged();
                }

                // With totalCount 30 and 20 rewards held the flag is set false; once rewards reach
                // 30 it is set true, matching the value set in initListeners.
                if (exchangeAdapter.rewards.size() < model.body.totalCount) {
                    listView.setBounceOnlyFromBottom(false);
                } else {
                    listView.setBounceOnlyFromBottom(true);
                }
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        this.setTitle(R.string.common_reward);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reward);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        if (v.getId() == exchangeButton.getId()) {
            // The tracking event is sent only after the input passes the empty check and the
            // redeem request has been dispatched.
            if (InputValidator.isNotEmpty(codeInput, "请输入兑换码")) {
                exchange();
                EventTracker.createAll().setEventName(AnalysisEventNames.rewardExchange()).send();
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        this.codeInput = (EditText) this.findView(R.id.et_reward);
        this.emptyView = (TextView) this.findView(R.id.tv_reward_nohistory);
        this.exchangeButton = (Button) this.findView(R.id.bt_reward);

        this.listView = (PullToRefreshListView) this.findView(R.id.lv_reward);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Starts the first page load before the listeners are attached, so api must already be set
        // by initData.
        loadExchangeList();

        exchangeButton.setOnClickListener(this);

        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setBounceOnlyFromBottom(true);
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                loadExchangeList();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                loadExchangeList();
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.api = ApiRequestBuilder.getInstance();
    }
}

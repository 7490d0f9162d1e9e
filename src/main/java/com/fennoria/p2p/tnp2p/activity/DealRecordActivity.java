/*
 * Shows a plan's deal records in a paged pull-to-refresh list and opens a detail screen when a
 * record is tapped. initData reads the plan id and starts the first load. After that, pull-down
 * resets pageIndex to 0, pull-up advances it, and the loading view's button restarts from page 0.
 * Every load goes through loadDealRecords. Its callback uses the shared pageIndex to decide
 * whether to replace the list or append to it, so pageIndex must still hold the page that was just
 * requested.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.transaction.UserTransactionHistoryDetailsActivity;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.TransactionHistoryAdapter;
import com.fennoria.p2p.tnp2p.model.DealRecordJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.TransactionHistoryModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

public class DealRecordActivity extends BaseSecondActivity{

    /**
     * Read from the INTENT_DATA extra, or 0 when the extra is absent, and sent with every page
     * request.
     */
    private long planId;
    /**
     * Zero-based page of the latest request; it is changed before each load and read again in the
     * response callbacks.
     */
    private int pageIndex = 0;
    private PullToRefreshListView listView;
    private TransactionHistoryAdapter adapter;

    /**
     * Posts one page request for planId and pageIndex. Both callbacks touch listView, so initViews
     * must have run before any response arrives.
     */
    public void loadDealRecords(){
        VolleyUtils.postRequest(TAG, DealRecordJsonBodyModel.class, ApiRequestBuilder
            .getP2pRouterUrl(""), this.getApiManager().buildDealRecordBody(planId, pageIndex), new ObjectCallback<DealRecordJsonBodyModel>() {
            @Override
            public void onError(DealRecordJsonBodyModel jsonBodyModel) {
                // The initial load and the retry load are not pull refreshes, so this check skips
                // them and only ends a running pull animation.
                if (listView.isRefreshing())
                    listView.onRefreshComplete();
                // A failure switches to the empty view only while no list has been shown; an
                // existing list stays on screen.
                if (adapter == null)
                    getEmptyView();
                // A failed later page steps the page number back so the next pull-up retries it.
                if (pageIndex > 0)
                    pageIndex = pageIndex - 1;
            }

            @Override
            public void onSuccess(DealRecordJsonBodyModel dealRecordJsonBodyModel) {
                if (listView.isRefreshing())
                    listView.onRefreshComplete();
                if (pageIndex == 0){
                    // An empty first page hides the loading view, shows the toast and returns.
                    if (dealRecordJsonBodyModel.body.autoToolsTransactions == null || dealRecordJsonBodyModel.body.autoToolsTransactions.size() == 0){
                        showToast("暂无记录");
                        hideLoading();
                        return;
                    }
                }
                hideLoading();
                // The adapter is built from the first page that has records and is reused for
                // every later response.
                if (adapter == null){
                    adapter = new TransactionHistoryAdapter(DealRecordActivity.this, dealRecordJsonBodyModel
                        .body.autoToolsTransactions);
                    listView.setAdapter(adapter);
                }
                else{
                    // Page 0 replaces the whole list, so a pull-down drops any appended pages;
                    // later pages are added to the end.
                    if (pageIndex == 0)
                        adapter.transactions = dealRecordJsonBodyModel.body.autoToolsTransactions;
                    else
                        adapter.transactions.addAll(dealRecordJsonBodyModel.body.autoToolsTransactions);
                    adapter.notifyDataSetChanged();
                }
                // The bounce flag is cleared while fewer rows are loaded than totalCount and set
                // once all are in. For example, with totalCount 25, loading 20 rows clears it, and
                // a further 5-row page reaches 25 of 25 and sets it.
                if (adapter.transactions.size() < dealRecordJsonBodyModel.body.totalCount)
                    listView.setBounceOnlyFromBottom(false);
                else
                    listView.setBounceOnlyFromBottom(true);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_record);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The loading view's button acts as a retry that starts again from the first page.
        if (v.getId() == getLoadingView().getBtnId()){
            showLoading();
            pageIndex = 0;
            loadDealRecords();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(getString(R.string.common_deal_record));
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = findView(R.id.listview);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // This loading view stays up until a success callback calls hideLoading.
        showLoading();
        listView.setOnItemClickListener(this);
        // BOTH enables pull-down and pull-up. Bounce-only-from-bottom starts out set and is
        // recomputed from totalCount after each page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBounceOnlyFromBottom(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // loads the next page
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the request, and is rolled back in onError if
                // that request fails.
                pageIndex = pageIndex + 1;
                loadDealRecords();
            }

            // reloads from the first page
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                loadDealRecords();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Must be set before the first loadDealRecords call, because that request sends it.
        planId = getIntent().getLongExtra("INTENT_DATA", 0L);
        loadDealRecords();
    }

    @Override
    public void onItemClickDelayed(AdapterView<?> adapterView, View view, int i, long l) {
        super.onItemClickDelayed(adapterView, view, i, l);
        // ListView positions include header rows, so the header count is subtracted first; with
        // one header, a tap at position 1 maps to adapter item 0.
        TransactionHistoryModel transactionHistoryModel = (TransactionHistoryModel) adapter.getItem(i - listView
            .getRefreshableView().getHeaderViewsCount());
        if (transactionHistoryModel != null){
            Intent intent = new Intent(this, UserTransactionHistoryDetailsActivity.class);
            intent.putExtra("INTENT_DATA", transactionHistoryModel);
            intent.putExtra("ISFORMATDATE", true);
            startActivity(intent);
        }
    }
}

/*
 * Shows a paged list of the user's transaction history for one filter type, loaded with Volley
 * from the router URL. pageIndex is shared by the pull listeners, loadData and its callbacks.
 * Pulling down reloads page 0, pulling up asks for the next page, and a failed load steps the
 * index back. A successful page replaces or extends the adapter's list. The pull-up stays active
 * only while fewer rows than the server's total have been loaded. Tapping a row opens its detail
 * screen, and the prompt view's button restarts from page 0.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.transaction.UserTransactionHistoryDetailsActivity;
import com.fennoria.p2p.tnp2p.adapter.TransactionHistoryAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.TransactionHistoryJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.TransactionHistoryModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

public class UserTransactionHistoryFragment extends BaseFragment {

    private String filterType;

    private PullToRefreshListView listView;

    private TransactionHistoryAdapter adapter;

    /**
     * Zero-based page that loadData requests. The callbacks read it to decide whether to replace
     * the list or append to it.
     */
    private int pageIndex = 0;

    /**
     * The filter goes straight into the field and is sent with every request.
     */
    public static UserTransactionHistoryFragment newInstance(String filterType) {
        UserTransactionHistoryFragment userTransactionHistoryFragment = new UserTransactionHistoryFragment();
        userTransactionHistoryFragment.filterType = filterType;
        return userTransactionHistoryFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.activity_user_transaction_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load, for page 0, starts once the activity is created.
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById2(R.id.act_user_transaction_history_listview);
    }

    @Override
    protected void initListeners() {
        showLoading();
        listView.setOnItemClickListener(this);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBounceOnlyFromBottom(true);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Asks for the next page. If that load fails, handleError steps pageIndex back so
                // the next pull retries the same page.
                pageIndex += 1;
                loadData();
            }
        });

    }

    void loadData() {
        VolleyUtils.postRequest(tag, TransactionHistoryJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), getApiClient().buildTransactionHistoryParams(filterType, pageIndex), new ObjectCallback() {
            @Override
            public void onError(Object object) {
                handleError((TransactionHistoryJsonBodyModel) object);
            }

            @Override
            public void onSuccess(Object object) {
                handleSuccess((TransactionHistoryJsonBodyModel) object);
            }

            public void handleError(TransactionHistoryJsonBodyModel transactionHistoryResultsJsonModel) {
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }

                // Undoes the step taken by a pull-up: a failed request for page 2 leaves pageIndex
                // at 1. Page 0 is never decremented.
                if (pageIndex > 0) {
                    pageIndex -= 1;
                }

                // The error view with a retry title is shown only when nothing has loaded yet, so
                // a list already on screen stays visible.
                if (adapter == null) {
                    showError().setTitle("再次刷新");
                }
            }

            public void handleSuccess(TransactionHistoryJsonBodyModel body) {
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }

                // An empty first page shows the empty view and returns before any adapter work.
                if (pageIndex == 0 && (body.body.transactionHistoryResults == null || body.body.transactionHistoryResults.size() == 0)) {
                    showEmpty().setTitle("暂无记录");
                    return;
                }

                showContent();

                // The first successful load creates the adapter. Later loads replace its list for
                // page 0 or append the page's rows.
                if (adapter == null) {
                    adapter = new TransactionHistoryAdapter(getActivity(), body.body.transactionHistoryResults);
                    listView.setAdapter(adapter);
                } else {
                    if (pageIndex == 0) {
                        adapter.transactions = body.body.transactionHistoryResults;
                    } else {
                        adapter.transactions.addAll(body.body.transactionHistoryResults);
                    }

                    adapter.notifyDataSetChanged();
                }

                // Compares the loaded rows with the server's total. With 20 of 25 loaded,
                // bounce-only is turned off so a pull-up can load more. At 25 of 25 the bottom
                // only bounces.
                if (adapter.transactions.size() < body.body.totalCount) {
                    listView.setBounceOnlyFromBottom(false);
                } else {
                    listView.setBounceOnlyFromBottom(true);

                }
            }
        });
    }


    @Override
    protected void onShown() {

    }

    @Override
    public void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClicked(parent, view, position, id);
        // Subtracts the list's header views, because the click position counts them but the
        // adapter's rows do not. A null model is ignored.
        TransactionHistoryModel model = adapter.getTransaction(
                position - ((ListView) listView.getRefreshableView()).getHeaderViewsCount());

        if (model != null) {
            Intent intent = new Intent(getActivity(), UserTransactionHistoryDetailsActivity.class);
            intent.putExtra("INTENT_DATA", model);
            startActivity(intent);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // Only the prompt view's button reloads: it shows the loading view and restarts from page
        // 0.
        if (v.getId() == getPromptView().getBtnId()) {
            showLoading();
            pageIndex = 0;
            loadData();
        }
    }
}

/*
 * Shows the user's transfer requests as a paged, pull-to-refresh list loaded by POST from the
 * router URL. onActivityCreated triggers the first load, and pull-down reloads page 0 while
 * pull-up requests the next page. loadData's callback creates the adapter, replaces its
 * transferRequests on page 0 or appends to them on later pages, and sets the bounce mode from the
 * count against totalCount. pageIndex is shared by the refresh listener, the callback and the
 * retry button. Tapping a request whose status is not UN_TRANSFERRED opens the details screen with
 * the investment ids and statuses of all loaded requests.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.myInvestment.InvestmentDetailsActivity;
import com.fennoria.p2p.tnp2p.adapter.TransferRequestAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.MyTransferRequestJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.MyTransferRequestModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

public class MyTransferRequestFragment extends BaseFragment {

    /**
     * The pull-to-refresh list from fragment_myinvest; the callback ends its refresh and sets its
     * adapter.
     */
    private PullToRefreshListView listView;
    private ApiRequestBuilder requestBuilder;
    private TransferRequestAdapter adapter;
    /**
     * Zero-based page sent with each request. 0 replaces the list and higher values append to it.
     * Pull-down and the retry button set it to 0, pull-up adds 1, and a failure subtracts 1 when
     * it is above 0.
     */
    private int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_myinvest, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the first request. It depends on requestBuilder and listView, which initData and
        // initViews set earlier.
        loadData();
    }

    @Override
    protected void onShown() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBuilder = ApiRequestBuilder.getInstance();
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById2(R.id.lv_myinvest);
    }

    @Override
    protected void initListeners() {
        // The loading prompt is shown until the first response switches to content, empty or
        // error.
        showLoading();
        // Pull-down and pull-up are both active. Bounce begins true and is recomputed after every
        // successful load.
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
                // The page number is increased before the request is sent and is restored if
                // the request fails.
                pageIndex += 1;
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Header rows are part of the list positions, so they are removed to index the
                // adapter. For example, position 2 with one header is request 1.
                int realIndex = position - listView.getRefreshableView().getHeaderViewsCount();
                // The tapped request's status decides whether it opens anything.
                MyTransferRequestModel selectedTransferRequest = adapter.getRequest(realIndex);
                // UN_TRANSFERRED requests open nothing. Any other status opens the details screen
                // at realIndex.
                if (!selectedTransferRequest.status.equals("UN_TRANSFERRED")) {
                    // The arrays are filled from all loaded requests, not just the tapped one.
                    // They hold each request's investmentId and status at the same index.
                    long[] investmentIds = new long[adapter.transferRequests.size()];
                    String[] investmentStatuses = new String[adapter.transferRequests.size()];
                    int index = 0;
                    long productId = id;
                    for (MyTransferRequestModel request : adapter.transferRequests) {
                        investmentIds[index] = request.investmentId;
                        investmentStatuses[index] = request.status;
                        index++;
                        productId = request.productId;
                    }
                    InvestmentDetailsActivity.Companion.start(getActivity(), realIndex,
                        MyInvestDetailsRecords.of(investmentIds, investmentStatuses, "TRANSFER_REQUEST", null));
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    void loadData() {
        VolleyUtils.postRequest(tag, MyTransferRequestJsonBodyModel.class,
            ApiRequestBuilder.getP2pRouterUrl(""),
            requestBuilder.buildTransferRequestListParams(pageIndex),
            new ObjectCallback() {
                @Override
                public void onError(Object data) {
                    handleError((MyTransferRequestJsonBodyModel) data);
                }

                @Override
                public void onSuccess(Object data) {
                    handleSuccess((MyTransferRequestJsonBodyModel) data);
                }

                public void handleError(MyTransferRequestJsonBodyModel result) {
                    if (listView.isRefreshing()) {
                        listView.onRefreshComplete();
                    }
                    // Undoing the pull-up increment makes the next pull-up retry the same page.
                    // Page 0 is left as is.
                    if (pageIndex > 0) {
                        pageIndex -= 1;
                    }
                    // The error prompt appears only when nothing has ever loaded. With an adapter
                    // present, the earlier records remain visible.
                    if (adapter == null) {
                        showError().setTitle("再次刷新");
                    }
                }

                public void handleSuccess(MyTransferRequestJsonBodyModel result) {
                    if (listView.isRefreshing()) {
                        listView.onRefreshComplete();
                    }

                    // Only an empty or null page 0 counts as "no records". An empty later page
                    // keeps the current list unchanged.
                    if (pageIndex == 0 && (result.body.transferRequests == null ||
                        result.body.transferRequests.size() == 0)) {
                        showEmpty().setTitle("暂无投资记录");
                    } else {
                        showContent();
                        if (adapter == null) {
                            // The first success builds the adapter with this page's transfer
                            // requests.
                            adapter = new TransferRequestAdapter(getActivity(),
                                result.body.transferRequests);
                            listView.setAdapter(adapter);
                        } else {
                            if (pageIndex == 0) {
                                // Page 0 replaces the whole list, while later non-null pages are
                                // appended.
                                adapter.transferRequests = result.body.transferRequests;
                            } else if (result.body.transferRequests != null) {
                                adapter.transferRequests.addAll(result.body.transferRequests);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Bounce is false while more requests remain on the server than are
                        // loaded. For example, 10 of 30 loaded gives false, and 30 of 30 gives
                        // true.
                        if (adapter.transferRequests.size() < result.body.totalCount) {
                            listView.setBounceOnlyFromBottom(false);
                        } else {
                            listView.setBounceOnlyFromBottom(true);
                        }
                    }
                }
            });
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // A tap on the prompt's button resets to page 0 and reloads with the loading prompt.
        if (v.getId() == getPromptView().getBtnId()) {
            showLoading();
            pageIndex = 0;
            loadData();
        }
    }
}

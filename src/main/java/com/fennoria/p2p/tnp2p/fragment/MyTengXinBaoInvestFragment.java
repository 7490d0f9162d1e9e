/*
 * Shows the user's investment records as a paged, pull-to-refresh list that is fetched with a POST
 * to the router URL. onActivityCreated starts the first load, and pull-down reloads page 0 while
 * pull-up asks for the next page. loadData sends the current pageIndex, and its callback then
 * builds the adapter, replaces its records (page 0) or appends to them (later pages). It then sets
 * the list's bounce mode by comparing the loaded count with totalCount. pageIndex is shared by the
 * refresh listener, the callback and the retry button. A tap passes the id and status of every
 * loaded record, plus the tapped position, to the details screen.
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
import com.fennoria.p2p.tnp2p.adapter.TengXinBaoInvestAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestRecordForTengXinBaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentRecordForTengXinBaoModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

public class MyTengXinBaoInvestFragment extends BaseFragment {

    /**
     * The pull-to-refresh list from the shared fragment_myinvest layout; the request callback ends
     * its refresh animation and attaches the adapter to it.
     */
    private PullToRefreshListView listView;
    private ApiRequestBuilder requestBuilder;
    private TengXinBaoInvestAdapter adapter;
    /**
     * Zero-based page that loadData requests. At 0 the result replaces the list, and above 0 it is
     * appended. Pull-down and the prompt button reset it to 0, pull-up raises it, and a failed
     * request lowers it again but never below 0.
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
        // The first load starts here. loadData reads requestBuilder and listView, so initData and
        // initViews must already have set them.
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
        // The loading prompt stays until a response calls showContent or showEmpty, or calls
        // showError when nothing has been loaded yet.
        showLoading();
        // BOTH enables pull-down (reload page 0) and pull-up (next page). Bounce starts as true,
        // and handleSuccess later sets it from the record count.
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
                // pageIndex goes up before the request is sent and is rolled back in handleError
                // if the request fails, so the next pull-up asks for the same page again.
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
                // List positions count the header rows of the refreshable ListView, so they are
                // subtracted. For example, with one header a tap at position 3 gives record index
                // 2.
                int realIndex = position - listView.getRefreshableView().getHeaderViewsCount();
                // Two parallel arrays hold every loaded record, not only the tapped one, in
                // adapter order. Index i of both arrays describes the same record, and realIndex
                // points into them.
                long[] recordIds = new long[adapter.records.size()];
                String[] recordStatuses = new String[adapter.records.size()];
                int index = 0;
                for (InvestmentRecordForTengXinBaoModel record : adapter.records) {
                    recordIds[index] = record.id;
                    recordStatuses[index] = record.status;
                    index++;
                }
                // These three statuses open the details screen as a pending investment (the
                // details screen's needsAgreement reads them). Every other status opens it as a
                // normal investment.
                InvestmentDetailsActivity.Companion.start(getActivity(), realIndex,
                        MyInvestDetailsRecords.of(recordIds, recordStatuses, "LOAN_REQUEST", null));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    void loadData() {
        VolleyUtils.postRequest(tag, InvestRecordForTengXinBaoJsonBodyModel.class,
            ApiRequestBuilder.getP2pRouterUrl(""),
            requestBuilder.buildInvestmentListParams(pageIndex),
            new ObjectCallback() {
                @Override
                public void onError(Object data) {
                    handleError((InvestRecordForTengXinBaoJsonBodyModel) data);
                }

                @Override
                public void onSuccess(Object data) {
                    handleSuccess((InvestRecordForTengXinBaoJsonBodyModel) data);
                }

                public void handleError(InvestRecordForTengXinBaoJsonBodyModel result) {
                    // Undoing the pull-up increment makes the next pull-up ask for the failed page
                    // again. At page 0 there is nothing to undo.
                    if (pageIndex > 0) {
                        pageIndex -= 1;
                    }
                    if (listView.isRefreshing()) {
                        listView.onRefreshComplete();
                    }
                    // A null adapter means no page has ever loaded, so the error prompt replaces
                    // the loading view. Otherwise the records already shown stay on screen.
                    if (adapter == null) {
                        showError().setTitle("再次刷新");
                    }
                }

                public void handleSuccess(InvestRecordForTengXinBaoJsonBodyModel result) {
                    if (listView.isRefreshing()) {
                        listView.onRefreshComplete();
                    }

                    // Only an empty or null first page shows the empty prompt. An empty later page
                    // falls through, changes nothing in the list, and still re-checks the bounce
                    // mode.
                    if (pageIndex == 0 && (result.body.investmentResults == null ||
                        result.body.investmentResults.size() == 0)) {
                        showEmpty().setTitle("暂无投资记录");
                    } else {
                        showContent();
                        if (adapter == null) {
                            // The first successful response creates the adapter around this page's
                            // list.
                            adapter = new TengXinBaoInvestAdapter(getActivity(),
                                result.body.investmentResults);
                            listView.setAdapter(adapter);
                        } else {
                            if (pageIndex == 0) {
                                // Page 0 swaps in the new list reference, which drops all earlier
                                // pages. Later pages are appended only when the server returned a
                                // list.
                                adapter.records = result.body.investmentResults;
                            } else if (result.body.investmentResults != null) {
                                adapter.records.addAll(result.body.investmentResults);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Bounce-only-from-bottom is off while fewer records are loaded than
                        // totalCount. For example, 20 loaded of 25 gives false, and once all 25
                        // are loaded it returns to true.
                        if (adapter.records.size() < result.body.totalCount) {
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
        // Only the prompt view's own button reloads. It restarts from page 0 behind the loading
        // prompt, so a reload after an error begins clean.
        if (v.getId() == getPromptView().getBtnId()) {
            showLoading();
            pageIndex = 0;
            loadData();
        }
    }
}

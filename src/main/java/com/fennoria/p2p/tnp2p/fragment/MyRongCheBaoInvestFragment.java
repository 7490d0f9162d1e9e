/*
 * Lists the user's car-loan investment records a page at a time from the router endpoint. It
 * builds its parameters with the ApiRequestBuilder instance taken in initData. Loads start at page
 * 0 from onActivityCreated, pull-down or the prompt button, and pull-up asks for the next page.
 * All of these call loadInvestments, whose callback replaces or extends the adapter's records.
 * Tapping a row opens InvestmentDetailsActivity with the tapped index and the ids of all loaded
 * records.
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
import com.fennoria.p2p.tnp2p.adapter.InvestRecordAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestRecordForRongCheBaoJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestRecordModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

public class MyRongCheBaoInvestFragment extends BaseFragment {
    private PullToRefreshListView listView;
    /**
     * Null until the first non-empty page arrives. The error prompt and the item click depend on
     * it.
     */
    private InvestRecordAdapter adapter;
    /**
     * Zero-based page to request next. Page 0 replaces the records, and higher pages are appended.
     */
    private int pageIndex = 0;
    /**
     * Set in initData and read by loadInvestments, so it must exist before the first load.
     */
    private ApiRequestBuilder apiRequestBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_myinvest, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadInvestments();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        apiRequestBuilder = ApiRequestBuilder.getInstance();
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById2(R.id.lv_myinvest);
    }

    @Override
    protected void initListeners() {
        showLoading();

        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setBounceOnlyFromBottom(true);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                loadInvestments();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ++pageIndex;
                loadInvestments();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                VdsAgent.onItemClick(this, adapterView, view, i, l);

                // Subtracts the header views to turn a list position into a records index. With
                // one header, position 3 gives index 2.
                int selectPos = (i - listView.getRefreshableView().getHeaderViewsCount());
                // Holds the id of every loaded record in list order, so selectPos points at the
                // tapped record's id.
                long[] ids = new long[adapter.records.size()];
                int no = 0;

                // collects all record ids; the product id of the last record is passed on
                for (InvestRecordModel recordModel : adapter.records) {
                    ids[no++] = recordModel.id;
                    l = recordModel.productId;
                }


                // Passes the ids with the fixed type "CAR_LOAN_REQUEST"; the other two arguments
                // are null.
                InvestmentDetailsActivity.Companion.start(getActivity(), selectPos,
                        MyInvestDetailsRecords.of(ids, null, "CAR_LOAN_REQUEST", null));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    void loadInvestments() {
        VolleyUtils.postRequest(tag, InvestRecordForRongCheBaoJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), apiRequestBuilder.getCarLoanInvestmentParams(pageIndex), new ObjectCallback<InvestRecordForRongCheBaoJsonBodyModel>() {
                    @Override
                    public void onError(InvestRecordForRongCheBaoJsonBodyModel model) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        // Undoes the pull-up increment so the same page is asked for again. Page 0
                        // stays at 0.
                        if (pageIndex > 0) {
                            --pageIndex;
                        }
                        // The error prompt appears only when nothing has loaded yet. Otherwise the
                        // existing list is left as it was.
                        if (adapter == null)
                            showError().setTitle("再次刷新");
                    }

                    @Override
                    public void onSuccess(InvestRecordForRongCheBaoJsonBodyModel model) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        // Only an empty first page shows the empty prompt. An empty later page
                        // appends nothing.
                        if (pageIndex == 0 && (model.body.carLoanInvestments == null || model.body.carLoanInvestments.size() == 0)) {
                            showEmpty().setTitle("暂无投资记录");
                        } else {
                            showContent();
                            if (adapter == null) {
                                adapter = new InvestRecordAdapter(getActivity(), model.body.carLoanInvestments);
                                listView.setAdapter(adapter);
                            } else {
                                if (pageIndex == 0) {
                                    // Reached on page 0 only with a non-empty list, which replaces
                                    // the old records.
                                    adapter.records = model.body.carLoanInvestments;
                                } else if (model.body.carLoanInvestments != null) {
                                    adapter.records.addAll(model.body.carLoanInvestments);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Example: with totalCount 30 and 20 records loaded, the flag is
                            // cleared. At 30 records it is set again.
                            if (adapter.records.size() < model.body.totalCount) {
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
        int id = v.getId();
        if (id == getPromptView().getBtnId()) {
            showLoading();
            // A retry from the prompt button starts again from page 0 and shows the loading state.
            pageIndex = 0;
            loadInvestments();
        }
    }

    @Override
    protected void onShown() {

    }
}

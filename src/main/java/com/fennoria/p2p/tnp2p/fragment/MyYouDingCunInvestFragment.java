/*
 * Shows a paged, pull-to-refresh list of investments whose request depends on a type string. A
 * type equal to YDC_TYPE asks for the plan investment list, and any other type asks for the
 * new-user list. newInstance stores type and its arguments, and initData restores type from those
 * arguments when it is missing. onActivityCreated runs the first loadData, and the callback
 * builds, replaces or extends the adapter's records and sets the bounce mode from totalCount.
 * pageIndex is shared by the refresh listener, the callback and the retry button. A tap passes all
 * loaded investment ids, with PLAN_REQUEST and the type, to the details screen.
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
import com.fennoria.p2p.tnp2p.adapter.InvestRecordAdapter2;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestRecordJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestRecordModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

public class MyYouDingCunInvestFragment extends BaseFragment {
    /**
     * Compared in loadData. This value selects the plan investment params, and any other type
     * value, including NEW_USER_INVEST_TYPE, selects the new-user params.
     */
    public static final String YDC_TYPE = "YDC";
    public static final String NEW_USER_INVEST_TYPE = "NEW_USER_INVEST";
    private PullToRefreshListView listView;
    private ApiRequestBuilder requestBuilder;
    private InvestRecordAdapter2 adapter;
    /**
     * Chooses which list loadData requests. It must be non-null by the first loadData, or
     * type.equals throws.
     */
    private String type;

    /**
     * Zero-based page for the next request. 0 replaces the list and higher values append.
     * Pull-down and retry reset it, pull-up raises it, and a failure lowers it when it is above 0.
     */
    private int pageIndex = 0;

    /**
     * type is set here and also put into the arguments Bundle, so it is restored on recreation. A
     * fragment made any other way has a null type, which fails at type.equals.
     */
    public static MyYouDingCunInvestFragment newInstance(String type) {
        MyYouDingCunInvestFragment fragment = new MyYouDingCunInvestFragment();
        fragment.type = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_myinvest, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load needs type, requestBuilder and listView, which initData and initViews
        // set.
        loadData();
    }

    @Override
    protected void onShown() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the argument only when newInstance has not already set the field. For example,
        // after the system recreates the fragment, only the arguments Bundle still carries "type".
        if (type == null && getArguments() != null) {
            type = getArguments().getString("type");
        }
        requestBuilder = ApiRequestBuilder.getInstance();
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById2(R.id.lv_myinvest);
    }

    @Override
    protected void initListeners() {
        // The loading prompt stays up until the first response arrives.
        showLoading();
        // Both pull directions are on. Bounce starts true and handleSuccess recomputes it.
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
                // The page number moves forward before loading and is rolled back in handleError
                // if the request fails.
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
                // Header rows are counted in list positions, so subtracting them gives the adapter
                // index. For example, position 4 with one header is record 3.
                int realIndex = position - listView.getRefreshableView().getHeaderViewsCount();
                // Only ids are gathered, in adapter order, so the details call gets null for
                // statuses and adds type.
                long[] recordIds = new long[adapter.records.size()];
                int index = 0;
                for (InvestRecordModel record : adapter.records) {
                    recordIds[index] = record.investmentId;
                    index++;
                }
                InvestmentDetailsActivity.Companion.start(getActivity(), realIndex,
                        MyInvestDetailsRecords.of(recordIds, null, "PLAN_REQUEST", type));
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    void loadData() {
        VolleyUtils.postRequest(tag, InvestRecordJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                type.equals(YDC_TYPE) ?
                        requestBuilder.buildPlanInvestmentListParams(pageIndex) :
                        requestBuilder.buildNewUserInvestmentListParams(pageIndex),
                new ObjectCallback() {
                    @Override
                    public void onError(Object data) {
                        handleError((InvestRecordJsonBodyModel) data);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((InvestRecordJsonBodyModel) data);
                    }

                    public void handleError(InvestRecordJsonBodyModel result) {
                        // Undoing the pull-up increment makes the next pull-up repeat the failed
                        // page. Page 0 stays at 0.
                        if (pageIndex > 0) {
                            pageIndex -= 1;
                        }
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        // The error prompt appears only if no page has loaded yet. Otherwise the
                        // shown records remain.
                        if (adapter == null) {
                            showError().setTitle("再次刷新");
                        }
                    }

                    public void handleSuccess(InvestRecordJsonBodyModel result) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }

                        // Only an empty or null first page shows the empty prompt. An empty later
                        // page leaves the list as it is.
                        if (pageIndex == 0 && (result.body.investments == null ||
                                result.body.investments.size() == 0)) {
                            showEmpty().setTitle("暂无投资记录");
                        } else {
                            showContent();
                            if (adapter == null) {
                                // The first successful page creates the adapter.
                                adapter = new InvestRecordAdapter2(getActivity(),
                                        result.body.investments);
                                listView.setAdapter(adapter);
                            } else {
                                if (pageIndex == 0) {
                                    // Page 0 replaces the records list, and later non-null pages
                                    // are appended to it.
                                    adapter.records = result.body.investments;
                                } else if (result.body.investments != null) {
                                    adapter.records.addAll(result.body.investments);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Bounce is off while the loaded count is below totalCount. For
                            // example, 15 of 40 gives false, and 40 of 40 gives true.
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
        // The prompt's button restarts from page 0 with the loading prompt.
        if (v.getId() == getPromptView().getBtnId()) {
            showLoading();
            pageIndex = 0;
            loadData();
        }
    }
}

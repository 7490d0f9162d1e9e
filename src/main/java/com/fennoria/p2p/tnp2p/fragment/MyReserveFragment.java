/*
 * Lists the user's plan reservations for one status, a page at a time, from the router endpoint.
 * Loads start at page 0 from onActivityCreated, pull-down, the prompt button or a RefreshMdel
 * event on EventBus, and pull-up asks for the next page. All of these call loadReservations, whose
 * callback replaces or extends the adapter's plans. The EventBus listener is registered only
 * between onStart and onStop, and only when the status is not "SUCCESS". Tapping a row opens
 * MyReserveDetailActivity with that plan.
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
import com.fennoria.p2p.tnp2p.activity.MyReserveDetailActivity;
import com.fennoria.p2p.tnp2p.adapter.PlanReservationAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.PlanReservationJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.RefreshMdel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyReserveFragment extends BaseFragment {

    private PullToRefreshListView listView;

    /**
     * Zero-based page to request next. Page 0 replaces the adapter's plans, and higher pages are
     * appended.
     */
    private int pageIndex = 0;

    /**
     * Null until the first non-empty page arrives. The error path and the item click both read it.
     */
    private PlanReservationAdapter adapter;

    /**
     * The status is also kept in the arguments, so it is restored after the system re-creates
     * the fragment.
     */
    public static MyReserveFragment newInstance(String status) {
        MyReserveFragment fragment = new MyReserveFragment();
        fragment.status = status;
        Bundle args = new Bundle();
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sent with every request. It also decides whether this fragment receives EventBus events.
     */
    private String status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads back the value stored by newInstance, which restores the field when the fragment
        // is re-created from its arguments.
        if (getArguments() != null) {
            status = getArguments().getString("status");
        }
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_myreserve, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadReservations();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        listView = (PullToRefreshListView) findViewById2(R.id.lv_myreserve);
    }

    /**
     * Called on the main thread for each RefreshMdel posted while registered. Only the event type
     * matters, since the parameter is never read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadOnRefresh(final RefreshMdel myReservationFragment) {
        pageIndex = 0;
        loadReservations();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering and unregistering use the same condition, so the two stay paired as long as
        // status does not change between onStart and onStop.
        if (!status.equals("SUCCESS")) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!status.equals("SUCCESS")) {
            EventBus.getDefault().unregister(this);
        }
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
                loadReservations();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ++pageIndex;
                loadReservations();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                Intent intent = new Intent(getActivity(), MyReserveDetailActivity.class);
                // Header views shift list positions, so the header count is subtracted. With one
                // header, position 1 maps to plans index 0.
                intent.putExtra("model", adapter.plans.get(i - listView.getRefreshableView().getHeaderViewsCount()));
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    private void loadReservations() {
        // The parameters combine status and pageIndex. The callbacks below are the only place the
        // list contents change.
        VolleyUtils.postRequest(tag, PlanReservationJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), getApiClient().getPlanReservationParams(status, pageIndex), new ObjectCallback<PlanReservationJsonBodyModel>() {
                    @Override
                    public void onError(PlanReservationJsonBodyModel model) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        // Undoes the pull-up increment so the failed page is asked for again on
                        // the next pull-up. Page 0 stays at 0.
                        if (pageIndex > 0) {
                            --pageIndex;
                        }
                        // Once plans are shown, a failure only ends the refresh. The error prompt
                        // appears only before the first successful load, and its button leads to
                        // onViewClick.
                        if (adapter == null)
                            showError().setTitle("再次刷新");
                    }

                    @Override
                    public void onSuccess(PlanReservationJsonBodyModel model) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }

                        // A missing or empty list counts as no records only on page 0. On a later
                        // page it appends nothing.
                        if (pageIndex == 0 && (model.body.planReservationResponses == null || model.body.planReservationResponses.size() == 0)) {
                            showEmpty().setTitle("暂无记录");
                        } else {
                            showContent();
                            if (adapter == null) {
                                adapter = new PlanReservationAdapter(getActivity(), model.body.planReservationResponses);
                                listView.setAdapter(adapter);
                            } else {
                                if (pageIndex == 0) {
                                    // Reached on page 0 only with a non-empty list, which replaces
                                    // the old plans.
                                    adapter.plans = model.body.planReservationResponses;
                                } else if (model.body.planReservationResponses != null) {
                                    adapter.plans.addAll(model.body.planReservationResponses);
                                }
                                adapter.notifyDataSetChanged();
                            }

                            // Example: with totalCount 12 and 10 plans loaded, the flag is
                            // cleared. Once all 12 are loaded it is set again.
                            if (adapter.plans.size() < model.body.totalCount) {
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
        // The prompt's button restarts from page 0 and shows the loading state.
        if (id == getPromptView().getBtnId()) {
            showLoading();
            pageIndex = 0;
            loadReservations();
        }
    }

    @Override
    protected void onShown() {

    }
}

/*
 * Shows a paged list of exchange records fetched from the router URL by POST, one page index per
 * request. A pull from the bottom advances page and loads more, and a refresh event or the retry
 * button resets page to 0 and reloads. The success handler creates the adapter, replaces its list
 * for page 0 or appends later pages. It enables bottom pulls only while fewer records than
 * totalCount are loaded. The error handler rolls page back and shows the error view only if
 * nothing is on screen yet. Refresh events are received only between onStart and onStop.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.fennoria.p2p.tnp2p.EventBusRegistry;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.MaDouExchangeAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.MaDouExchangeResultsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.RefreshMdel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.DividerItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MaDouExchangeRecordFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private SwipyRefreshLayout refreshLayout;

    private MaDouExchangeAdapter adapter;

    private ApiRequestBuilder dataHelper;

    /**
     * Zero-based page index shared by the request builder and both handlers. The handlers read it
     * when the response arrives, not when the request was sent.
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_madou_exchange_record, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first page is requested once the activity exists; loadRecords needs dataHelper from
        // initData.
        loadRecords();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById2(R.id.fra_madou_exchange_record);
        refreshLayout = (SwipyRefreshLayout) findViewById2(R.id.scroll);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        dataHelper = ApiRequestBuilder.getInstance();
    }

    @Override
    protected void initListeners() {
        // The loading view stays until the first response switches to the content, empty or error
        // view.
        showLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only bottom pulls load more; a pull from the top is ignored here.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // The page is advanced before the request and rolled back if it fails, so the
                    // next pull asks for that page again.
                    page++;
                    loadRecords();
                }
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.green_2)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshMdel refresh) {
        // Any RefreshMdel posted on the bus restarts the list from the first page; the success
        // handler then replaces the adapter's records.
        page = 0;
        loadRecords();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusRegistry.getInstance().add(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering in onStop means refresh events arrive only while the fragment is started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onShown() {

    }

    void loadRecords() {
        // The router URL is built from an empty path, and the page index travels in the request
        // parameters.
        VolleyUtils.postRequest(tag, MaDouExchangeResultsJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                dataHelper.buildMaDouExchangeListParams(page),
                new ObjectCallback() {
                    @Override
                    public void onError(Object object) {
                        handleError((MaDouExchangeResultsJsonBodyModel) object);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        handleSuccess((MaDouExchangeResultsJsonBodyModel) object);
                    }

                    public void handleSuccess(final MaDouExchangeResultsJsonBodyModel body) {
                        // Stops the spinner left by a bottom pull before the list is updated.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                        // The empty view is used only for page 0. An empty later page goes to the
                        // else branch and adds nothing.
                        if (page == 0 && (body.body.maDouExchangeResults == null || body.body.maDouExchangeResults.size() == 0)) {
                            showEmpty().setTitle(getString(R.string.common_madou_exchange_no_recorder));
                        } else {
                            showContent();
                            // 创建适配器
                            if (adapter == null) {
                                adapter = new MaDouExchangeAdapter(body.body.maDouExchangeResults);
                                recyclerView.setAdapter(adapter);
                            } else {
                                if (page == 0) {
                                    // Page 0 replaces the list reference, dropping any pages
                                    // loaded before the reset.
                                    adapter.records = body.body.maDouExchangeResults;
                                } else if (body.body.maDouExchangeResults != null) {
                                    // A null list on a later page leaves the records unchanged.
                                    adapter.records.addAll(body.body.maDouExchangeResults);
                                }
                                adapter.notifyDataSetChanged();
                            }

                            // With totalCount 25 and 20 records loaded, pulls stay enabled; once
                            // all 25 are loaded, the layout is disabled and no more pages are
                            // requested.
                            if (adapter.records.size() < body.body.totalCount) {
                                refreshLayout.setEnabled(true);
                            } else {
                                refreshLayout.setEnabled(false);
                            }
                        }
                    }

                    public void handleError(final MaDouExchangeResultsJsonBodyModel body) {
                        // Undoes the increment from onRefresh so the failed page is retried; page
                        // 0 is never made negative.
                        if (page > 0) {
                            page--;
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Once an adapter exists, the loaded rows stay visible after a failure and
                        // only the spinner stops.
                        if (adapter == null) {
                            showError().setButtonText("再次刷新");
                        }
                    }
                });
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The prompt view's button shows loading and reloads from page 0.
        if (v.getId() == getPromptView().getBtnId()) {
            showLoading();
            page = 0;
            loadRecords();
        }
    }
}

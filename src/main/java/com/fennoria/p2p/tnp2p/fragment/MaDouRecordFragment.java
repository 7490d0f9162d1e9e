/*
 * Shows a paged list of transaction records fetched from the router URL by POST. Paging and
 * display follow the same steps as the exchange record list. A bottom pull advances page, and the
 * success handler either replaces or appends records. It enables further pulls only while fewer
 * than totalCount items are loaded, and a failure rolls page back. Two sources reset to page 0 and
 * reload: a RefreshMdel on EventBus and the REFRESH_EVENT string on RxBus. Both are listened to
 * only between onStart and onStop. Request parameters come from getApiClient() on each load rather
 * than from a cached helper.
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
import com.fennoria.p2p.tnp2p.activity.accounts.MaDouDetailsActivity;
import com.fennoria.p2p.tnp2p.adapter.MaDouRecordAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.MaDouTransactionResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.RefreshMdel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.DividerItemDecoration;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.fenlalia.libaray.bus.RxBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class MaDouRecordFragment extends BaseFragment{

    private RecyclerView recyclerView;

    private SwipyRefreshLayout refreshLayout;

    private MaDouRecordAdapter adapter;

    /**
     * Zero-based page index. Both handlers read it when the response arrives, so a reset to 0 that
     * happens while a request is pending changes how that response is applied.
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

        // The first page is requested once the activity exists.
        loadRecords();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById2(R.id.fra_madou_exchange_record);
        refreshLayout = (SwipyRefreshLayout) findViewById2(R.id.scroll);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListeners() {
        // The loading view stays until the first response picks content, empty or error.
        showLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only pulls from the bottom load more records; top pulls do nothing.
                if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
                    // Advanced before the request and reverted if it fails.
                    page++;
                    loadRecords();
                }
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(getResources().getColor(R.color.green_2)));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshMdel refresh) {
        // A RefreshMdel on EventBus restarts from the first page, so the success handler replaces
        // the adapter's list.
        page = 0;
        loadRecords();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusRegistry.getInstance().add(this);
        // Subscribed on every start and disposed at STOP, so only one subscription is active.
        RxBus.getInstance().toObservable(String.class).compose(this.bindUntilEvent(FragmentEvent.STOP)).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                // Reloads from the first page.
                if (s.equals(MaDouDetailsActivity.REFRESH_EVENT)) {
                    page = 0;
                    loadRecords();
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters from the default EventBus; the RxBus subscription ends at the same STOP
        // event through bindUntilEvent.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onShown() {

    }

    void loadRecords() {
        // The router URL is built from an empty path, and the page index is passed in the
        // transaction-list parameters.
        VolleyUtils.postRequest(tag, MaDouTransactionResultJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiClient().buildMaDouTransactionListParams(page),
                new ObjectCallback() {
                    @Override
                    public void onError(Object object) {
                        handleError((MaDouTransactionResultJsonBodyModel) object);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        handleSuccess((MaDouTransactionResultJsonBodyModel) object);
                    }

                    public void handleSuccess(final MaDouTransactionResultJsonBodyModel body) {
                        // Stops the spinner from a bottom pull before updating the list.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }

                        // Only page 0 can show the empty view. An empty later page goes to the
                        // else branch and leaves the items unchanged.
                        if (page == 0 && (body.body.maDouTransactionResults == null || body.body.maDouTransactionResults.size() == 0)) {
                            showEmpty().setTitle(getString(R.string.common_madou_no_recorder));
                        } else {
                            showContent();
                            // 创建适配器
                            if (adapter == null) {
                                // The adapter is created once, from the first successful response,
                                // and is then reused.
                                adapter = new MaDouRecordAdapter(body.body.maDouTransactionResults);
                                recyclerView.setAdapter(adapter);
                            } else {
                                if (page == 0) {
                                    // Page 0 swaps in the new list, dropping pages loaded before
                                    // the reset.
                                    adapter.models = body.body.maDouTransactionResults;
                                } else if (body.body.maDouTransactionResults != null) {
                                    // A later page with a null list leaves the items unchanged.
                                    adapter.models.addAll(body.body.maDouTransactionResults);
                                }
                                adapter.notifyDataSetChanged();
                            }

                            // With totalCount 30 and 20 models loaded, pulls stay enabled; after
                            // the last 10 arrive, the layout is disabled and loading stops.
                            if (adapter.models.size() < body.body.totalCount) {
                                refreshLayout.setEnabled(true);
                            } else {
                                refreshLayout.setEnabled(false);
                            }
                        }
                    }

                    public void handleError(final MaDouTransactionResultJsonBodyModel body) {
                        // Undoes the increment from onRefresh so the same page is asked for again;
                        // page 0 stays 0.
                        if (page > 0) {
                            page--;
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Once rows are shown, a failure only stops the spinner and keeps the list
                        // on screen.
                        if (adapter == null) {
                            showError().setButtonText("再次刷新");
                        }
                    }
                });
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        // The prompt view's button resets to page 0, shows loading and reloads.
        if (v.getId() == getPromptView().getBtnId()) {
            showLoading();
            page = 0;
            loadRecords();
        }
    }
}

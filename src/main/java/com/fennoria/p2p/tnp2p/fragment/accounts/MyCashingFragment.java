/*
 * Shows a paged pull-to-refresh list of cashing products for one type string, which newInstance
 * stores and initData reads back. The base class's onActivityCreated finds the list and wires
 * pull-down (reload page 0) and pull-up (next page), and this class's onActivityCreated then
 * starts the first load. loadData posts one request per page; its callback fills or extends the
 * adapter on success, or steps the page back on failure.
 */
package com.fennoria.p2p.tnp2p.fragment.accounts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.accounts.CashingProductAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.account.CashingProductJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

public class MyCashingFragment extends BaseFragment {

    /**
     * The type goes into the arguments bundle so it survives fragment re-creation; initData reads
     * it under the same key.
     */
    public static MyCashingFragment newInstance(String type) {
        MyCashingFragment fragment = new MyCashingFragment();
        Bundle args = new Bundle();
        args.putString("INTENT_DATA", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Zero-based page sent with each request: 0 replaces the list, higher values append to it.
     */
    private int page = 0;

    private String intentData;

    private PullToRefreshListView listView;
    private CashingProductAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.activity_user_investment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super, which has already read intentData, found the list and created
        // requestTags; loadData needs all three.
        refresh();
    }

    /**
     * 子类初始化控件
     */
    @Override
    protected void initViews() {
        listView = findViewById2(R.id.act_user_transaction_history_listview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        intentData = getArguments().getString("INTENT_DATA");
    }

    /**
     * Pull-down and the prompt's button both come here, so the next success replaces the rows
     * instead of appending.
     */
    private void refresh() {
        page = 0;
        loadData();
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void initListeners() {
        showLoading();
        // BOTH enables pull-down and pull-up; bouncing starts bottom-only until a response shows
        // whether more pages exist.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBounceOnlyFromBottom(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is sent. It is stepped back if the
                // request fails.
                page++;
                loadData();
            }
        });
    }

    @Override
    protected void onShown() {

    }

    void loadData() {
        // Drops any request still pending under the current tag, so an older page cannot be
        // delivered after a newer one.
        VolleyUtils.cancelRequests(tag);
        // The extended tag is registered in requestTags, so onDestroyView cancels this request
        // too.
        tag += intentData;

        addTag(tag);
        VolleyUtils.postRequest(tag, CashingProductJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiClient().buildCashingListParams(intentData, page), new ObjectCallback() {
                    @Override
                    public void onError(Object o) {
                        handleError((CashingProductJsonBodyModel) o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((CashingProductJsonBodyModel) o);
                    }

                    // Undoes the advance made by pull-up: page 2 failing goes back to 1, so the
                    // next pull-up asks for 2 again; page 0 stays 0.
                    public void handleError(CashingProductJsonBodyModel body) {
                        if (page > 0) {
                            page--;
                        }
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        // A null adapter means nothing has loaded yet, so the full-page error
                        // prompt is shown; later failures keep the rows already on screen.
                        if (adapter == null) {
                            showError().setTitle("再次刷新");
                        }
                    }

                    public void handleSuccess(CashingProductJsonBodyModel body) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        // The empty prompt is shown only for the first page; an empty later page
                        // falls to the else branch and adds nothing.
                        if (page == 0 && (body.body.cashingProducts == null || body.body.cashingProducts.size() == 0)) {
                            showEmpty().setTitle("暂无投资记录");
                        } else {
                            showContent();
                            if (adapter == null) {
                                adapter = new CashingProductAdapter(getActivity(), body.body.cashingProducts, intentData, R.layout.item_my_cashing);
                                listView.setAdapter(adapter);
                            } else {
                                if (page == 0)
                                    adapter.items = body.body.cashingProducts;
                                else
                                    adapter.items.addAll(body.body.cashingProducts);
                                adapter.notifyDataSetChanged();
                            }

                            // Compares rows held with the server total: 20 loaded of 45 turns
                            // bottom-only bounce off, while 45 of 45 turns it back on.
                            if (adapter.items.size() < body.body.totalCount) {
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
        // The prompt's button (error or empty state) reloads from page 0 behind the loading
        // prompt.
        if (v.getId() == getPromptView().getBtnId()) {
            showLoading();
            refresh();
        }
    }
}

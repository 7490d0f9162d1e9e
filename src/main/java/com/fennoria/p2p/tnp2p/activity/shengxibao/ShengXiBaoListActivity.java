/*
 * Shows the list of held items returned by a list request and lets the user pull down to request
 * it again. A single details list is shared with the adapter for the whole life of the screen.
 * initData starts the first load, and initListeners shows the loading state and attaches the
 * adapter. Each successful load then refills that list in place and notifies the adapter.
 */
package com.fennoria.p2p.tnp2p.activity.shengxibao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.ShengXiBaoTransferAdapter;
import com.fennoria.p2p.tnp2p.model.ShengXiBaoLisBodyModel;
import com.fennoria.p2p.tnp2p.model.ShengXiBaoListDetailModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 生息宝
 */
public class ShengXiBaoListActivity extends BaseSecondActivity {

    private PullToRefreshListView listView;

    private ShengXiBaoTransferAdapter listAdapter;
    /**
     * Created up front so that the adapter built in initListeners and the callbacks in loadList
     * refer to this same list object until onDestroy clears the field.
     */
    private List<ShengXiBaoListDetailModel> details = new ArrayList<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shengxibao_list);
    }

    @Override protected void onDestroy() {
        details = null;
        super.onDestroy();
    }

    @Override public void initTitleBar() {
        super.initTitleBar();
        setTitle("持有生息宝明细");
        titleBar.setLeftVisibility(8);
        setStatusBarColor(ContextCompat.getColor(this, R.color.umeng_fb_white));
    }

    @Override protected void initViews() {
        super.initViews();
        listView = (PullToRefreshListView) findView(R.id.prlv_shengxibao_list);
    }

    @Override protected void initListeners() {
        super.initListeners();

        showLoading();

        // The adapter gets the still-empty details list now; rows appear later, when loadList
        // fills that list and calls notifyDataSetChanged.
        listAdapter = new ShengXiBaoTransferAdapter(this, details);
        listView.setAdapter(listAdapter);
        // A pull gesture reruns the same request; the callbacks then call onRefreshComplete to
        // stop the indicator.
        listView.setOnRefreshListener(base -> loadList());

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShengXiBaoListActivity.class));
    }

    @Override protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadList();
    }

    /**
     * Sends the list request with MORE_TYPE as its argument. Both the first load and every
     * pull-to-refresh come through here.
     */
    public void loadList() {
        VolleyUtils.postRequest(TAG, ShengXiBaoLisBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().shengXiBaoListParams(MORE_TYPE),
                new ObjectCallback<ShengXiBaoLisBodyModel>() {
                    @Override public void onError(@Nullable ShengXiBaoLisBodyModel model) {
                        getErrorView();
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                    }

                    @Override public void onSuccess(@NonNull ShengXiBaoLisBodyModel model) {
                        getContentView();
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        // Rows are replaced only when the response has at least one entry. An
                        // empty result leaves the earlier rows in details and sets the empty
                        // view's icon instead.
                        if (model.body.detailResults.size() > 0) {
                            details.clear();
                            details.addAll(model.body.detailResults);
                            listAdapter.notifyDataSetChanged();
                        } else {
                            getEmptyView().setIconRes(R.mipmap.ic_investment_empty);
                        }
                    }
                });
    }

    /**
     * Being static, this is set when the class loads, so loadList can read it even though it is
     * declared further down.
     */
    private static String MORE_TYPE = "more";

}

/*
 * Shows a paged list of investors for one product, loaded from the server through a
 * pull-to-refresh list. The product id and a request type come from the launching intent; loadData
 * turns them and the current pageIndex into request parameters and posts them to the router URL.
 * Pull-down resets pageIndex to 0 and reloads, and pull-up advances it. The success callback then
 * either replaces or appends adapter rows, and sets the list's bounce flag according to whether
 * every record has been loaded. pageIndex, adapter and listView are shared between the listeners
 * and the request callbacks.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.InvestHistoryAdapter;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.model.InvestmentJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentModel;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.List;
import java.util.TreeMap;

public class InvestmentHistoryActivity extends BaseSecondActivity {
    /**
     * Zero-based page to request next. Page 0 is the first page, and its result replaces the rows
     * instead of extending them.
     */
    private int pageIndex = 0;
    private long planId;
    /**
     * Selects which parameter builder loadData uses. initData overwrites it from the intent and
     * falls back to this value when the extra is empty.
     */
    private String requestType="PLAN_REQUEST";

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_invest_record);
    }

    private InvestHistoryAdapter adapter;
    private PullToRefreshListView listView;


    /**
     * Maps requestType to a builder, each given planId and pageIndex. For example, "ENTERPRISE_B"
     * goes to enterpriseInvestorsParams and "LOAN_REQUEST" to loanInvestorsParams. Needs listView
     * to be set, since every exit path may stop its refresh indicator.
     */
    void loadData(){
        TreeMap<String, String> params=null;
        if (requestType.equals("PLAN_REQUEST")){
            params=getApiManager().planInvestorsParams(planId,pageIndex);
        }else if (requestType.equals("ENTERPRISE_ACCOUNTS_RECEIVABLE")
                ||requestType.equals("ENTERPRISE_B")
                ||requestType.equals("ENTERPRISE_B_BIAP")
                ||requestType.equals("ENTERPRISE_C")){
            params=getApiManager().enterpriseInvestorsParams(planId,pageIndex);
        }else if (requestType.equals("CAR_LOAN_REQUEST")
                ||requestType.equals("LOAN_REQUEST")){
            params=getApiManager().loanInvestorsParams(planId,pageIndex);
        }else if (requestType.equals("AUTO_TOOLS_REQUEST")){
            params=getApiManager().autoToolsInvestorsParams(planId,pageIndex);
        }
        // A request type outside the listed ones leaves params null, so no request is sent. The
        // refresh indicator is still stopped so the list does not stay in the refreshing state.
        if(params==null){
            if(listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            // adapter is created on the first successful load, so the empty view replaces the
            // screen only when nothing has been shown yet. Rows already loaded stay visible
            // otherwise.
            if (adapter == null) {
                getLoadingView().showEmpty();
            }
            return;
        }

        VolleyUtils.postRequest(TAG, InvestmentJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), params, new ObjectCallback<InvestmentJsonBodyModel>() {
            @Override
            public void onError(InvestmentJsonBodyModel response) {
                // Kept at 0 or above, so a failed first page or pull-down still requests page 0
                // next.
                if(pageIndex>0){
                    pageIndex--;
                }
                if(listView.isRefreshing()){
                    listView.onRefreshComplete();
                }
                if(adapter==null){
                    getLoadingView().showEmpty();
                }
            }

            @Override
            public void onSuccess(InvestmentJsonBodyModel response) {
                if(listView.isRefreshing()){
                    listView.onRefreshComplete();
                }
                // Only an empty first page shows the empty view. An empty later page falls through
                // and appends nothing.
                if(pageIndex==0){
                    List<InvestmentModel> investmentModels=response.body.investors;
                    if(investmentModels==null||investmentModels.size()==0){
                        getLoadingView().showEmpty();
                        return;
                    }
                }
                getContentView();
                if(adapter==null){
                    adapter=new InvestHistoryAdapter(InvestmentHistoryActivity.this,response.body.investors);
                    listView.setAdapter(adapter);
                }else{
                    // Page 0 (pull-down or retry) swaps in the new list; any other page appends to
                    // the rows already shown.
                    if(pageIndex==0){
                        adapter.records=response.body.investors;
                    }else {
                        adapter.records.addAll(response.body.investors);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Compares loaded rows with the server's totalCount. For example, 20 rows of 45
                // sets the flag to false, and 45 of 45 sets it to true.
                if(adapter.records.size()<response.body.totalCount){
                    listView.setBounceOnlyFromBottom(false);
                }else {
                    listView.setBounceOnlyFromBottom(true);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invest_record);

        loadData();
    }

    @Override
    protected void initViews(){
        super.initViews();
        listView=(PullToRefreshListView)findView(R.id.act_invest_record_list);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        int id=view.getId();
        // Retry from the loading view restarts from the first page.
        if(id==getLoadingView().getBtnId()){
            getEmptyView();
            pageIndex=0;
            loadData();
        }
    }
    @Override
    protected void initListeners(){
        super.initListeners();
        getEmptyView();
        // BOTH enables pulling from both the top and the bottom, and the two callbacks below
        // handle each direction.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBounceOnlyFromBottom(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances the page before loading. A failed request steps pageIndex back, so
                // the next pull-up asks for the same page again.
                pageIndex++;
                loadData();
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex=0;
                loadData();
            }
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        Intent intent=getIntent();
        // A missing extra gives planId 0.
        planId=intent.getLongExtra("planId",0);
        requestType=intent.getStringExtra("INTENT_DATA");
        if(TextUtils.isEmpty(requestType)){
            requestType="PLAN_REQUEST";
        }
    }
}

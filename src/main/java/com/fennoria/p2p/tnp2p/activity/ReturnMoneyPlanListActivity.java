/*
 * Lists plan entries passed in through the intent's "mDataString" parcelable list, or shows an
 * empty state when none are given. The KEY_FROM source constant is forwarded to
 * CollectionPlanAdapter, and no request is made here.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.CollectionPlanAdapter;
import com.fennoria.p2p.tnp2p.model.CollectionPlanResultModel;

import java.util.List;

/**
 * 回款计划表的activity
 */
public class ReturnMoneyPlanListActivity extends BaseSecondActivity {
    /**
     * Source values passed through to CollectionPlanAdapter; KEY_FROM defaults to FROM_SOURCE_1.
     */
    public static final int FROM_SOURCE_1 = 1;
    public static final int FROM_SOURCE_2 = 2;
    public static final int FROM_SOURCE_3 = 3;

    public static final String KEY_FROM = "KEY_FROM";

    private PullToRefreshListView listView;
    private List<CollectionPlanResultModel> planList;
    private CollectionPlanAdapter adapter;
    private int from;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("回款计划表");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        from = getIntent().getIntExtra(KEY_FROM, FROM_SOURCE_1);
        // Null when the extra is missing; initListeners treats this the same as an empty list.
        planList = getIntent().getParcelableArrayListExtra("mDataString");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_keepproject);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (PullToRefreshListView) findView(R.id.act_keepproject_listview);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The empty view is prepared before the check, so the empty state can be shown for either
        // a null or a zero-size list.
        getEmptyView();
        if (planList == null || planList.size() <= 0) {
            getLoadingView().showEmpty();
            return;
        }
        // Only a non-empty list switches to the content view and creates the adapter.
        getContentView();
        adapter = new CollectionPlanAdapter(this, planList, from);
        // Both pull directions are enabled in bounce-only mode, and no refresh listener is
        // attached here.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setBounceOnlyMode(true);
    }
}

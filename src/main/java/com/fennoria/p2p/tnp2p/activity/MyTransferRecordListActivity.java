/*
 * Lists transfer records that arrive in the intent as a JSON array string rather than being
 * fetched. initData parses the "mDataString" extra with Gson, and initListeners then shows either
 * the list or an empty state.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.TransferRecordAdapter;
import com.fennoria.p2p.tnp2p.model.InvestmentTransferRecordModel;
import com.fennoria.p2p.tnp2p.util.GsonFactory;

import java.util.List;

/**
 * 转让记录界面
 */

public class MyTransferRecordListActivity extends BaseSecondActivity {
    private PullToRefreshListView listView;
    private List<InvestmentTransferRecordModel> records;
    private TransferRecordAdapter adapter;


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("转让记录");
    }


    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        String dataString = getIntent().getStringExtra("mDataString");

        // A null or empty extra leaves records null. The TypeToken supplies the generic List type
        // that Gson needs to build InvestmentTransferRecordModel elements.
        if (!TextUtils.isEmpty(dataString)) {
            records = GsonFactory.createGson().fromJson(dataString, new TypeToken<List<InvestmentTransferRecordModel>>() {
            }.getType());
        }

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
        getEmptyView();

        // A null or empty list shows the empty state through the loading view. Otherwise the
        // adapter is given the parsed records, and the list is set to both pull directions in
        // bounce-only mode.
        if (records != null && records.size() > 0) {

            getContentView();
            adapter = new TransferRecordAdapter(this, records);
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setAdapter(adapter);
            listView.setBounceOnlyMode(true);
        } else {
            getLoadingView().showEmpty();
        }

    }
}

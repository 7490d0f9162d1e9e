/*
 * Shows a pull-to-refresh list that has no data or refresh handling of its own. initViews binds
 * the list, and initListeners lets it be pulled from both ends in bounce-only mode.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;

public class RongCheBaoFragment extends BaseFragment {

    private PullToRefreshListView listView;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_youdingcun, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

        listView = (PullToRefreshListView) findViewById2(R.id.fra_youdingcun_listview);
    }

    @Override
    protected void initListeners() {

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // No refresh listener is set here, so a pull from either end starts no loading.
        listView.setBounceOnlyMode(true);
    }

    @Override
    protected void onShown() {
    }

}

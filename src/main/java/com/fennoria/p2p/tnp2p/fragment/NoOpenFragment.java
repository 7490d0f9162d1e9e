/*
 * Placeholder screen that inflates the fragment_no_open layout and, once listeners are set up,
 * shows the empty prompt titled with the common_no_open string; it loads no data.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;

public class NoOpenFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_open, container,false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onShown() {

    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        // The empty prompt is its only content, titled from the common_no_open resource string.
        showEmpty().setTitle(getString(R.string.common_no_open));
    }

}

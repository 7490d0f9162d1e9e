/*
 * Adds visibility handling for fragments that are shown and hidden instead of replaced. Each time
 * one becomes visible while added, user info is refreshed in the background and onShown and
 * initTitleBar run again.
 */
package com.fennoria.p2p.tnp2p.fragment.base;

import android.os.Bundle;

import com.fenlalia.libaray.util.Logger;
import com.fennoria.p2p.tnp2p.DialogUtils;
import com.fennoria.p2p.tnp2p.activity.main.MainActivity;

public abstract class BaseMainMenuFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sends the starting visibility through the same path, so a fragment created visible gets
        // its first onShown.
        onHiddenChanged(isHidden());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log(tag, tag + " onHiddenChanged : " + hidden);
        if (!hidden && isAdded()) {
            DialogUtils.asyncUpdateUserInfo(null);
            onShown();
            initTitleBar();
        }
    }

    /**
     * 页面隐藏时清理数据
     */
    protected void cleanDataOnHide() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}

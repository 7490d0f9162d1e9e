/*
 * Declares what a screen exposes so callers can show messages by string resource or text, switch
 * between empty, error, network-error and content prompt views, show or hide a loading dialog, and
 * reach the swipe refresh layout and its refreshing state.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.support.annotation.StringRes;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

public interface RefreshPromptHost {
    void showMessageRes(@StringRes int stringId);

    void showMessage(String message);
    BaseActivity getActivity2();

    PromptView getLoadingView();

    void setLoadingView(PromptView loadingView);

    SwipyRefreshLayout getRefreshLayout();

        LoadingDialog getDialogView() ;

        void showLoading();

        void hideLoading();

    PromptView getEmptyView();

    PromptView getErrorView();

    PromptView getNetErrorView();

    PromptView getContentView();

    boolean isRefreshing();
}

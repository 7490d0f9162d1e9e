/*
 * Shows the user's invited friends in a pull-to-refresh list and loads them page by page from the
 * server. initData creates the friends list, initViews builds the adapter over it, and
 * initListeners wires the prompt retry and the pull-down and pull-up handlers before starting the
 * first load. Every load goes through loadFriends, which reads pageIndex and loadMore when it is
 * called. Pull-down and retry reset pageIndex to 1 and replace the rows, while pull-up advances it
 * and appends. The callback clears and fills that same friends list, then calls
 * notifyDataSetChanged.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.InviteFriendsAdapter;
import com.fennoria.p2p.tnp2p.model.FriendsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.FriendsModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppMessage;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsListActivity extends BaseSecondActivity {
    PullToRefreshListView listView;
    PromptView promptView;

    InviteFriendsAdapter adapter;

    List<FriendsModel> friends;

    /**
     * Page number passed to getPageParams. It stays at its default 0 for the first load, is reset
     * to 1 by pull-down or retry, and goes up by one on each pull-up.
     */
    int pageIndex;

    /**
     * True while the current load was started by a pull-up, so its rows are appended.
     */
    boolean loadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitefriendslist);
    }

    @Override
    protected void initData(Bundle data) {
        super.initData(data);

        friends = new ArrayList<FriendsModel>();
    }

    @Override
    protected void initViews() {
        super.initViews();

        listView = (PullToRefreshListView) findView(R.id.lv_invitefriendslist);
        promptView = (PromptView) findView(R.id.prompt);

        adapter = new InviteFriendsAdapter(this, friends);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                loadMore = false;
                loadFriends();
            }
        });

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBounceOnlyFromBottom(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadMore = false;
                loadFriends();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request; a failed load steps the page back.
                ++pageIndex;
                loadMore = true;
                loadFriends();
            }
        });

        listView.setAdapter(adapter);

        promptView.showLoading();
        // The first load runs with pageIndex 0 and loadMore false, so its rows replace the list.
        loadFriends();
    }

    public void loadFriends() {
        // Captured now so the callback acts on the mode of this request, even if a later pull
        // changes loadMore before the response arrives.
        final boolean isLoadMore = loadMore;
        final ObjectCallback<FriendsJsonBodyModel> callback = new ObjectCallback<FriendsJsonBodyModel>() {

            @Override
            public void onSuccess(@NonNull FriendsJsonBodyModel jsonBody) {
                // A response without a body stops the spinner and shows the empty icon with the
                // server-failure title. The rows stay as they were, and pageIndex is not stepped
                // back.
                if (jsonBody.body == null) {
                    listView.onRefreshComplete();
                    promptView.showError().setIconRes(R.mipmap.bg_empty).setTitle(AppMessage.MSG_SERVER_FAILED);
                    return;
                }

                // The list is finished refreshing and shown; any load other than a pull-up
                // replaces the friends.
                if (!isLoadMore) {
                    friends.clear();
                }
                // A body with a null result list still counts as success, so a refresh then leaves
                // the list empty and shows success.
                if (jsonBody.body.invitationInfoResults != null) {
                    friends.addAll(jsonBody.body.invitationInfoResults);
                }
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                promptView.showSuccess();
            }

            @Override
            public void onError(@Nullable FriendsJsonBodyModel response) {
                // Any failed request shows the no-network image, whatever the cause.
                if (isLoadMore) {
                    // Undoes the ++pageIndex of the pull-up, so the next pull-up asks for the same
                    // page again. For example, if page 2 fails, pageIndex returns to 1 and the
                    // next pull-up requests 2.
                    --pageIndex;
                }
                listView.onRefreshComplete();
                promptView.showError().setIconRes(R.mipmap.bg_no_network).setTitle(AppMessage.MSG_SERVER_FAILED);
            }

            @Override
            public void onVolleyError(com.android.volley.VolleyError error) {
                // Volley transport failures take the same path as a failed response, with no body
                // to read.
                onError(null);
            }
        };

        HttpUtils.request(TAG, FriendsJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().getPageParams(pageIndex), callback);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_myfriends);
    }

}

package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.FriendsListAdapter;
import com.fennoria.p2p.tnp2p.model.ApiError;
import com.fennoria.p2p.tnp2p.model.BaseJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.FriendsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.FriendsModel;
import com.fennoria.p2p.tnp2p.util.ApiHelper;
import com.fennoria.p2p.tnp2p.util.AppMessage;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.util.ModelUtils;
import com.fennoria.p2p.tnp2p.view.PromptView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * Paged list of invited friends; pull down reloads from page 1, pull up asks for the next page.
 */
public class InviteFriendsListActivity extends BaseSecondActivity {
    PullToRefreshListView listView;
    PromptView promptView;

    FriendsListAdapter adapter;

    List<FriendsModel> friends;

    /**
     * Starts at 0, so the first load requests page 0 while later refreshes reset to 1.
     */
    int pageIndex;

    private ApiHelper serverHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invitefriendslist);
    }

    @Override
    protected void init(Bundle data) {
        super.init(data);

        serverHelper = ApiHelper.getInstance(getApplicationContext());

        // Created here, before initViews, because the adapter is built over this same list
        // instance.
        friends = new ArrayList<FriendsModel>();
    }

    @Override
    protected void initViews() {
        super.initViews();

        listView = (PullToRefreshListView) findViewById(R.id.lv_invitefriendslist);
        promptView = (PromptView) findView(R.id.prompt);

        adapter = new FriendsListAdapter(this, friends);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        promptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onRefreshBtnClick(PromptView pv) {
                pageIndex = 1;
                loadFriends();
            }

            @Override
            public void onLoginBtnClick(PromptView pv) {

            }
        });

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBounceOnlyFromBottom(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 1;
                loadFriends();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so a failed load still advances the page and the
                // next pull skips one.
                ++pageIndex;
                loadFriends();
            }
        });

        listView.setAdapter(adapter);

        promptView.showLoading();
        loadFriends();
    }

    /**
     * The response body is only checked for null and is never added to friends, so the adapter
     * list stays as created.
     */
    public void loadFriends() {
        final BaseJsonBodyModel.JsonCallback<FriendsJsonBodyModel> callback = new BaseJsonBodyModel.JsonCallback<FriendsJsonBodyModel>() {

            @Override
            public void onSuccess(boolean isSuccess, Response response, FriendsJsonBodyModel jsonBody, ApiError error) {
                if (isSuccess) {
                    // A success with an empty body shows the empty-state image with a retry button
                    // instead of the list.
                    if (ModelUtils.isJsonBodyNull(InviteFriendsListActivity.this, jsonBody)) {
                        promptView.show(PromptView.POS_RETRY, R.mipmap.bg_empty, AppMessage.MSG_SERVER_FAILED, "");
                        return;
                    }

                    ModelUtils.notifyRefreshListResult(InviteFriendsListActivity.this, promptView, listView);

                } else {
                    // Any failed request shows the no-network image, whatever the cause in error.
                    promptView.show(PromptView.POS_RETRY, R.mipmap.bg_no_network, AppMessage.MSG_SERVER_FAILED, "");
                }
            }
        };

        HttpUtils.request(TAG, FriendsJsonBodyModel.class,
                ApiHelper.getApiUrl(""), getEncryptor().getPageParams(pageIndex), callback);
    }

    @Override
    public void applyStatusBarTint() {
        setTitle(R.string.common_myfriends);
    }

}

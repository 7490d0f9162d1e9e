/*
 * Lets the user redeem an exchange code and browse a paged list of rewards. After views are bound,
 * initListeners fetches the current page through loadRewardList and then wires the submit button
 * and the pull-to-refresh list. A tap on submit sends the code only after FieldValidator accepts
 * the input. Each request opens its own wait dialog and passes it to its callback. The list state
 * (pageIndex, the adapter, the list and the empty-history view) is package-private, so the refresh
 * listener and the list callback, which both receive this activity, can reach it.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.RewardAdapter;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.ExchangeJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.ApiHelper;
import com.fennoria.p2p.tnp2p.util.FieldValidator;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

public class RewardActivity extends BaseSecondActivity {

    private EditText codeInput;
    private Button submitButton;
    private ApiHelper requestHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // requestHelper must be set before submitExchange or loadRewardList build their
        // parameters, or those calls would fail with a NullPointerException.
        requestHelper = ApiHelper.getInstance(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        codeInput = (EditText) findView(R.id.et_reward);
        noHistoryView = (TextView) findView(R.id.tv_reward_nohistory);
        submitButton = (Button) findView(R.id.bt_reward);
        rewardListView = (PullToRefreshListView) findView(R.id.lv_reward);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // The first list request goes out before the list's mode and refresh listener are set. It
        // only reads pageIndex, which is 0 the first time.
        loadRewardList();
        submitButton.setOnClickListener(this);
        rewardListView.setMode(PullToRefreshBase.Mode.BOTH);
        rewardListView.setBounceOnlyFromBottom(true);
        rewardListView.setOnRefreshListener(new RewardRefreshListener(this));
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        // The id is checked first, and && short-circuits, so the validator runs only for the
        // submit button.
        if (v.getId() == submitButton.getId() && FieldValidator.validate(codeInput, "请输入兑换码")) {
            submitExchange();
        }
    }

    /**
     * Each call creates and shows a new dialog. The caller hands it to its callback so the result
     * handler can close it.
     */
    private LoadingDialog createLoadingDialog(){
        LoadingDialog loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.common_pls_wait));
        loadingDialog.show();

        return loadingDialog;
    }

    private void submitExchange(){

        final LoadingDialog loadingDialog = createLoadingDialog();

        HttpUtils.request(TAG, BaseJsonModel.class, ApiHelper.headers(""),
                requestHelper.exchangeParams(codeInput.getText().toString()),
                new ExchangeCallback(this, loadingDialog));
    }

    /**
     * Page number sent with each list request. As an unassigned int field it starts at 0.
     */
    int pageIndex;
    private final String listTag = "REWARDLIST";
    PullToRefreshListView rewardListView;
    RewardAdapter rewardAdapter;
    TextView noHistoryView;

    final void loadRewardList(){
        final LoadingDialog loadingDialog = createLoadingDialog();

        // The list request is registered under listTag with the base activity, which keeps it
        // apart from the code request sent under TAG.
        addRequestTag(listTag);
        HttpUtils.request(listTag, ExchangeJsonBodyModel.class, ApiHelper.headers(""),
                requestHelper.rewardListParams(pageIndex),
                new RewardListCallback(this, loadingDialog));
    }

    @Override
    public void applyStatusBarTint() {
        setTitle(R.string.common_reward);
    }


}

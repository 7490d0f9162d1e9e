/*
 * Lists bound bank cards, and the "channel" intent extra picks two things: which request loads
 * them (withdraw cards or bank cards) and which item click listener, if any, handles taps.
 * initData must run before initListeners, because the channel and accountApi it sets drive the
 * first loadBankCards call. Later reloads happen in onPostResume, but only when a
 * "refresh_bindbankcard_list" flag has been left in TempDataStore. Adding a card either returns a
 * result to a recharge caller or opens BindBankCardActivity with the channel passed on.
 */
package com.fennoria.p2p.tnp2p.activity.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.activity.BindBankCardActivity;
import com.fennoria.p2p.tnp2p.model.BankUserBindBodyModel;
import com.fennoria.p2p.tnp2p.model.WithdrawCardJsonBodyModel;
import com.fennoria.p2p.tnp2p.util.TempDataStore;
import com.fennoria.p2p.tnp2p.util.AccountApiHelper;
import com.fennoria.p2p.tnp2p.util.RequestManager;
import com.fennoria.p2p.tnp2p.view.PromptView;

public class BankUserBindActivity extends BaseSecondActivity {
    ListView bankCardListView;
    LinearLayout bankCardLayout;
    PromptView promptView;
    String channel; //充值，提现和资产查看调用
    private AccountApiHelper accountApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
    }
@Override
protected void onPostResume() {
    super.onPostResume();


    // The flag is removed before reloading, so each time it is set it causes one reload.
    // promptView is used here, so this path relies on initViews having already run.
    if (TempDataStore.getInstance().get("refresh_bindbankcard_list") != null) {
        TempDataStore.getInstance().remove("refresh_bindbankcard_list");
        promptView.showLoading();
        loadBankCards();
    }
}
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        channel = getIntent().getStringExtra("channel");
        this.accountApi = AccountApiHelper.getInstance(getApplicationContext());
    }

    @Override
    protected void initViews() {
        super.initViews();
        bankCardLayout = (LinearLayout) findViewById(R.id.ll_bankcard);
        bankCardListView = (ListView) findViewById(R.id.lv_bankcard);
        promptView = (PromptView) findView(R.id.prompt);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        bankCardLayout.setOnClickListener(this);

        // A null or unrecognised channel leaves the list with no item click listener, so rows are
        // shown but taps on them do nothing.
        if (channel != null && channel.equals("RECHARGEACTIVITY")) {
            bankCardListView.setOnItemClickListener(new RechargeItemClickListener(this));
        } else if (channel != null && channel.equals("WITHDRAWACTIVITY")) {
            bankCardListView.setOnItemClickListener(new WithdrawItemClickListener(this));
        } else if(channel != null && channel.equals("THIRDFRAGMENT")) {
            bankCardListView.setOnItemClickListener(new ThirdItemClickListener(this));
        }
        promptView.showLoading();
        loadBankCards();

        promptView.setOnPromptClickListener(new BankPromptClickListener(this));
    }

    @Override
    public void onViewClick(final View v) {
        super.onViewClick(v);

        // bankCardLayout is the only view this class registers with itself as click listener, so
        // this is the only branch needed.
        if (v.getId() == bankCardLayout.getId()) {
            openBindCard();
        }
    }

    @Override
    public void initTitle() {
        String title = getIntent().getStringExtra("INTENT_TITLE");
        if (TextUtils.isEmpty(title)) {
            setTitle(R.string.common_bankCard);
        } else {
            setTitleText(title);
        }


        setRightIcon(R.mipmap.ic_add, new AddCardClickListener(this));
    }

    final void openBindCard() {
        // For the recharge channel no bind screen is opened. Result code 1 is set and this screen
        // finishes, leaving the caller to act on it.
        if (channel != null && channel.equals("RECHARGEACTIVITY")) {
            setResult(1);
            finish();
        } else {
            Intent intent = new Intent(BankUserBindActivity.this, BindBankCardActivity.class);
            // The "start" flag and the current channel are forwarded to BindBankCardActivity as
            // extras.
            intent.putExtra("start", true);
            intent.putExtra("channel", channel);
            startActivity(intent);

        }

    }

    /**
     * Called from both initListeners and onPostResume, so an earlier load may still be in flight
     * when a new one starts.
     */
    final void loadBankCards() {
        // drop any pending requests of this screen before reloading
        RequestManager.getInstance().cancelAll(requestTag);
        // Withdraw uses its own body and WithdrawCardJsonBodyModel. Recharge and every other
        // channel, null included, share getBankCardsBody and BankUserBindBodyModel and differ only
        // in the callback.
        if (channel != null && channel.equals("WITHDRAWACTIVITY")) {
            RequestManager.sendRequest(requestTag, WithdrawCardJsonBodyModel.class, AccountApiHelper.getUrl(""), this.accountApi.getWithdrawCardsBody(), new WithdrawCardsCallback(this));

        } else if (channel != null && channel.equals("RECHARGEACTIVITY")) {
            RequestManager.sendRequest(requestTag, BankUserBindBodyModel.class, AccountApiHelper.getUrl(""), accountApi.getBankCardsBody(), new RechargeCardsCallback(this));

        } else {
            RequestManager.sendRequest(requestTag, BankUserBindBodyModel.class, AccountApiHelper.getUrl(""), accountApi.getBankCardsBody(), new DefaultCardsCallback(this));
        }
    }
}

/*
 * Lists the user's bank cards and lets the user add one, with behaviour chosen by the "channel"
 * string extra. The channel decides which item click listener the list gets and which request and
 * model loadBankCards uses. It also decides whether adding a card opens BindBankCardActivity or
 * returns RESULT_FIRST_USER to the caller. The list loads once in initListeners behind a loading
 * PromptView, again on retry through the prompt, and again on resume when the refresh flag is
 * found in CacheManager.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.BankUserBindBodyModel;
import com.fennoria.p2p.tnp2p.model.WithdrawCardJsonBodyModel;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.CacheManager;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

public class BankUserBindActivity extends BaseSecondActivity {

    LinearLayout cardLayout;
    ListView cardList;

    /**
     * A null channel, or any value other than RECHARGEACTIVITY, WITHDRAWACTIVITY or THIRDFRAGMENT,
     * leaves the list without an item click listener and loads the plain card list.
     */
    String channel;

    private ApiRequestBuilder userApi;

    PromptView promptView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bankcard);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();


        // one-shot flag: reload the card list once when it is set
        if (CacheManager.getInstance().get("refresh_bindbankcard_list") != null){
            CacheManager.getInstance().remove("refresh_bindbankcard_list");

            // promptView is set in initViews, so this reload relies on that having run.
            promptView.showLoading();
            loadBankCards();

        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        //RECHARGEACTIVITY\WITHDRAWACTIVITY
        channel = getIntent().getStringExtra("channel");


        userApi = ApiRequestBuilder.getInstance();

    }

    @Override
    protected void initViews() {
        super.initViews();

        cardLayout = (LinearLayout) findViewById(R.id.ll_bankcard);
        cardList = (ListView) findViewById(R.id.lv_bankcard);
        promptView = (PromptView) findView(R.id.prompt);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        cardLayout.setOnClickListener(this);

        // Recharge and withdraw both get a WithdrawCardClickListener; only THIRDFRAGMENT gets
        // ThirdCardClickListener.
        if(channel!=null && channel.equals("RECHARGEACTIVITY")){

            cardList.setOnItemClickListener(new WithdrawCardClickListener(this));
        } else if(channel!=null && channel.equals("WITHDRAWACTIVITY")){

            cardList.setOnItemClickListener(new WithdrawCardClickListener(this));
        } else if(channel!=null && channel.equals("THIRDFRAGMENT")){
            cardList.setOnItemClickListener(new ThirdCardClickListener(this));
        }


        promptView.showLoading();
        loadBankCards();

        promptView.setOnPromptClickListener(new BankCardsRetryListener(this));

    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        if (v.getId() == cardLayout.getId()) {

            onAddCard();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle(R.string.common_bankCard);

        setRightImage(R.mipmap.ic_add, new AddCardClickListener(this));
    }

    final void onAddCard(){
        // From the recharge flow, adding a card returns RESULT_FIRST_USER to the caller instead of opening
        // the bind screen directly.
        if(channel !=null && channel.equals("RECHARGEACTIVITY")) {
            setResult(RESULT_FIRST_USER);
            finish();

        }else {
            // Forwards the channel unchanged, along with a "start" flag of true.
            Intent intent = new Intent(this, BindBankCardActivity.class);
            intent.putExtra("start", true);
            intent.putExtra("channel", channel);
            startActivity(intent);
        }
    }

    final void loadBankCards() {
        // Registers TAG, the same tag the request below is sent under.
        addTag(TAG);

        // Only WITHDRAWACTIVITY uses the withdraw-card params, WithdrawCardJsonBodyModel and
        // WithdrawCardsCallback. Recharge and every other channel, null included, send the same
        // bank-card request parsed as BankUserBindBodyModel.
        if(channel !=null && channel.equals("WITHDRAWACTIVITY")) {
            HttpUtils.request(TAG, WithdrawCardJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                    userApi.bankCardParams(), new WithdrawCardsCallback(this));

        } else if(channel !=null && channel.equals("RECHARGEACTIVITY")) {
            HttpUtils.request(TAG, BankUserBindBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                    userApi.getBankCardsUrl(), new BankCardsCallback(this));
        }else {
            HttpUtils.request(TAG, BankUserBindBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                    userApi.getBankCardsUrl(), new BankCardsCallback(this));
        }
    }
}

/*
 * Loads the list of supported banks and shows it in a ListView. With channel THIRDFRAGMENT or
 * WITHDRAWACTIVITY, it fetches recharge banks and then, in a chained second request, withdraw
 * banks. Withdraw banks whose code is not already present are merged into a single list. For any
 * other channel, including none, only recharge banks are shown. loadBanks reads channel and
 * userApi from initData, so initData must have run before initListeners calls it. The loading
 * indicator stays up across the chained requests and is hidden on each success, failure and
 * early-exit path.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.app.util.StringUtils;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.BankAdapter;
import com.fennoria.p2p.tnp2p.model.BankJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.BankModel;
import com.fennoria.p2p.tnp2p.model.WithdrawBankResultJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.WithdrawBankResultModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankActivity extends BaseSecondActivity {
    /**
     * Holds the latest recharge-bank response, replaced on each successful load.
     */
    private BankJsonBodyModel bankListResponse;
    /**
     * The merged list, built only on the chained channel path.
     */
    private List<BankModel> bankList;
    private BankAdapter bankAdapter;
    private ListView bankListView;
    private ApiRequestBuilder userApi;
    private String channel;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("支持银行");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosebank);
    }

    @Override
    protected void initViews() {
        super.initViews();
        bankListView = (ListView) findViewById(R.id.lv_choosebank);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // bankAdapter has not been created yet here, so the list has no adapter until a response
        // supplies one.
        bankListView.setAdapter(bankAdapter);
        loadBanks();
    }

    private void loadBanks() {
        // The null check comes first, so an intent without a channel extra takes the recharge-only
        // branch.
        if (channel != null && (channel.equals("THIRDFRAGMENT") || channel.equals("WITHDRAWACTIVITY"))) {
            showLoading();
            VolleyUtils.postRequest(TAG,
                    BankJsonBodyModel.class,
                    ApiRequestBuilder.getP2pRouterUrl(""),
                    userApi.getRechargeBanks(),
                    new ObjectCallback<BankJsonBodyModel>() {
                        @Override
                        public void onError(BankJsonBodyModel e) {
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(BankJsonBodyModel result) {
                            bankListResponse = result;
                            // Without a recharge list the withdraw request is never sent, and only
                            // the indicator is hidden.
                            if (bankListResponse.body != null && bankListResponse.body.rechargeBankResult != null) {
                                // The recharge entries are copied into a new list, so merging
                                // leaves the response's own list unchanged.
                                bankList = new ArrayList<>();
                                bankList.addAll(bankListResponse.body.rechargeBankResult);
                                VolleyUtils.postRequest(TAG,
                                        WithdrawBankResultJsonBodyModel.class,
                                        ApiRequestBuilder.getP2pRouterUrl(""),
                                        userApi.getWithdrawBanks(),
                                        new ObjectCallback<WithdrawBankResultJsonBodyModel>() {
                                            @Override
                                            public void onError(WithdrawBankResultJsonBodyModel e) {
                                                hideLoading();
                                            }

                                            @Override
                                            public void onSuccess(WithdrawBankResultJsonBodyModel result) {
                                                hideLoading();
                                                // With no body or no withdraw list, nothing is shown.
                                                if (result.body == null || result.body.withdrawBankCardResults == null) {
                                                    return;
                                                }
                                                List<WithdrawBankResultModel> withdraws = result.body.withdrawBankCardResults;
                                                for (int i = 0; i < withdraws.size(); i++) {
                                                    // isexist stays true while no bank in the list
                                                    // shares this code. Only then is the withdraw bank
                                                    // added.
                                                    boolean isexist = true;
                                                    BankModel bank = new BankModel();
                                                    WithdrawBankResultModel bankResult = withdraws.get(i);
                                                    bank.setBankCode(bankResult.bankCode);
                                                    bank.setBankName(bankResult.bankName);
                                                    bank.setPriority(bankResult.priority);
                                                    if (StringUtils.isNotEmpty(bank.getPayLimit())) {
                                                        bank.setDefaultPayLimit(bank.getPayLimit());
                                                    }
                                                    // Each withdraw-built entry is marked available.
                                                    // rechargeBind is set only on the entries actually
                                                    // added.
                                                    bank.setAvailable(true);
                                                    // Withdraw banks already in the recharge list are not added again
                                                    for (BankModel b : bankList) {
                                                        if (bank.getBankCode().equals(b.getBankCode()))
                                                            isexist = false;
                                                    }
                                                    if (isexist) {
                                                        bank.setRechargeBind(true);
                                                        bankList.add(bank);
                                                    }
                                                }
                                                // A new adapter is set only when the merged list has
                                                // entries. Otherwise the ListView keeps whatever
                                                // adapter it had.
                                                if (bankList.size() != 0) {
                                                    bankAdapter = new BankAdapter(ChooseBankActivity.this, bankList);
                                                    bankListView.setAdapter(bankAdapter);
                                                }
                                            }
                                        });
                            } else {
                                hideLoading();
                            }
                        }
                    });
        } else {
            showLoading();
            VolleyUtils.postRequest(TAG,
                    BankJsonBodyModel.class,
                    ApiRequestBuilder.getP2pRouterUrl(""),
                    userApi.getRechargeBanks(),
                    new ObjectCallback<BankJsonBodyModel>() {
                        @Override
                        public void onError(BankJsonBodyModel e) {
                            hideLoading();
                        }

                        @Override
                        public void onSuccess(BankJsonBodyModel result) {
                            // This branch makes a single request, so the indicator is hidden as
                            // soon as it succeeds.
                            hideLoading();
                            bankListResponse = result;
                            if (bankListResponse.body != null && bankListResponse.body.rechargeBankResult != null) {
                                bankAdapter = new BankAdapter(ChooseBankActivity.this, bankListResponse.body.rechargeBankResult);
                                bankListView.setAdapter(bankAdapter);
                            }
                        }
                    });
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        userApi = ApiRequestBuilder.getInstance();
        channel = getIntent().getStringExtra("channel");
    }

}

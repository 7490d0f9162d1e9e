/*
 * Confirmation step of a cash-out. initData takes the holding, investment id and amount from the
 * intent and picks the first cashing product. initViews writes the title, the term and the
 * interest, fee and repayment figures for that amount, and the confirm click posts the application
 * with investment id, product id and amount once the agreement box is ticked. The agreement text
 * opens the contract page for this investment and amount.
 */
package com.fennoria.p2p.tnp2p.activity.cash;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.binding.CashApplyEnsureBinding;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.CashingProductVOsModel;
import com.fennoria.p2p.tnp2p.model.PlanInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

/**
 * Confirms a cash-out (变现) that CashApplyActivity checked: the holding, the cashing product's term and cost, the
 * amount; the cashing agreement must be ticked before the application is sent.
 */
public class CashApplyEnsureActivity extends BaseSecondActivity {

    private CashApplyEnsureBinding binding;
    private PlanInvestmentShowResultModel planResult;
    private CashingProductVOsModel product;
    private long investmentId;
    private int amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_cash_apply_ensure, null, false);
        binding.setActivity(this);
        setContentView(binding.getRoot());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        planResult = getIntent().getParcelableExtra("INTENT_DATA");
        investmentId = getIntent().getLongExtra("INTENT_INVESTMENT_ID", 0);
        amount = getIntent().getIntExtra("INTENT_AMOUNT", 0);
        // Assumes the holding and a non-empty product list, which CashApplyActivity ensures
        // because it only starts this screen once its own product was taken from index 0 of the
        // same list.
        product = planResult.cashingProductVOs.get(0);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("确认变现");
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.setTitle(planResult.planName);
        binding.setSubtitle("借款期限" + product.term + "天");
        // Interest, fee and amount due are all computed by the product from the same amount that
        // the confirm click sends.
        binding.setDetail("利息" + AppFormatUtils.formatNumber(product.getBorrowInterest(amount)) + "元，服务费"
                + AppFormatUtils.formatNumber(product.getServeExpense(amount)) + "元，到期应还"
                + AppFormatUtils.formatNumber(product.getReturnAmount(amount)) + "元");
        binding.setAmount(amount);
        binding.setContract(planResult.cashingContractDesc);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view == binding.contractText) {
            // The query is appended with "?", so cashingContract is used as a bare address: id 12
            // and amount 5000 give that address followed by "?investmentId=12&amount=5000".
            SchemeUtils.INSTANCE.parseSchemeOrUrl(this, planResult.cashingContract + "?investmentId=" + investmentId + "&amount=" + amount);
        } else if (view == binding.cancelButton) {
            finish();
        } else if (view == binding.confirmButton) {
            // Without the tick a toast asks for agreement and nothing is posted.
            if (!binding.contractCheck.isChecked()) {
                showToast("请先阅读并同意借款协议");
                return;
            }
            showLoading();
            VolleyUtils.postRequest(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                    getApiManager().buildCashingApplyParams(investmentId, product.cashingProductId, amount), new ObjectCallback<BaseJsonModel>() {
                        @Override
                        public void onSuccess(BaseJsonModel response) {
                            hideLoading();
                            showToast("变现申请已提交");
                            // The screen closes only on success, leaving CashApplyActivity beneath
                            // it.
                            finish();
                        }

                        @Override
                        public void onError(BaseJsonModel response) {
                            hideLoading();
                            // A null response gets the fixed network message; otherwise the
                            // server's msg is shown.
                            showToast(response == null ? "网络异常" : response.msg);
                        }
                    });
        }
    }
}

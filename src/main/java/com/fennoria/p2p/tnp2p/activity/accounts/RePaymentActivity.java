/*
 * Screen that shows one cash-out held in INTENT_DATA and sends its repayment. The model is read in
 * initData and handed to the binding in initViews, so initData must run first. The primary button
 * posts the repay request keyed by the model's loanId and closes the screen once it succeeds,
 * while the secondary button closes it at once.
 */
package com.fennoria.p2p.tnp2p.activity.accounts;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.binding.CashRepayBinding;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.account.CashingProductModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * Repays one cash-out that the cashing list (CashingProductAdapter) hands over in INTENT_DATA: principal, interest
 * and default interest are paid from the balance.
 */
public class RePaymentActivity extends BaseSecondActivity {

    private CashRepayBinding binding;
    private CashingProductModel product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_cash_repay, null, false);
        binding.setActivity(this);
        setContentView(binding.getRoot());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Null when the extra is absent, and the repay click then has no loanId to read.
        product = getIntent().getParcelableExtra("INTENT_DATA");
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("还款");
    }

    @Override
    protected void initViews() {
        super.initViews();
        binding.setProduct(product);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view == binding.secondaryButton) {
            finish();
        } else if (view == binding.primaryButton) {
            showLoading();
            // The loading indicator stays up until one of the two callbacks hides it; each click
            // posts a new request tagged with TAG.
            VolleyUtils.postRequest(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                    getApiManager().buildCashingRepayParams(product.loanId), new ObjectCallback<BaseJsonModel>() {
                        @Override
                        public void onSuccess(BaseJsonModel response) {
                            hideLoading();
                            showToast("还款成功");
                            // Closing only after success keeps the screen open for another try
                            // after a failure.
                            finish();
                        }

                        @Override
                        public void onError(BaseJsonModel response) {
                            hideLoading();
                            // A null response stands for a failed connection and gets a fixed
                            // message; otherwise the server's msg is shown.
                            showToast(response == null ? "网络异常" : response.msg);
                        }
                    });
        }
    }
}

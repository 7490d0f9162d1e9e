/*
 * Cash-out entry for one holding. initData reads the holding and the investment id from the
 * intent, initViews binds the holding and its first cashing product and keeps the binding's days
 * value following the typed amount, and the confirm click checks that amount against the product's
 * principal limits before passing holding, id and amount to CashApplyEnsureActivity.
 */
package com.fennoria.p2p.tnp2p.activity.cash;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.binding.CashApplyBinding;
import com.fennoria.p2p.tnp2p.model.CashingProductVOsModel;
import com.fennoria.p2p.tnp2p.model.PlanInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.zenbevio.secure.util.SimpleTextWatcher;

/**
 * Cash-out (变现) application for one holding: shows the holding and its cashing terms from the
 * investment passed in INTENT_DATA and checks the amount typed against the product's principal
 * limits; confirming opens the confirmation (CashApplyEnsureActivity).
 */
public class CashApplyActivity extends BaseSecondActivity {

    private CashApplyBinding binding;
    private PlanInvestmentShowResultModel planResult;
    private CashingProductVOsModel product;
    /**
     * 0 when the intent carries no id.
     */
    private long investmentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_cash_apply, null, false);
        binding.setActivity(this);
        setContentView(binding.getRoot());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        planResult = getIntent().getParcelableExtra("INTENT_DATA");
        investmentId = getIntent().getLongExtra("INTENT_INVESTMENT_ID", 0);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("变现");
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (planResult == null) {
            // Without a holding nothing is bound and product stays null, so confirm clicks are
            // ignored.
            return;
        }
        if (planResult.cashingProductVOs != null && !planResult.cashingProductVOs.isEmpty()) {
            // Only the first cashing product is used; with no products, product stays null and
            // confirming does nothing.
            product = planResult.cashingProductVOs.get(0);
            binding.setProduct(product);
        }
        // the binding's days slot is the amount its figures are computed on: they follow the amount typed
        binding.amountInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                binding.setDays(typedAmount());
            }
        });
        binding.setPlanResult(planResult);
        binding.setNotice(planResult.cashingDesc);
        binding.confirmButton.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        if (view == binding.confirmButton && product != null) {
            int amount = typedAmount();
            // Both limits are inclusive. Example: with limits 1000 and 50000, "999.9" becomes 999
            // and is refused with a toast, while "1000" passes.
            if (amount < product.minPrincipal || amount > product.maxPrincipal) {
                showToast("请输入" + AppFormatUtils.formatNumber(product.minPrincipal) + "~"
                        + AppFormatUtils.formatNumber(product.maxPrincipal) + "元");
                return;
            }
            Intent intent = new Intent(this, CashApplyEnsureActivity.class);
            intent.putExtra("INTENT_DATA", planResult);
            intent.putExtra("INTENT_INVESTMENT_ID", investmentId);
            // Passed as an int, matching what CashApplyEnsureActivity reads with getIntExtra.
            intent.putExtra("INTENT_AMOUNT", amount);
            startActivity(intent);
        }
    }

    /** The whole yuan typed; 0 while nothing (or only a ".") is typed. */
    private int typedAmount() {
        String text = binding.amountInput.getText().toString().trim();
        try {
            // The fraction is cut, not rounded: "1500.75" gives 1500. Text that fails to parse,
            // such as "abc", also gives 0 through the catch.
            return TextUtils.isEmpty(text) ? 0 : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

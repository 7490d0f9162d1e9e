/*
 * Popup that shows an investment's principal, earnings and total, plus a description, a cancel
 * button and an optional confirm button, all filled in from constructor arguments. Confirm sends
 * the handling through submitDueManage with the model's key and a zero plan id. Cancel closes the
 * popup, which the base class reports as onCancel. Clicks reach onButtonClick only after the base
 * class's one-second debounce.
 */
package com.fennoria.p2p.tnp2p.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.IdRes;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.model.DueManageModel;
import com.fennoria.p2p.tnp2p.model.PlanInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

public class DueManagePopup extends BasePopupForReInvestment implements View.OnClickListener {

    LoadingDialog loadingDialog;
    private Context context;
    private TextView tvPrincipal, tvBenefit, tvTotal;
    private View cancelView, confirmView;
    /**
     * Source of the handling key sent on confirm. It is marked NonNull because onButtonClick reads
     * key without a check.
     */
    private DueManageModel dueModel;
    private long investmentId;
    private TextView tvDesc;

    /**
     * May be null; the three amount lines then keep whatever text the layout gives them.
     */
    private PlanInvestmentShowResultModel resultModel;

    private String benefitLabel;
    private boolean showConfirm;
    private String description;
    private View divider;

    public DueManagePopup(Context context,
                          @NonNull DueManageModel dueManageModel, long investmentId,
                          PlanInvestmentShowResultModel resultModel,
                          String benefitLabel, boolean showConfirm,
                          String description) {
        super(context);
        this.dueModel = dueManageModel;
        this.investmentId = investmentId;
        this.context = context;
        this.resultModel = resultModel;
        this.benefitLabel = benefitLabel;
        this.showConfirm = showConfirm;
        this.description = description;
        // Runs after every field is assigned, because setupContent reads them.
        initPopup();
    }

    private void initPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_dqtc, null);
        // The content view must be set before bindViews, because findView reads getContentView().
        setContentView(view);

        // 使得点击外部可以消失
        setOutsideTouchable(true);
        // The same translucent backdrop and full-screen size as the other popups.
        setBackgroundDrawable(new ColorDrawable(0x65000000));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        bindViews();
        setupContent();
    }

    /**
     * 查找Views
     */
    private void bindViews() {
        tvPrincipal = findView(R.id.popup_dqtc_principal);
        tvBenefit = findView(R.id.popup_dqtc_benefit);
        tvTotal = findView(R.id.popup_dqtc_total);
        cancelView = findView(R.id.popup_ydc_done_handle_way_cancel);
        confirmView = findView(R.id.popup_ydc_done_handle_way_confirm);
        // This divider sits next to the confirm button and is hidden together with it.
        divider = findView(R.id.temp_5);

        tvDesc = findView(R.id.popup_dqtc_desc);
    }

    /**
     * 填充本金、收益、总计和说明
     */
    private void setupContent() {

        // Cancel is always wired; confirm is wired only when showConfirm is true.
        cancelView.setOnClickListener(this);

        if (resultModel != null) {


            tvPrincipal.setText(Html.fromHtml("本金: <font color='#000000'>" + AppFormatUtils.formatNumber(resultModel.amount) + "元</font>"));
            // Earnings show the larger of actual and expected benefit, and the total adds the
            // principal. Example: amount 10000, benefit 120 and expectedBenefit 150 show 150 yuan
            // and a total of 10150.
            tvBenefit.setText(Html.fromHtml("收益: <font color='#000000'>" +
                            AppFormatUtils.formatNumber(resultModel.benefit > resultModel.expectedBenefit
                                    ? resultModel.benefit : resultModel.expectedBenefit) + "元" +
                            "</font> (" + benefitLabel + ")")
            );

            // 总计
            tvTotal.setText(Html.fromHtml("总计: <font color='#000000'>" + AppFormatUtils.formatNumber((resultModel.benefit > resultModel.expectedBenefit
                    ? resultModel.benefit : resultModel.expectedBenefit) + resultModel.amount) + "元</font>"));

        }

        // Set whether or not resultModel exists.
        tvDesc.setText(description);

        if (showConfirm) {

            confirmView.setOnClickListener(this);

        } else {

            // With confirm gone, its divider is hidden too, so only cancel remains.
            confirmView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);

        }
    }

    /**
     * Unchecked cast; the assigned field's type decides T.
     */
    private <T extends View> T findView(@IdRes int id) {
        return (T) getContentView().findViewById(id);
    }

    @Override
    protected void onButtonClick(View v) {
        super.onButtonClick(v);
        int id = v.getId();
        // Matches on the stored views' ids; a click from any other id does nothing.
        if (id == cancelView.getId()) {
            dismiss();
        } else if (id == confirmView.getId()) {
            // Passes zero as the new plan id. The popup stays open until the request answers; the
            // base class then closes it on success or shows the error message.
            submitDueManage(investmentId, dueModel.key, 0);
        }
    }
}

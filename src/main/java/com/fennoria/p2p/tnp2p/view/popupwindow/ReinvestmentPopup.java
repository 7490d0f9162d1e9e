/*
 * Shows a full-screen popup that lets the user choose how a maturing investment is reinvested or,
 * when reinvestment is not allowed, shows the plan already assigned to it. The constructor stores
 * its arguments and calls initView, which inflates one of two layouts by isReinvestable and then
 * runs bindViews and fillData in that order. fillData derives amount from the due-manage key
 * before buildPlanRadios adds one radio button per plan. Checking a button recomputes yield and
 * expected benefit and records selectedPlanId. onButtonClick dismisses the popup, opens the
 * agreement page, or submits the chosen plan once the agreement box is ticked.
 */
package com.fennoria.p2p.tnp2p.view.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.util.ResourceUtil;
import com.app.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.rey.material.widget.CheckBox;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity;
import com.fennoria.p2p.tnp2p.model.DueManageModel;
import com.fennoria.p2p.tnp2p.model.PlanDetailsModel;
import com.fennoria.p2p.tnp2p.model.PlanInvDueManageModel;
import com.fennoria.p2p.tnp2p.model.PlanInvestmentShowResultModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.InvestTypeUtil;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.LoadingDialog;

import java.util.List;

/**
 * 类名: ReinvestmentPopup
 * 简述: 复投选择交互
 */
public class ReinvestmentPopup extends BasePopupForReInvestment implements View.OnClickListener {
    private DueManageModel dueManage;
    private PlanInvestmentShowResultModel investmentResult;
    private List<PlanDetailsModel> planDetails;
    private PlanInvDueManageModel planDueManage;
    private Context context;
    /**
     * Not used to build the view; it is passed unchanged to submitDueManage on confirm.
     */
    private long investmentId;
    private LoadingDialog dialog;
    /**
     * 复投金额
     */
    private double amount;
    /**
     * Decides which views exist: confirmButton, radioGroup and the agreement views are bound only
     * when true, termDescText only when false.
     */
    private boolean isReinvestable;
    private String descContent;// 产品描述文本内容

    //region 控件对象
    private RadioGroup radioGroup;
    private View cancelButton;
    private View confirmButton;
    private CheckBox agreementCheckBox;
    private View agreementLayout;
    private TextView reinvestText;
    private TextView yieldText;
    private TextView expectBenefitText;
    private TextView nameText;
    private TextView subtitleText;
    private TextView descText;
    private TextView termDescText;
    //endregion

    private long selectedPlanId;//点击的计划id
    /**
     * Every argument is stored before initView, because initView and the methods it calls read
     * isReinvestable, descContent and the models while building the views.
     */
    public ReinvestmentPopup(Context context,
                          @NonNull  DueManageModel dueManage,
                          @NonNull PlanInvestmentShowResultModel investmentResult,
                             long investmentId,
                          @NonNull List<PlanDetailsModel> planDetails,
                             PlanInvDueManageModel planDueManage,
                          @NonNull boolean isReinvestable,
                          String descContent) {
        super(context);
        this.context = context;
        this.dueManage = dueManage;
        this.planDetails = planDetails;
        this.investmentResult = investmentResult;
        this.planDueManage = planDueManage;
        this.investmentId = investmentId;
        this.isReinvestable = isReinvestable;
        this.descContent = descContent;
        initView();//初始化View
    }

    //region 初始化方法
    private void initView() {
        View view;
        // The two layouts carry different view sets, so bindViews and fillData branch on the same
        // flag.
        if (isReinvestable) {
            view = LayoutInflater.from(context).inflate(R.layout.popup_reinvestment, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.popup_disable_reinvestment, null);
        }
        setContentView(view);

        //区域点击 是否消失
        setOutsideTouchable(true);
        // Draws a translucent black scrim across the full-screen window behind the dialog content.
        setBackgroundDrawable(new ColorDrawable(0x65000000));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // bindViews must run before fillData, which writes into the bound views.
        bindViews();//绑定View
        fillData(); //处理数据
    }

    /**
     * 绑定View
     */
    @SuppressWarnings("ConstantConditions")
    private void bindViews() {
        if (isReinvestable) {
            confirmButton = findView(R.id.popup_ydc_done_handle_way_confirm);
            radioGroup = findView(R.id.popup_ydc_done_handle_way_radiogroup);
            agreementCheckBox = findView(R.id.popup_reinvestment_agreement);
            agreementLayout = findView(R.id.popup_reinvestment_agreement_ll);
        } else {
            termDescText = findView(R.id.popup_ydc_done_handle_way_termDesc);
        }
        descText = findView(R.id.popup_reinvestment_desc);
        yieldText = findView(R.id.popup_ydc_done_handle_way_yield);
        expectBenefitText = findView(R.id.popup_ydc_done_handle_way_expectBenefit);
        reinvestText = findView(R.id.popup_ydc_done_handle_way_reinvestment);
        cancelButton = findView(R.id.popup_ydc_done_handle_way_cancel);
        nameText = findView(R.id.popup_ydc_done_handle_way_name);
        subtitleText = findView(R.id.popup_ydc_done_handle_way_name1);
    }

    private void fillData() {
        if (dueManage != null && investmentResult != null) {
            // The amount depends on the key: with amount 10000 and expectedBenefit 400,
            // PRINCIPAL_REINVEST gives 10000 and INTEREST_REINVEST gives 10400. Any other key
            // leaves amount at 0, so every benefit computed later is 0.
            if (dueManage.key.equals("PRINCIPAL_REINVEST")) {
                this.amount = investmentResult.amount;
                String formatNumber = AppFormatUtils.formatNumber(amount);
                String finalText = formatNumber + "元";
                // The unit is appended last, so index marks the single 元 character, and
                // relativeSizeSpan is given that one-character range with a factor of 0.5f.
                int index = finalText.indexOf("元");
                reinvestText.setText(StringUtils.relativeSizeSpan(finalText, index, index + 1, 0.5f));
            } else if (dueManage.key.equals("INTEREST_REINVEST")) {
                this.amount = investmentResult.amount + investmentResult.expectedBenefit;
                String formatNumber = AppFormatUtils.formatNumber(amount);
                String finalText = formatNumber + "元";
                int index = finalText.indexOf("元");
                reinvestText.setText(StringUtils.relativeSizeSpan(finalText, index, index + 1, 0.5f));
            }

            // 产品描述文本内容
            descText.setText(descContent);

            // 到期处理方式
            nameText.setText(dueManage.value);
            // Both the name and the subtitle show the same dueManage.value.
            subtitleText.setText(dueManage.value);
        }
        // amount is already set at this point. That matters because checking a radio button inside
        // buildPlanRadios fires its listener, which computes the expected benefit from amount.
        if (isReinvestable) {
            buildPlanRadios();
            confirmButton.setOnClickListener(this);
            findView(R.id.tv_pay_xieyi).setOnClickListener(this);
        } else {
            // Fills term, yield and benefit only from the plan whose id equals
            // planDueManage.newPlanId. With no match, or a null planDueManage, those views keep
            // their layout text.
            if(planDetails !=null) {
                for(PlanDetailsModel detail : planDetails) {
                    if (planDueManage!=null && planDueManage.newPlanId == detail.id) {
                        termDescText.setText(detail.termDesc);// 期限描述
                        // rate is a fraction: 0.08 becomes 8 and is shown as the formatted number
                        // followed by a half-size %.
                        String formatNumber = AppFormatUtils.formatNumber(detail.rate * 100);
                        String finalText = formatNumber + "%";
                        int index = finalText.indexOf("%");
                        yieldText.setText(StringUtils.relativeSizeSpan(finalText, index, index + 1, 0.5f));
                        expectBenefitText.setText(calcInterest(detail.period, detail.rate, detail.term, amount) + "元");
                    }
                }

            }
        }
        // The cancel view exists in both layouts, so it is wired in either case.
        cancelButton.setOnClickListener(this);
    }

    //endregion
//region 自定义方法

    private <T extends View> T findView(@IdRes int resId) {
        // Unchecked cast: the caller's target type decides T, so a view of the wrong type fails
        // with ClassCastException at the caller's assignment.
        return (T) getContentView().findViewById(resId);
    }

    private void buildPlanRadios() {
        if(planDetails !=null) {
            int index = 0;
            for (final PlanDetailsModel plan : planDetails) {
                RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(R.layout.include_radiobutton, radioGroup, false);
                // index is incremented after tagging, so tags run 0, 1, 2… and match positions in
                // planDetails. Inside the rest of the loop body, index is 1 for the first button.
                button.setTag(index++);
                // Every button after the first gets a 10dip left margin. The cast assumes the
                // parameters inflated against radioGroup are LinearLayout.LayoutParams.
                if (index > 1) {
                    ((LinearLayout.LayoutParams) button.getLayoutParams()).leftMargin = AppFormatUtils.dipToPx(context,10.0f);
                }
                // RadioGroup tracks the checked button by id, so each generated button needs its
                // own id for exclusive selection to work.
                button.setId(ResourceUtil.generateViewId());
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        if (isChecked) {// 选中
                            // The tag gives the position used to read the rate. The captured plan
                            // is the same element and supplies period, term and id.
                            int toid = (Integer) buttonView.getTag();
                            String formatNumber = AppFormatUtils.formatNumber(planDetails.get(toid).rate * 100);// 收益率
                            String finalText = formatNumber + "%";
                            int index = finalText.indexOf("%");
                            yieldText.setText(StringUtils.relativeSizeSpan(finalText, index, index + 1, 0.5f));
                            expectBenefitText.setText(calcInterest(plan.period, plan.rate, plan.term, amount) + "元");
                            // Holds the last checked plan; this is the id the confirm button
                            // submits.
                            selectedPlanId = plan.id;
                        }
                    }
                });
                // Initial check: the first plan when planDueManage is null or its type is QUIT,
                // otherwise the plan matching newPlanId. Checking before addView still fires the
                // listener, so yield and benefit show the default plan.
                if (planDueManage != null) {
                    if(planDueManage.dueManageType.equals("QUIT")) {
                        button.setChecked(index==1);
                    }else{
                        button.setChecked(planDueManage.newPlanId == plan.id);
                    }
                } else {
                    button.setChecked(index == 1);
                }

                button.setText(plan.termDesc);
                radioGroup.addView(button);
            }
        }
    }

    /**
     * Simple interest on amount. For month periods it is rate × term/12, so 10000 × 0.08 × 6/12 =
     * 400. For day periods term is divided by the interest-day count from InvestTypeUtil. Any
     * other period yields formatted 0.
     */
    private String calcInterest(String period, double rate, int term, double amount) {
        double interest = 0;
        if (period.equals("month")) {
            interest = amount * rate * (term / 12.0f);
        } else if (period.equals("day")) {
            interest = amount * rate * (term / InvestTypeUtil.getInterestDays("PLAN_REQUEST", "YDC"));
        }
        return AppFormatUtils.formatNumber(interest);
    }
//endregion

    @Override
    protected void onButtonClick(View v) {
        super.onButtonClick(v);
        int id = v.getId();
        // Cancel is checked first; its view exists in both layouts.
        if (id == cancelButton.getId()) {// 取消
            dismiss();
        } else if (id == confirmButton.getId()) {// 确认
            // Without the ticked agreement, the agreement row shakes and a toast asks for consent;
            // nothing is submitted.
            if (!agreementCheckBox.isChecked()) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.shake);
                agreementLayout.startAnimation(animation);
                ToastHelper.getInstance().show("请阅读并同意<<优定存服务协议>>");
            } else {
                // Sends this investment's id, the due-manage key and the last checked plan id.
                submitDueManage(investmentId, dueManage.key, selectedPlanId);
            }
        } else if (id == R.id.tv_pay_xieyi) {
            // The cast requires the popup to have been created with a BaseActivity as its context.
            SchemeUtils.INSTANCE.parseSchemeOrUrl((BaseActivity) context, ApiRequestBuilder
                    .getH5Url("/contractTemplate/YDC"));
        }
    }
}

/*
 * Lets the user pick how a matured plan investment is handled, using keys such as QUIT,
 * PRINCIPAL_REINVEST, INTEREST_REINVEST or an empty key, and shows the matching amount, option
 * fragment and confirm button. initData reads the plan details, option list and id from the
 * intent. initListeners then either renders at once through openWebPage or, when no details were
 * passed, calls refreshUi, whose callback restores the saved choice and calls
 * openFindPaymentPassword. Both rendering and option taps run onReinvestTypeChanged and
 * onTypeSelected before updateCouponView and handleReinvestChoice. previousType holds the saved
 * key and reinvestType the current one, and the confirm button state comes from comparing the two.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.ReInvestmentForExitFragment;
import com.fennoria.p2p.tnp2p.fragment.ReinvestmentListFragment;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayModel;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

/**
 * 到期处理方式选择页面，根据planInvestmentId 获取计划详情
 */
public class YoudingcunReInvestmentDetailsActivity extends ReInvestmentDetailsActivity {
    /**
     * Plan details from the intent or from the latest refreshUi response. The rendering methods
     * below dereference it without a check, so it must be set before they run.
     */
    private InvestmentByPlanInvestmentResultsJsonModel investmentResult;
    /**
     * 读取传入的计划详情与处理方式
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        investmentResult = this.getIntent().getParcelableExtra("PLAN_DETAILS");
        planDoneWay = this.getIntent().getParcelableExtra("PLAN_DONE_WAY_MODEL");
        // A missing id extra gives 0, and refreshUi would then send 0 as the plan investment id.
        planId = getIntent().getLongExtra("INTENT_PLAN_INVESTMENT_ID", 0L);
        // Both keys start as the saved choice, so the page opens with nothing changed. Without
        // saved details, both keep their existing values.
        if(investmentResult != null && investmentResult.planInvDueManageVo != null){
            previousType = investmentResult.planInvDueManageVo.dueManageType;
            //若有选择，是之前的选择，反之则是默认的选择
            reinvestType = previousType;
        }
    }

    /**
     * 重新请求计划详情
     */
    @Override
    public void refreshUi() {
        addTag(tag);
        getEmptyView();
        // Posts the planInvestmentDetail request for planId under this screen's tag and parses the
        // reply as the body model. The anonymous callback sends success to onDetailsLoaded and
        // failure to onDetailsFailed.
        VolleyUtils.postRequest(tag, InvestmentByPlanInvestmentResultsJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().planInvestmentDetail(0, planId),
                new ObjectCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        onDetailsLoaded((InvestmentByPlanInvestmentResultsJsonBodyModel) response);
                    }

                    @Override
                    public void onError(Object errorResponse) {
                        onDetailsFailed((InvestmentByPlanInvestmentResultsJsonBodyModel) errorResponse);
                    }

                    /**
                     * 处理请求返回的计划详情
                     */
                    public void onDetailsLoaded(InvestmentByPlanInvestmentResultsJsonBodyModel responseModel){
                        // Only the body is kept. If the body is null, investmentResult becomes
                        // null and reinvestType keeps its previous value.
                        investmentResult = responseModel.body;
                        if (investmentResult != null && investmentResult.planInvDueManageVo != null) {
                            previousType = investmentResult.planInvDueManageVo.dueManageType;
                            reinvestType = previousType;
                        }
                        // currentFragmentTag is aligned with the restored key before the hand-off
                        // to openFindPaymentPassword, which runs even when the body was null.
                        currentFragmentTag = reinvestType;
                        openFindPaymentPassword();
                    }

                    public void onDetailsFailed(InvestmentByPlanInvestmentResultsJsonBodyModel errorResponseModel) {
                        // Falls back to the reload text when the error model or its message is
                        // null. For example, a failure with no parsed body still gives the
                        // network-error view a title.
                        String msg = "重新加载";
                        if (errorResponseModel != null && errorResponseModel.getMsg() != null) {
                            msg = errorResponseModel.getMsg();
                        }
                        getNetErrorView().setTitle(msg);
                    }
                });


    }

    /**
     * 无计划详情时请求，否则直接展示
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        // Details passed in the intent skip the network call. That branch also needs
        // PLAN_DONE_WAY_MODEL, because planDoneWay is read without a null check and its option
        // list becomes the dueManageList that onOptionSelected indexes.
        if (investmentResult == null){
            refreshUi();
        }else{
            this.currentFragmentTag = reinvestType;
            this.dueManageList = planDoneWay.dueManageVoList;
            openWebPage(reinvestType, currentFragmentTag);
        }

    }

    /**
     * 打开页面
     */
    @Override
     public void openWebPage(String type, String pushType) {
        // QUIT gives the exit-amount label. Otherwise an empty reinvestType gives the held-amount
        // label, and any other key gives the reinvest-amount label. The type argument is tested
        // for QUIT, but the field is tested for emptiness.
        nameView.setText(type.equals("QUIT") ? "退出金额" : reinvestType.equals("") ? "持有金额" : "复投金额");
        onReinvestTypeChanged(type);
        // The amount is set before the options, coupon view and fragment, because those read
        // totalAmount and reinvestType.
        onTypeSelected(type);
        // The option list is built from planDoneWay. updatePushInfo then receives the chosen key
        // and the fragment tag before the confirm button and handleReinvestChoice are updated.
        createDoneWayOptions(planDoneWay.dueManageVoList);
        updatePushInfo(type, pushType);
        updateCouponView();
        handleReinvestChoice(reinvestType);
    }
    /**
     * 根据当前选择更新确认按钮
     */
    @Override
    protected void updateCouponView() {
        if (investmentResult.canUpdate) {
            // With neither a saved nor a current key, the confirm area is hidden. Otherwise, e.g.
            // previousType "" with reinvestType "QUIT", the equality test fails and the changed
            // branch shows an enabled exit button.
            if (TextUtils.isEmpty(previousType) && TextUtils.isEmpty(reinvestType)) {
                confirmLayout.setVisibility(View.GONE);
            } else if (previousType.equals(reinvestType)) {      //当前选择与之前的选择相同
                confirmLayout.setVisibility(View.VISIBLE);
                if ("QUIT".equals(reinvestType)) {
                    confirmButton.setText("已选择" + investmentResult.dueHoldOperationDesc);
                    confirmButton.setEnabled(false);
                } else {
                    // When the key is the same as the saved one, the button is enabled only if the
                    // picked product or coupon differs from the saved choice.
                    if (showCouponUnselectedDialog()) {
                        //复投产品或加息券与之前不同
                        confirmButton.setText("同意协议,确定复投");
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setText("已选择" + investmentResult.dueHoldOperationDesc);
                        confirmButton.setEnabled(false);
                    }
                }
            } else {
                //选择已变更：
                confirmLayout.setVisibility(View.VISIBLE);
                if (reinvestType.equals("QUIT")) {
                    confirmButton.setText("确定退出");
                    confirmButton.setEnabled(true);
                } else {
                    // A principal of 0 means no product has been picked yet, which keeps the
                    // button disabled.
                    if (principal == 0) {
                        confirmButton.setText("请选择您要复投的产品");
                        confirmButton.setEnabled(false);
                    } else {
                        confirmButton.setText("同意协议,确定复投");
                        confirmButton.setEnabled(true);
                    }
                }
            }
        } else {
            // A locked plan gets a notice dimmed to 0.3 alpha but is not disabled. NEW_USER_INVEST
            // plans get the 3-day notice, and every other plan type gets the 7-day notice.
            if (investmentResult.planType.equals("NEW_USER_INVEST")){
                confirmButton.setText("锁定结束期前3日内不可修改");
                confirmButton.setAlpha(0.3f);
            } else {
                confirmButton.setText("锁定结束期前7日内不可修改");
                confirmButton.setAlpha(0.3f);
            }
        }
        // The click listener is attached in every branch, including the locked one, so taps still
        // reach this activity's onClick.
        confirmButton.setOnClickListener(this);
    }

    /**
     * 是否与之前保存的复投选择不同
     */
    private boolean showCouponUnselectedDialog() {
        // Reports whether the current pick differs from the saved due-manage choice. No saved
        // choice gives false, and a saved newPlanId different from principal gives true.
        if (investmentResult.planInvDueManageVo == null){
            return false;
        } else {
            if (investmentResult.planInvDueManageVo.newPlanId != principal) {
                return true;
            } else {//复投产品相同时比较加息券的选择
                // When the product is the same, the coupons decide. A saved coupon with none or a
                // different one now gives true, and no saved coupon with one now also gives true.
                // E.g. newPlanId 5, principal 5, saved coupon used and coupon null gives true.
                if (investmentResult.planInvDueManageVo.isUsedInterestCoupon
                        && ( coupon == null || !investmentResult.planInvDueManageVo.interestCouponResult.equals(coupon))){
                    return true;
                }
                if (!investmentResult.planInvDueManageVo.isUsedInterestCoupon
                        && coupon != null){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 用户选择时操作
     * @param index 表示在点击再投时候选中的数据的角标
     */
    @Override
    public void onOptionSelected(int index) {
        // Reads the key at the tapped index, so dueManageList must already hold the displayed
        // options. Unlike openWebPage, this label has no held-amount case.
        reinvestType = dueManageList.get(index).key;
        nameView.setText(reinvestType.equals("QUIT") ? "退出金额" : "复投金额");
        // Same order as openWebPage: the amount is recomputed first, then updateCouponView and
        // handleReinvestChoice run. updatePushInfo comes last and keeps the unchanged fragment
        // tag.
        onReinvestTypeChanged(reinvestType);
        onTypeSelected(reinvestType);
        updateCouponView();
        handleReinvestChoice(reinvestType);
        //打开页面
        updatePushInfo(reinvestType, currentFragmentTag);
    }

    /**
     * 金额由类型改变
     * @param type 当前选择的处理方式，值为PRINCIPAL_REINVEST、INTEREST_REINVEST、QUIT等
     */
    @Override
    public void onReinvestTypeChanged(String type) {
        // Keys other than the four handled here leave totalAmount unchanged. For INTEREST_REINVEST
        // or QUIT on a plan that is not REDEEMABLE, the expected benefit is used unless no choice
        // was saved. With amount 10000, benefit 300 and expectedBenefit 450, previousType "QUIT"
        // gives 10450 and previousType "" gives 10300.
        if (type.equals("PRINCIPAL_REINVEST")) {//部分复投
            totalAmount = investmentResult.planInvestmentShowResult.amount;
        } else if (type.equals("")){//不复投
            totalAmount = investmentResult.planInvestmentShowResult.amount + investmentResult.planInvestmentShowResult.benefit;
        }else if (type.equals("INTEREST_REINVEST") || type.equals("QUIT")){ //全部复投 || 退出
            if (investmentResult.planInvestmentShowResult.status.equals("REDEEMABLE")) {
                totalAmount = investmentResult.planInvestmentShowResult.amount + investmentResult.planInvestmentShowResult.benefit;
            } else {
                if (previousType.equals("")) {
                    totalAmount = investmentResult.planInvestmentShowResult.amount + investmentResult.planInvestmentShowResult.benefit;
                } else {
                    totalAmount = investmentResult.planInvestmentShowResult.amount + investmentResult.planInvestmentShowResult.expectedBenefit;
                }
            }
        }

        this.moneyView.setText(String.format(getString(R.string.common_price_with_unit), AppFormatUtils.formatNumber(totalAmount)));
    }

    /**
     * 此处设置显示与选择不用页面
     */
    @Override
    public BaseFragment createFragment(String KEY_REINVEST) {
        // A fragment already registered under this key is returned as is and keeps the arguments
        // it was built with. Otherwise QUIT gets the exit fragment. Any other key gets the list
        // fragment, built with the current reinvestType and totalAmount, with this activity
        // registered as its selection listener.
        BaseFragment fragment = ((BaseFragment) getSupportFragmentManager().findFragmentByTag(KEY_REINVEST));
        if (fragment == null) {
            if (KEY_REINVEST.equals("QUIT")) {
                fragment = ReInvestmentForExitFragment.newInstance(investmentResult);
            } else {
                fragment = ReinvestmentListFragment.newInstance(reinvestType, planDoneWay, investmentResult, totalAmount);
                ((ReinvestmentListFragment) fragment).setSelectionListener(this);
            }
        }
        return fragment;
    }

    /**
     * 提交选择
     */
    @Override
    protected void submitChoice() {
        {
            // A locked plan gets the cannot-update dialog instead of being submitted.
            if (investmentResult.canUpdate) {
                confirmReinvest();
            } else {
                showCannotUpdateDialog();
            }

        }
    }
    /**
     * 重新设置标题
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("请选择到期处理方式");
    }

    @Override
    protected void onTypeSelected(String type) {
        // Every key except QUIT shows the coupon-deduction note from planDoneWay.
        if (type.equals("QUIT")) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(planDoneWay.reInvestDeductCouponDesc);
        }
    }

    //region Instrumentation code

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts after super.onCreate. The post-create, post-resume, start and stop hooks
        // below report to the monitoring agent before calling super, each keyed by the class name.
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    //endregion
}

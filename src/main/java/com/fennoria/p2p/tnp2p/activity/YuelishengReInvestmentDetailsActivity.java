/*
 * Lets the user choose what happens at a tiered plan's exit date and shows the matching amount,
 * option fragment and confirm button. Whether currentPeriod is 12 decides the labels, fragments,
 * confirm text and visible details: in period 12 the user reinvests or quits, and before it the
 * user keeps holding or quits. initData and the refresh callback map the saved operation
 * description back to a key with DueManageModel.KEY.getKeyByValue. initListeners either renders at
 * once through openWebPage or fetches details first. previousType holds the saved key and
 * reinvestType the current one; updateCouponView compares them to set the confirm button, and
 * submitChoice adds a confirmation for quitting early.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.view.View;

import com.fenlalia.libaray.util.Logger;
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.fragment.ReinvestmentListFragment;
import com.fennoria.p2p.tnp2p.fragment.YuelishengExitFragment;
import com.fennoria.p2p.tnp2p.fragment.YuelishengKeepsFragment;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.DueManageModel;
import com.fennoria.p2p.tnp2p.model.InvestmentByTieredInvestmentResultsJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InvestmentByTiredInvestmentResultsJsonModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayModel;
import com.fennoria.p2p.tnp2p.model.TieredCollectionPlanResultModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;

import java.util.List;

/**
 * 可退出日处理方式选择页面，根据planInvestmentId 获取计划详情
 * <p>
 * 不可修改时锁定确定按钮
 */
public class YuelishengReInvestmentDetailsActivity extends ReInvestmentDetailsActivity {
    /**
     * Tiered plan details from the intent or from the last successful refreshUi. The methods below
     * read this object and its tieredPlanInvestmentShowResult without null checks.
     */
    private InvestmentByTiredInvestmentResultsJsonModel investmentResult;
    /**
     * 读取传入的计划详情与处理方式
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // planId is read before the log line so that the line can print it. A missing extra gives
        // 0.
        planId = getIntent().getLongExtra("INTENT_PLAN_INVESTMENT_ID", 0L);
        Logger.log(tag,"mPlanInvestmentId" + planId);
        investmentResult = this.getIntent().getParcelableExtra("PLAN_DETAILS");
        planDoneWay = this.getIntent().getParcelableExtra("PLAN_DONE_WAY_MODEL");
        // In period 12 the saved key comes from dueManageType; in earlier periods it comes from
        // the operation description. tieredPlanInvestmentShowResult must be present whenever a
        // saved choice exists. reinvestType is not set here; initListeners or the refresh callback
        // sets it.
        if(investmentResult != null && investmentResult.planInvDueManageVo != null){
            if (investmentResult.tieredPlanInvestmentShowResult.currentPeriod == 12) {
                previousType = investmentResult.planInvDueManageVo.dueManageType;
            } else {
                previousType = DueManageModel.KEY.getKeyByValue(investmentResult.dueHoldOperationDesc);
            }
        }
    }

    /**
     * 重新请求计划详情
     */
    @Override
    protected void refreshUi() {
        getEmptyView();
        // Posts tieredInvestmentDetail for planId under tag and parses the reply as the tiered
        // body model.
        VolleyUtils.postRequest(tag, InvestmentByTieredInvestmentResultsJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().tieredInvestmentDetail(0, planId),
                new ObjectCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        onDetailsLoaded((InvestmentByTieredInvestmentResultsJsonBodyModel) response);
                    }

                    @Override
                    public void onError(Object errorResponse) {
                        onDetailsFailed((InvestmentByTieredInvestmentResultsJsonBodyModel) errorResponse);
                    }

                    /**
                     * 处理请求返回的计划详情
                     */
                    public void onDetailsLoaded(InvestmentByTieredInvestmentResultsJsonBodyModel responseModel){
                        investmentResult = responseModel.body;
                        // A null body leaves all state untouched and skips
                        // openFindPaymentPassword, so the page stays as it was.
                        if(investmentResult != null) {
                            if (investmentResult.planInvDueManageVo != null) {
                                if (investmentResult.tieredPlanInvestmentShowResult.currentPeriod == 12) {
                                    previousType = investmentResult.planInvDueManageVo.dueManageType;
                                } else {
                                    previousType = DueManageModel.KEY.getKeyByValue(investmentResult.dueHoldOperationDesc);
                                }
                            }
                            // The current key always comes from the description, even in period
                            // 12. currentFragmentTag follows it before the hand-off to
                            // openFindPaymentPassword.
                            reinvestType = DueManageModel.KEY.getKeyByValue(investmentResult.dueHoldOperationDesc);
                            currentFragmentTag = reinvestType;
                            openFindPaymentPassword();
                        }

                    }

                    public void onDetailsFailed(InvestmentByTieredInvestmentResultsJsonBodyModel errorResponseModel) {
                        // Falls back to the reload text when no error message is available.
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
        // Without intent details a fetch is made. Otherwise the current key is derived from the
        // description, and rendering then needs planDoneWay, which is read here without a null
        // check.
        if (investmentResult == null){
            refreshUi();
        }else{
            reinvestType = DueManageModel.KEY.getKeyByValue(investmentResult.dueHoldOperationDesc);
            this.currentFragmentTag = reinvestType;
            this.dueManageList = planDoneWay.dueManageVoList;
            openWebPage(reinvestType, currentFragmentTag);
        }

    }

    /**
     * 打开页面
     */
    @Override
    protected void openWebPage(String type, String pushType) {
        // QUIT gives the exit-amount label. Period 12 with LOCKING status gives the
        // reinvest-amount label. Every other case, such as period 12 with another status, gives
        // the held-amount label.
        nameView.setText(type.equals("QUIT") ? "退出金额" : investmentResult.tieredPlanInvestmentShowResult.currentPeriod == 12 && "LOCKING".equals(investmentResult.tieredPlanInvestmentShowResult.status)  ? "复投金额" : "持有金额");
        onReinvestTypeChanged(type);
        createDoneWayOptions(planDoneWay.dueManageVoList);
        updatePushInfo(type, pushType);
        updateCouponView();
        onTypeSelected(type);
        handleReinvestChoice(reinvestType);
        // This class attaches the confirm listener only here, so the button responds only after
        // openWebPage has run once.
        confirmButton.setOnClickListener(this);
    }

    /**
     * 根据当前选择更新确认按钮
     */
    @Override
    protected void updateCouponView() {
        if (investmentResult.canUpdate) {
            // The confirm layout's visibility is not changed in this method, and previousType must
            // be set because equals is called on it. With the key unchanged, a non-QUIT pick is
            // enabled only when the chosen product differs from the saved newPlanId; coupons are
            // not compared.
            if (previousType.equals(reinvestType)) {      //当前选择与之前的选择相同
                if ("QUIT".equals(reinvestType)) {
                    confirmButton.setText("已选择" + investmentResult.dueHoldOperationDesc);
                    confirmButton.setEnabled(false);
                } else {
                    if (investmentResult.planInvDueManageVo != null && investmentResult.planInvDueManageVo.newPlanId != principal) {
                        confirmButton.setText("同意协议,确定复投");
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setText("已选择" + investmentResult.dueHoldOperationDesc);
                        confirmButton.setEnabled(false);
                    }
                }
            } else {
                //选择已变更：
                if (reinvestType.equals("QUIT")) {
                    confirmButton.setText("确定退出");
                    confirmButton.setEnabled(true);
                } else {
                    // In period 12 a principal of 0 means no product has been picked, which keeps
                    // the button disabled. Before period 12 a changed non-QUIT key means keeping
                    // the holding, which needs no product and is enabled at once.
                    if (investmentResult.tieredPlanInvestmentShowResult.currentPeriod == 12){
                        if (principal == 0) {
                            confirmButton.setText("请选择您要复投的产品");
                            confirmButton.setEnabled(false);
                        } else {
                            confirmButton.setText("同意协议,确定复投");
                            confirmButton.setEnabled(true);
                        }
                    } else {
                        confirmButton.setText("确定持有");
                        confirmButton.setEnabled(true);
                    }
                }
            }
        } else {
            // A locked plan gets the 3-day notice, dimmed to 0.3 alpha but not disabled,
            // regardless of plan type.
            confirmButton.setText("锁定结束期前3日内不可修改");
            confirmButton.setAlpha(0.3f);
        }

    }

    @Override
    protected void onTypeSelected(String type) {
        // The type argument is not used and only the period decides. Period 12 shows the coupon
        // note and the details layout, and earlier periods hide both.
        if (investmentResult.tieredPlanInvestmentShowResult.currentPeriod == 12) {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(planDoneWay.reInvestDeductCouponDesc);
            detailsLayout.setVisibility(View.VISIBLE);
        } else {
            msgView.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 用户选择时操作
     * @param index 表示在点击再投时候选中的数据的角标
     */
    @Override
    public void onOptionSelected(int index) {
        // Unlike openWebPage, this label ignores the status: period 12 gives the reinvest-amount
        // label even outside LOCKING.
        reinvestType = dueManageList.get(index).key;
        nameView.setText(reinvestType.equals("QUIT") ? "退出金额" : investmentResult.tieredPlanInvestmentShowResult.currentPeriod == 12 ? "复投金额" : "持有金额");
        onTypeSelected(reinvestType);
        updateCouponView();
        handleReinvestChoice(reinvestType);
        // Here the amount updates after the coupon view, so updateCouponView sees the old totalAmount.
        onReinvestTypeChanged(reinvestType);
        //打开页面
        updatePushInfo(reinvestType, currentFragmentTag);
    }

    /**
     * 根据处理方式与当前期数创建对应页面
     */
    @Override
    public BaseFragment createFragment(String KEY_REINVEST) {
        // An existing fragment under the key is reused. Otherwise QUIT gets the exit fragment. In
        // period 12 only PRINCIPAL_REINVEST or INTEREST_REINVEST build the list fragment, and any
        // other key returns null. Earlier periods get the keep fragment for every non-QUIT key.
        BaseFragment fragment = ((BaseFragment) getSupportFragmentManager().findFragmentByTag(KEY_REINVEST));
        if (fragment == null) {
            if (KEY_REINVEST.equals("QUIT")) {
                //返回退出页面
                fragment = YuelishengExitFragment.newInstance(investmentResult, planDoneWay);
            } else if (investmentResult.tieredPlanInvestmentShowResult.currentPeriod == 12) {
                if (KEY_REINVEST.equals("PRINCIPAL_REINVEST") || KEY_REINVEST.equals("INTEREST_REINVEST")){
                    fragment = ReinvestmentListFragment.newInstance(reinvestType, planDoneWay, investmentResult, totalAmount);
                    ((ReinvestmentListFragment) fragment).setSelectionListener(this);
                }
            } else { //持有，未到第12期
                fragment = YuelishengKeepsFragment.newInstance(investmentResult, planDoneWay);
            }
        }

        return fragment;
    }

    /**
     * 金额由当前选择的处理方式改变
     * @param type 当前选择的处理方式，值为PRINCIPAL_REINVEST、KEEP、QUIT等
     */
    @Override
    protected void onReinvestTypeChanged(String type) {
        // Branches on the reinvestType field rather than the type argument. PRINCIPAL_REINVEST
        // shows the principal, KEEP adds the benefit, and any other key adds each tier's interest
        // up to and including currentPeriod. E.g. amount 10000 with tiers 1 to 3 paying 50, 60 and
        // 70 and currentPeriod 2 gives 10110.
        if (reinvestType.equals("PRINCIPAL_REINVEST")) {
            totalAmount = investmentResult.tieredPlanInvestmentShowResult.amount;
        } else if (reinvestType.equals("KEEP")){
            totalAmount = investmentResult.tieredPlanInvestmentShowResult.amount + investmentResult.tieredPlanInvestmentShowResult.benefit;
        }else{
            totalAmount = investmentResult.tieredPlanInvestmentShowResult.amount;
            for (TieredCollectionPlanResultModel tieredCollectionPlanResult : investmentResult.tieredCollectionPlanResults){
                if (tieredCollectionPlanResult.tieredNumber <= investmentResult.tieredPlanInvestmentShowResult.currentPeriod){
                    totalAmount += tieredCollectionPlanResult.interest;
                }
            }
        }
        this.moneyView.setText(AppFormatUtils.formatNumber(totalAmount) + "元");
    }

    /**
     * 提交选择
     */
    @Override
    protected void submitChoice() {
        {
            if (investmentResult.canUpdate) {
                // Quitting before period 12 first asks for confirmation through the dialog. Every
                // other choice on an updatable plan submits at once, and a locked plan gets the
                // cannot-update dialog.
                if (reinvestType.equals("QUIT") && investmentResult.tieredPlanInvestmentShowResult.currentPeriod != 12){
                    showCouponUnselectedDialog();
                } else {
                    confirmReinvest();
                }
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
        setTitle("可退出日处理方式");
    }

    /**
     * 选择退出时做二次确认
     */
    protected void showCouponUnselectedDialog() {
        // The last tier's rate is shown as a percent, e.g. rate 0.085 becomes 8.5 before
        // formatting. The list must not be empty, or get(size - 1) throws.
        List<TieredCollectionPlanResultModel> tieredCollectionPlanResults = investmentResult.tieredCollectionPlanResults;
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle("小助手温馨提示");
        dialog.setMessage("选择到期退出后，您将失去提升收益率到" + AppFormatUtils.formatNumber(tieredCollectionPlanResults.get(tieredCollectionPlanResults.size() - 1).rate * 100.0) + "%的机会");
        // Cancel only dismisses the dialog, while confirm calls confirmReinvest and then
        // dismisses. Both handlers wrap their work in the trace engine's enter and exit calls and
        // report the click to VdsAgent.
        dialog.setNegativeButton(getString(R.string.common_cancel), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.setPositiveButton(getString(R.string.common_confirm), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                VdsAgent.onClick(this, v);
                confirmReinvest();
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.show();
    }

    //region Instrumentation code
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts after super.onCreate. The other lifecycle hooks below report to the
        // monitoring agent before calling super, keyed by the class name.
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

/*
 * Lets the user choose how a matured plan investment is handled, with one radio row per option the
 * server returns and a divider between rows. initData reads the investment result and id from the
 * intent; requestHandleWays sends that id, and HandleWayResponseCallback receives this activity.
 * setupPopupListener builds the rows and then creates the shared popup listener. A selected row's
 * position leads through onDueManageSelected to one of three popups, which are created on first
 * use with that listener. Back and destroy close an open popup first.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.widget.RadioButton;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.DueManageModel;
import com.fennoria.p2p.tnp2p.model.InvestmentByPlanInvestmentResultsJsonModel;
import com.fennoria.p2p.tnp2p.model.PlanDetailsModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;
import com.fennoria.p2p.tnp2p.view.popupwindow.BasePopupForReInvestment;
import com.fennoria.p2p.tnp2p.view.popupwindow.DueManagePopup;
import com.fennoria.p2p.tnp2p.view.popupwindow.ReinvestmentPopup;

public class DoneHandleWayActivity extends BaseSecondActivity {
    /**
     * Each popup is created on first show and then reused, so the option and plan data it was
     * built with stay fixed for this activity's life.
     */
    private BasePopupForReInvestment interestPopup, principalPopup, quitPopup;

    /**
     * Defaults to 0 when the intent has no "investmentId".
     */
    private long investmentId;

    PromptView promptView;
    InvestmentByPlanInvestmentResultsJsonModel investmentResult;
    PlanDoneWayModel planDoneWay;
    private BasePopupForReInvestment.OnPopupActionListener popupListener;
    private TextView messageView;

    RadioButton[] radioButtons;
    /**
     * Position of the option already saved for this investment, or -1 when none is marked.
     */
    int selectedIndex = -1;
    private LinearLayout handleWayArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done_handle_way);
        // requestHandleWays reads investmentId, so the request carries the intent's id only once
        // initData has run.
        requestHandleWays();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        investmentResult = getIntent().getParcelableExtra("ACTION_SCHEME");
        investmentId = getIntent().getLongExtra("investmentId", 0);
    }

    @Override
    protected void initViews() {
        super.initViews();
        promptView = (PromptView) findView(R.id.prompt);
        handleWayArea = (LinearLayout) findView(R.id.act_done_handle_way_area);
        messageView = (TextView) findView(R.id.tv_done_handle_way_message);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        promptView.showLoading();
        promptView.setOnPromptClickListener(new DoneHandlePromptListener(this));
        messageView.setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_done_handle_way_message:
                Intent intent = new Intent(DoneHandleWayActivity.this, MessageDetailActivity.class);
                intent.putExtra("TYPE", 4);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    final void setupPopupListener() {
        // Rows are built only when an option list arrived; the listener is created in either case.
        if (planDoneWay != null && planDoneWay.dueManageVoList != null) {
            buildHandleWayViews();
        }
        // Popups copy popupListener when they are first created, so it must exist before any show
        // method runs, or that popup keeps a null listener.
        popupListener = new DoneHandlePopupListener(this);
    }

    void onDueManageSelected(int position) {
        // position indexes dueManageVoList, matching the tag set on each row in
        // buildHandleWayViews; keys other than the three below open nothing.
        DueManageModel dueManage = planDoneWay.dueManageVoList.get(position);
        if (dueManage.key.equals("INTEREST_REINVEST")) {
            showInterestPopup(dueManage);
        } else if (dueManage.key.equals("PRINCIPAL_REINVEST")) {
            showPrincipalPopup(dueManage);
        } else if (dueManage.key.equals("QUIT")) {
            showQuitPopup(dueManage);
        }
    }

    final void selectRadioButton(int position) {
        // Rows and dividers alternate as row, divider, row, so row k is child 2k: position 2 reads
        // child 4.
        int index = position * 2; // 加了一个分割线，他多占一个index
        RadioButton radioButton = (RadioButton) handleWayArea.getChildAt(index).findViewById(R.id.act_done_handle_way_rb);
        radioButton.setChecked(true);
    }

    final void buildHandleWayViews() {
        DueManageCheckedListener checkChangeListener = new DueManageCheckedListener(this);
        DueManageClickListener clickListener = new DueManageClickListener(this);

        // Clearing first keeps a second build from appending a duplicate set of rows.
        handleWayArea.removeAllViews();
        radioButtons = new RadioButton[planDoneWay.dueManageVoList.size()];

        int i = 0;
        for (DueManageModel item : planDoneWay.dueManageVoList) {
            View view = getLayoutInflater().inflate(R.layout.include_done_handle_way, handleWayArea, false);
            RadioButton radioButton = (RadioButton) view.findViewById(R.id.act_done_handle_way_rb);
            TextView nameView = (TextView) view.findViewById(R.id.act_done_handle_way_name);
            TextView descriptionView = (TextView) view.findViewById(R.id.act_done_handle_way_description);
            nameView.setText(item.getValue());
            descriptionView.setText(item.getRemark());
            // The same index is tagged on the radio button and the row, so either listener can
            // recover the option position.
            radioButton.setTag(i);
            view.setTag(i);
            view.setOnClickListener(clickListener);
            // Rows are marked only when a saved choice exists; otherwise every row stays unchecked
            // and enabled as inflated.
            if (investmentResult.planInvDueManageVo != null && investmentResult.planInvDueManageVo.dueManageType != null && !investmentResult.planInvDueManageVo.dueManageType.isEmpty()) {
                if (investmentResult.planInvDueManageVo.dueManageType.equals(item.key)) {
                    radioButton.setChecked(true);
                    selectedIndex = i;

                    // 标出已选的续投计划
                    for (PlanDetailsModel plan : planDoneWay.planDetails) {
                        if (investmentResult.planInvDueManageVo.newPlanId == plan.id) {
                            TextView nameView_R = (TextView) view.findViewById(R.id.act_done_handle_way_reinvestment_name);
                            nameView_R.setText(plan.termDesc);
                            Drawable drawable = nameView_R.getBackground();
                            drawable.setColorFilter(getResources().getColor(R.color.orange_7), PorterDuff.Mode.SRC_ATOP);
                            nameView_R.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    radioButton.setChecked(false);
                    // When the saved choice cannot be changed, every other row and its texts are
                    // disabled so only the saved one stays active.
                    if (!investmentResult.canUpdate) {
                        view.setEnabled(false);
                        nameView.setEnabled(false);
                        descriptionView.setEnabled(false);
                        radioButton.setEnabled(false);
                    }
                }
            }
            // Listeners are attached after the setChecked calls above, so preselecting a row does
            // not trigger the checked-change listener.
            radioButton.setOnCheckedChangeListener(checkChangeListener);
            radioButton.setOnClickListener(clickListener);
            radioButtons[i] = radioButton;


            // A divider goes before every row except the first, which yields the child layout
            // selectRadioButton relies on.
            if (i > 0) {
                View deviderView = getLayoutInflater().inflate(R.layout.include_common_devider_grey_hor, handleWayArea, false);
                handleWayArea.addView(deviderView);
            }
            handleWayArea.addView(view);
            i++;
        }
    }

    void requestHandleWays() {
        VolleyUtils.postRequest(TAG, PlanDoneWayJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().buildDueManageTypeProductParams(investmentId), new HandleWayResponseCallback(this));
    }

    public void showInterestPopup(DueManageModel dueManageModel) {
        if (interestPopup == null) {
            interestPopup = new ReinvestmentPopup(this, dueManageModel, investmentResult.planInvestmentShowResult, investmentId, planDoneWay.planDetails, investmentResult.planInvDueManageVo, investmentResult.canUpdate, planDoneWay.canNotUpdateDesc);
            interestPopup.setAnimationStyle(R.style.PopupWindowAnimation);
            interestPopup.setListener(popupListener);
        }
        // All three popups anchor on the temp_0 view and slide in at the bottom of the screen.
        interestPopup.showAtLocation((View) findViewById(R.id.temp_0), Gravity.BOTTOM, 0, 0);
    }

    public void showPrincipalPopup(DueManageModel dueManageModel) {
        if (principalPopup == null) {
            principalPopup = new ReinvestmentPopup(this, dueManageModel, investmentResult.planInvestmentShowResult, investmentId, planDoneWay.planDetails, investmentResult.planInvDueManageVo, investmentResult.canUpdate, planDoneWay.canNotUpdateDesc);
            principalPopup.setAnimationStyle(R.style.PopupWindowAnimation);
            principalPopup.setListener(popupListener);
        }
        principalPopup.showAtLocation((View) findViewById(R.id.temp_0), Gravity.BOTTOM, 0, 0);
    }

    public void showQuitPopup(DueManageModel dueManageModel) {
        if (quitPopup == null) {
            quitPopup = new DueManagePopup(this, dueManageModel, investmentId, investmentResult.planInvestmentShowResult, planDoneWay.dueQuitDesc, investmentResult.canUpdate, planDoneWay.canNotUpdateDesc);
            quitPopup.setAnimationStyle(R.style.PopupWindowAnimation);
            quitPopup.setListener(popupListener);
        }
        quitPopup.showAtLocation((View) findViewById(R.id.temp_0), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open popup first and leaves the screen only when none was showing.
        if (!dismissPopups()) {

            super.onBackPressed();
        }
    }

    /**
     * Closes at most one popup, checking interest, then principal, then quit, and returns whether
     * it closed one.
     */
    public boolean dismissPopups() {
        if (interestPopup != null && interestPopup.isShowing()) {
            interestPopup.dismiss();
            return true;
        } else if (principalPopup != null && principalPopup.isShowing()) {
            principalPopup.dismiss();
            return true;
        } else if (quitPopup != null && quitPopup.isShowing()) {
            quitPopup.dismiss();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Closes a showing popup before teardown so it does not stay attached to a window that is
        // going away.
        dismissPopups();
        super.onDestroy();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitleText("到期处理方式");
    }
}

/*
 * Shows the details of one plan reservation passed in the intent and lets the user open related
 * web pages or cancel it. initData reads the serializable reservation, and initTitleBar puts its
 * contract link in the title bar. initListeners renders the reservation through showReservation
 * and routes clicks to onViewClick. Cancelling asks for a password in a dialog and posts it with
 * the reservation id; on success, other screens are told to refresh over EventBus and the page
 * closes.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.BaseJsonModel;
import com.fennoria.p2p.tnp2p.model.PlanReservationModel;
import com.fennoria.p2p.tnp2p.model.RefreshMdel;
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.AppFormatUtils;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;
import com.fennoria.p2p.tnp2p.view.loading.PromptView;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的预约详情
 */
public class MyReserveDetailActivity extends BaseSecondActivity {

    private PlanReservationModel reservation;

    private TextView nameView;
    private TextView statusView;
    private TextView amountView;
    private TextView reserveAtView;
    private TextView expectedBenefitView;
    private TextView benefitView;
    private View helpView;
    private View planDetailsView;
    private LinearLayout cancelLayout;
    private TextView cancelView;
    private PromptView promptView;

    /**
     * Sends the cancel request to the router URL with parameters built from the reservation id and
     * the entered password, and shows a loading indicator until either callback fires.
     */
    private void cancelReservation(String psw) {
        showLoading();

        VolleyUtils.postRequest(TAG, BaseJsonModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiManager().cancelReservationParams(reservation.id, psw), new ObjectCallback<BaseJsonModel>() {
                    @Override
                    public void onError(BaseJsonModel errModel) {
                        // On failure only the loader is hidden; the page stays open so the user
                        // can try again.
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(BaseJsonModel model) {
                        hideLoading();
                        // Posted to the default EventBus so subscribers to RefreshMdel can reload,
                        // before the activity finishes.
                        EventBus.getDefault().post(new RefreshMdel());
                        showToast("已取消预约！");

                        finish();
                    }
                });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setTitle("预约详情");
        // Reads reservation directly, so the reservation extra must be set in initData before the
        // title bar is built; the null check in the click handler does not cover this line.
        setRightTextView(reservation.reserveContractName, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (reservation != null) {
                    SchemeUtils.INSTANCE.parseSchemeOrUrl(MyReserveDetailActivity.this, reservation.reserveContractUrl);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myreservedetail);
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);

        int i = v.getId();
        // Clicks are told apart by view id: help and plan details open H5 pages, and cancel starts
        // the password flow.
        if (i == helpView.getId()) {
            SchemeUtils.INSTANCE.parseSchemeOrUrl(MyReserveDetailActivity.this, ApiRequestBuilder.getH5Url("/plan/question.html"));
        } else if (i == planDetailsView.getId()) {
            // The plan id is appended as a query value, so planId 12 opens
            // /plan/bespeakDetail.html?id=12.
            SchemeUtils.INSTANCE.parseSchemeOrUrl(MyReserveDetailActivity.this, ApiRequestBuilder.getH5Url("/plan/bespeakDetail.html?id=" + reservation.planId));
        } else if (i == cancelView.getId()) {
            // Users with a payment password get the deposit dialog in mode 1, and all others get
            // the trade password dialog. Either dialog passes the entered password to
            // cancelReservation, and dismissing it does nothing.
            if (UserModelManager.getInstance().getUser().hasPaymentPassword) {
                showDepositDialog(new DepositCallback() {
                    @Override
                    public void onClick(String psw) {
                        cancelReservation(psw);
                    }

                    @Override
                    public void onCancel() {

                    }
                }, 1);
            } else {
                showTradePasswordDialog(new TradePasswordCallback() {
                    @Override
                    public void onClick(String psw) {
                        cancelReservation(psw);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        nameView = (TextView) findView(R.id.header_reserve_details_name);
        statusView = (TextView) findView(R.id.header_reserve_details_status);
        amountView = (TextView) findView(R.id.header_reserve_details_amount);
        reserveAtView = (TextView) findView(R.id.header_reserve_details_reserve_at);
        expectedBenefitView = (TextView) findView(R.id.header_reserve_details_expected_benefit);
        benefitView = (TextView) findView(R.id.header_reserve_details_benefit);
        helpView = findView(R.id.fra_reserve_details_help);
        planDetailsView = findView(R.id.fra_reserve_details_plan_details);
        cancelLayout = (LinearLayout) findView(R.id.ll_myreservedetail_cancel);
        cancelView = (TextView) findView(R.id.tv_myreservedetail_cancel);
        promptView = (PromptView) findView(R.id.prompt_view);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Rendered here, after initViews has bound the views and initData has set reservation.
        showReservation(reservation);
        helpView.setOnClickListener(this);
        planDetailsView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Null when the "model" extra is missing, which makes showReservation show the empty
        // state.
        reservation = (PlanReservationModel) getIntent().getSerializableExtra("model");
    }

    private void showReservation(PlanReservationModel reservation) {
        if (this.reservation != null) {
            promptView.showSuccess();

            nameView.setText(reservation.planName);
            statusView.setText(reservation.statusName);
            // The status code tints the badge background: ORDERING is yellow, SUCCESS is blue and
            // CANCELED is grey. SRC_ATOP keeps the drawable's shape, and any other status leaves
            // the background as it is.
            if (reservation.status.equals("ORDERING")){
                statusView.getBackground().setColorFilter(Color.parseColor("#ffcc00"), PorterDuff.Mode.SRC_ATOP);
            }else if (reservation.status.equals("SUCCESS")){
                statusView.getBackground().setColorFilter(Color.parseColor("#0099ff"), PorterDuff.Mode.SRC_ATOP);
            }else if (reservation.status.equals("CANCELED")){
                statusView.getBackground().setColorFilter(Color.parseColor("#bfbfbf"), PorterDuff.Mode.SRC_ATOP);
            }

            amountView.setText(AppFormatUtils.formatNumber(reservation.amount));
            reserveAtView.setText(reservation.createdAt);
            expectedBenefitView.setText(AppFormatUtils.formatNumber(reservation.interest));
            // The order number is shown in the view bound to the benefit id.
            benefitView.setText(reservation.orderno);
        } else {
            promptView.showEmpty();
        }
    }
}

/*
 * Lists the reinvestment plans for one page type and passes the user's choice to an outer
 * listener. newInstance packs the type, plan model, investment model and total into arguments.
 * initData reads them and sorts the plan details, and initListeners hands them all to a
 * ReinvestmentAdapter with this fragment as its callback. Plan and coupon picks come back through
 * onPlanSelected and onCouponSelected. The last summary, coupon and flag are kept so they can be
 * reported again when the fragment is shown. Coupon picks go out through a popup and return as
 * PayCouponModel events on RxBus.
 */
package com.fennoria.p2p.tnp2p.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.ReinvestmentAdapter;
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment;
import com.fennoria.p2p.tnp2p.model.BaseInvestmentResultsJsonModel;
import com.fennoria.p2p.tnp2p.model.InterestCouponsModel;
import com.fennoria.p2p.tnp2p.model.PlanDoneWayModel;
import com.fennoria.p2p.tnp2p.model.eventbus.PayCouponModel;
import com.fennoria.p2p.tnp2p.view.TopSpacingItemDecoration;
import com.fennoria.p2p.tnp2p.view.coupon.CouponPopup;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.fenlalia.libaray.bus.RxBus;

import java.util.Collections;
import java.util.List;

import rx.functions.Action1;

public class ReinvestmentListFragment<T extends BaseInvestmentResultsJsonModel> extends BaseFragment implements ReinvestmentAdapter.ReinvestmentCallback {
    private static final String CURRENT_TYPE_KEY = "current_type";
    private static final String PLAN_DONE_WAY_KEY = "plan_done_way_model";
    private static final String INVESTMENT_RESULT_MODEL_KEY = "investment_by_investment_result_json_model";
    private static final String TOTAL_KEY = "total";

    /**
     * Bundle key under which the adapter position travels through the coupon popup and comes back
     * inside the PayCouponModel event.
     */
    private static String PRODUCT_POSITION_KEY = "PRODUCT_POS";
    /**
     * Page type. It tags the coupon popup and filters the returning coupon events, so each list
     * applies only events for its own type.
     */
    private String currentType;

    public ReinvestmentAdapter adapter;
    private RecyclerView recyclerView;

    private long lastUpdateTime;

    PlanDoneWayModel planDoneWayModel;
    T investmentModel;

    double total;

    /**
     * Last summary and coupon reported by the adapter, sent to the listener again in
     * onHiddenChanged.
     */
    private String selectedSummary;
    private InterestCouponsModel selectedCoupon;

    private boolean couponFlag;

    public ReinvestmentSelectionListener getSelectionListener() {
        return selectionListener;
    }

    public void setSelectionListener(ReinvestmentSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    private ReinvestmentSelectionListener selectionListener;

    /**
     * Receives the plan id, summary, coupon and coupon flag when a plan is picked and again each
     * time the fragment becomes visible.
     */
    public interface ReinvestmentSelectionListener {
        void onSelected(long planId, String summary, InterestCouponsModel coupon, boolean couponFlag);
    }

    /**
     * All four values go into arguments, and initData reads them back with the same keys.
     */
    public static <T extends BaseInvestmentResultsJsonModel> ReinvestmentListFragment newInstance(String currentType, PlanDoneWayModel planDoneWayModel, T investmentModel, double total) {
        ReinvestmentListFragment fragment = new ReinvestmentListFragment<>();

        Bundle args = new Bundle();
        args.putString(CURRENT_TYPE_KEY, currentType);
        args.putParcelable(PLAN_DONE_WAY_KEY, planDoneWayModel);
        args.putParcelable(INVESTMENT_RESULT_MODEL_KEY, investmentModel);
        args.putDouble(TOTAL_KEY, total);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reinvestment_list, null);
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        currentType = getArguments().getString(CURRENT_TYPE_KEY);
        planDoneWayModel = getArguments().getParcelable(PLAN_DONE_WAY_KEY);
        investmentModel = getArguments().getParcelable(INVESTMENT_RESULT_MODEL_KEY);
        total = getArguments().getDouble(TOTAL_KEY);

        // Sorts the plan list in place by its elements' natural order before the adapter is built,
        // so rows appear in that order. planDoneWayModel must be present here.
        Collections.sort(planDoneWayModel.planDetails);
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView)findViewById2(R.id.act_reinvestment_details_list);
    }

    @Override
    protected void initListeners() {

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the sorted model and this fragment as its callback, so its selection
        // events come back to onPlanSelected and onCouponSelected.
        adapter = new ReinvestmentAdapter<>(currentType, planDoneWayModel, investmentModel, total, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new TopSpacingItemDecoration());
    }

    @Override
    protected void onShown() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible, the adapter's plan choice is reset. The listener is then told
        // again, using the adapter's plan id and the stored summary, coupon and flag.
        if(!hidden && selectionListener != null) {
            if(adapter != null) {
                adapter.resetPlan();
            }
            selectionListener.onSelected(adapter.getPlanId(), selectedSummary,selectedCoupon, couponFlag);
        }
    }

    @Override
    public void onPlanSelected(long planId, String summary,InterestCouponsModel coupon, boolean flag) {
            // Coupon and flag are stored even when there is no listener, while the summary is
            // stored only when a listener exists.
            this.selectedCoupon = coupon;
            this.couponFlag = flag;
        if(selectionListener != null) {
            this.selectedSummary = summary;
            selectionListener.onSelected(planId, summary, selectedCoupon, couponFlag);
        }
    }

    /**
     * Shows the coupon popup and applies the chosen coupon to the item at {@code position}.
     */
    @Override
    public void onCouponSelected(final int position, List<InterestCouponsModel> couponsModels, InterestCouponsModel interestCouponsModel) {

            // Listens for coupon results until the fragment is destroyed. An event is applied only
            // when its page type matches this list's type.
            RxBus.getInstance().toObservable(PayCouponModel.class)
                    .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            handleCoupon((PayCouponModel)o);
                        }

                        public void handleCoupon(PayCouponModel payCouponModel) {
                            if(ReinvestmentListFragment.this.currentType.equals(payCouponModel.getPageType())) {
                                // The position stays -1 when the event carries no bundle;
                                // otherwise it is the value put under PRODUCT_POS below.
                                int productPosition = -1;
                                if (payCouponModel.getBundle() != null) {
                                    productPosition = payCouponModel.getBundle().getInt(ReinvestmentListFragment.PRODUCT_POSITION_KEY);
                                }
                                adapter.setCouponAt(productPosition, payCouponModel.getInterestCouponsModel());
                            }
                        }

                    });

            // The row position rides in the bundle so the returning event can name the row to
            // update.
            Bundle bundle = new Bundle();
            bundle.putInt(this.PRODUCT_POSITION_KEY, position);
            CouponPopup menuWindow = new CouponPopup(this.getActivity(), couponsModels, currentType, bundle);
            // When the row already has a coupon, the popup opens with its first entry marked as
            // selected.
            if (interestCouponsModel != null) {
                menuWindow.setSelectedIndex(0);
            }
            View parent = this.getView();
        // Both branches show the popup with the same arguments over this fragment's root view. The
        // PopupWindow branch routes the call through VdsAgent.
        if (!(menuWindow instanceof PopupWindow)) {
            menuWindow.showAtLocation(parent, 80, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) menuWindow, parent, 80, 0, 0);
        }
}



}

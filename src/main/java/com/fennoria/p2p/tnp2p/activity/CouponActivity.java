/*
 * Shows the user's coupons in a pull-to-refresh list, with a radio group of status tabs unless the
 * screen is opened for one event. init creates the API helper, the coupon lists and the adapter,
 * and initViews looks up the widgets. initListeners needs both: it wires the listeners, binds the
 * adapter and fires the first load. loadCoupons builds request parameters from couponStatus and
 * its matching count, or from the event value, and passes the parsed response to
 * CouponResponseCallback, which receives this activity like the other listener classes.
 */
package com.fennoria.p2p.tnp2p.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.CouponListAdapter;
import com.fennoria.p2p.tnp2p.model.CouponJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.CouponModel;
import com.fennoria.p2p.tnp2p.util.ApiHelper;
import com.fennoria.p2p.tnp2p.util.HttpUtils;
import com.fennoria.p2p.tnp2p.view.PromptView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CouponActivity extends BaseSecondActivity {

    private RadioGroup couponTypeGroup;
    /**
     * When the intent carries this key, the tab group is not made visible and loadCoupons requests
     * by this event value instead of by status.
     */
    public static final String EXTRA_COUPON_EVENT = "COUPON_EVENT";
    public static final String EXTRA_INVITE_REGISTER = "INVITE_REGISTER";

    // 优惠券列表

    PullToRefreshListView couponListView;
    /**
     * Built in init over the coupons list, so the list view shows whatever that list holds.
     */
    CouponListAdapter couponAdapter;
    ApiHelper couponManager;
    /**
     * Only coupons is handed to the adapter; the three per-status lists are allocated beside it in
     * init.
     */
    List<CouponModel> coupons;
    List<CouponModel> unusedCoupons;
    List<CouponModel> usedCoupons;
    List<CouponModel> overdueCoupons;

    PromptView promptView;
    /**
     * loadCoupons recognises "UNUSE", "USED" and "OVERDUE"; starting at "UNUSE" makes the first
     * load fetch unused coupons.
     */
    String couponStatus = "UNUSE";
    /**
     * Each status keeps its own count, which loadCoupons passes as the count argument of the
     * request; all start at 0.
     */
    int unusedCount = 0;
    int usedCount = 0;
    int overdueCount = 0;

    private TreeMap<String, String> requestParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        couponManager = ApiHelper.getInstance(getApplicationContext());
        coupons = new ArrayList<>();
        unusedCoupons = new ArrayList<>();
        usedCoupons = new ArrayList<>();
        overdueCoupons = new ArrayList<>();
        couponAdapter = new CouponListAdapter(CouponActivity.this, coupons);
    }

    @Override
    protected void initViews() {
        super.initViews();
        couponTypeGroup = (RadioGroup) findViewById(R.id.rg_coupon);
        couponListView = (PullToRefreshListView) findViewById(R.id.lv_coupon);
        promptView = (PromptView) findView(R.id.prompt);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        // Tabs are shown and listened to only outside event mode, so an event screen never changes
        // couponStatus through them.
        if (!getIntent().hasExtra(EXTRA_COUPON_EVENT)) {
            couponTypeGroup.setVisibility(View.VISIBLE);
            couponTypeGroup.setOnCheckedChangeListener(new CouponCheckedChangeListener(this));
        }
        promptView.setOnPromptClickListener(new CouponPromptClickListener(this));
        couponListView.setMode(PullToRefreshBase.Mode.BOTH);
        couponListView.setBounceOnlyFromBottom(true);
        couponListView.setOnRefreshListener(new CouponRefreshListener(this));
        couponListView.setOnItemClickListener(new CouponItemClickListener2(this));
        couponListView.setAdapter(couponAdapter);
        // The loading prompt goes up before the first request so the empty list is not shown
        // meanwhile.
        promptView.showLoading();
        loadCoupons();
    }

    public void loadCoupons() {
        // Picks the count for the active status: with couponStatus "USED" and usedCount 40 the
        // request gets 40, and any unrecognised status leaves it 0.
        int itemCount = 0;
        if (couponStatus.equals("UNUSE")) {
            itemCount = unusedCount;
        } else if (couponStatus.equals("USED")) {
            itemCount = usedCount;
        } else if (couponStatus.equals("OVERDUE")) {
            itemCount = overdueCount;
        }
        if (getIntent().hasExtra(EXTRA_COUPON_EVENT)) {
            // Event mode ignores couponStatus and sends only the event value and the count.
            requestParams = couponManager.getCouponsByEvent(getIntent().getStringExtra(EXTRA_COUPON_EVENT), itemCount);
        }
        else {
            requestParams = couponManager.getCoupons(couponStatus, itemCount, 20, "ACCOUNT_SHOW");
        }
        // The JSON reply is parsed as CouponJsonBodyModel before CouponResponseCallback sees it.
        HttpUtils.request(TAG, CouponJsonBodyModel.class, ApiHelper.getApiUrl(""), requestParams, new CouponResponseCallback(this));
    }

    @Override
    public void applyStatusBarTint() {
        // This hook also sets the title and a right-side use-rule text whose clicks go to
        // CouponRuleClickListener.
        setTitle(R.string.common_coupon);
        setRightTextRes(R.string.common_use_rule, new CouponRuleClickListener(this));
    }
}

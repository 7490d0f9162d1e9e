/*
 * Shows a pull-to-refresh list of items split by three status tabs: UNUSED, USED and EXPIRED.
 * statusFilter holds the active status. Each status keeps its own counter, which loadCoupons sends
 * as the page number, so each tab keeps its own position. The first request goes out at the end of
 * initListeners, after the adapter is attached and the loading prompt is shown, and its answer
 * arrives through CouponsCallback.
 */
package com.fennoria.p2p.tnp2p.activity.accounts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.FundListAdapter;
import com.fennoria.p2p.tnp2p.activity.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.model.ManagementFundJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ManagementFundModel;
import com.fennoria.p2p.tnp2p.util.AccountApiHelper;
import com.fennoria.p2p.tnp2p.util.RequestManager;
import com.fennoria.p2p.tnp2p.view.PromptView;

import java.util.ArrayList;
import java.util.List;

public class LicaijinActivity extends BaseSecondActivity {
    ArrayList<ManagementFundModel> couponItems;
    FundListAdapter couponAdapter;
    List<ManagementFundModel> unusedCoupons;
    List<ManagementFundModel> usedCoupons;
    List<ManagementFundModel> expiredCoupons;
    private RadioGroup couponTabGroup;

    PullToRefreshListView couponList;
    PromptView promptView;

    /**
     * Must be one of the three strings checked in loadCoupons; any other value makes loadCoupons
     * request page 0.
     */
    String statusFilter = "UNUSED";
    int unusedCount = 0, usedCount = 0, expiredCount = 0;
    private AccountApiHelper accountApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licaijin);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        this.accountApi = AccountApiHelper.getInstance();
        couponItems = new ArrayList<>();
        unusedCoupons = new ArrayList<>();
        usedCoupons = new ArrayList<>();
        expiredCoupons = new ArrayList<>();

        // The adapter is built around couponItems, which is created just above, so the list must
        // exist before the adapter is made.
        couponAdapter = new FundListAdapter(couponItems, R.layout.item_licaijin);
    }

    @Override
    protected void initViews() {
        super.initViews();
        couponTabGroup = (RadioGroup) findViewById(R.id.rg_coupon);
        couponList = (PullToRefreshListView) findViewById(R.id.lv_coupon);
        promptView = (PromptView) findView(R.id.prompt);
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        couponTabGroup.setVisibility(View.VISIBLE);
        couponTabGroup.setOnCheckedChangeListener(new CouponTabChangeListener(this));


        promptView.setOnPromptClickListener(new CouponPromptClickListener(this));

        // BOTH enables pull-down and pull-up on the list while bounce is limited to the bottom
        // edge; both gestures are handed to CouponRefreshListener.
        couponList.setMode(PullToRefreshBase.Mode.BOTH);
        couponList.setBounceOnlyFromBottom(true);
        couponList.setOnRefreshListener(new CouponRefreshListener(this));

        couponList.setAdapter(couponAdapter);

        promptView.showLoading();
        loadCoupons();
    }

    /**
     * Requests one page for the current status. Example: with statusFilter "USED" and usedCount 2,
     * page becomes 2 and getManagementFundBody("USED", 2) is sent.
     */
    public void loadCoupons() {
        // each status tab keeps its own page position
        int page = 0;
        if (statusFilter.equals("UNUSED")) {
            page = unusedCount;
        } else if (statusFilter.equals("USED")) {
            page = usedCount;
        } else if (statusFilter.equals("EXPIRED")) {
            page = expiredCount;
        }
        RequestManager.sendRequest(requestTag, ManagementFundJsonBodyModel.class, AccountApiHelper.getUrl(""), accountApi.getManagementFundBody(statusFilter, page), new CouponsCallback(this));


    }

    @Override
    public void initTitle() {

        String title = getIntent().getStringExtra("INTENT_TITLE");
        // A non-empty INTENT_TITLE extra overrides the default title.
        if (TextUtils.isEmpty(title)) {
            setTitle(R.string.common_licaijin);
        } else {
            setTitleText(title);
        }

        // The right title text shows the usage-rule label and passes taps to
        // CouponRuleClickListener.
        setRightText(R.string.common_use_rule, new CouponRuleClickListener(this));
    }
}

/*
 * Lists the user's coupons in three tabs (unused, used and expired), chosen through a RadioGroup
 * and paged through a pull-to-refresh list. Each tab keeps its own cached list, server total and
 * page index, while displayedCoupons is the single list bound to the adapter and is refilled from
 * the active tab's cache. Switching tabs reuses a non-empty cache and otherwise calls loadCoupons,
 * which requests the tab's page and replaces or extends its cache on success. Pull-down resets the
 * page to 0 through refresh, pull-up advances it, and a failed later page rolls it back. The tab
 * is never passed along; each step reads it from getCouponState when it runs.
 */
package com.fennoria.p2p.tnp2p.activity.accounts;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlalia.libaray.util.StatusBarUtils;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity;
import com.fennoria.p2p.tnp2p.adapter.CouponListAdapter;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.PreferenceHelper;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;
import com.fennoria.p2p.tnp2p.model.CouponJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.CouponModel;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class CouponActivity extends BaseSecondActivity {
    /**
     * Preference key under which the newly checked tab's state string is saved on every tab
     * change.
     */
    public static final String STATS_KEY = "STASTE";
    public static final String COUPON_KEY = "COUPON";
    public static final String INVEST_COUPON_TYPE = "INVEST_COUPON";
    public static final String INTEREST_COUPON_TYPE = "INTEREST_COUPON";
    public static final String FULL_REBATE_COUPON_TYPE = "FULL_REBATE_COUPON";
    public static final String FULL_DEDUCTION_COUPON_TYPE = "FULL_DEDUCTION_COUPON";
    private RadioGroup couponGroup;
    private RadioButton unusedButton;
    private RadioButton usedButton;
    private RadioButton expiredButton;
    private int unusedTotal;
    private int usedTotal;
    private int expiredTotal;
    /**
     * Page sent with the latest request, copied from the active tab's counter by loadCoupons;
     * onError tests it to detect a first-page failure.
     */
    private int currentPage;
    /**
     * Zero-based page index per tab: a successful page 0 replaces that tab's cache, while higher
     * pages append to it.
     */
    private int unusedPage;
    private int usedPage;
    private int expiredPage;
    private TextView hintText;
    private PullToRefreshListView listView;
    /**
     * The adapter's own list; it is only ever cleared and refilled, never reassigned, so
     * notifyDataSetChanged shows the new rows.
     */
    private ArrayList<CouponModel> displayedCoupons;
    private ArrayList<CouponModel> unusedCoupons;
    private ArrayList<CouponModel> usedCoupons;
    private ArrayList<CouponModel> expiredCoupons;
    private CouponListAdapter adapter;

    /**
     * Requests the active tab at its stored page, passing the state string and the fixed
     * "ACCOUNT_SHOW" argument to the API manager's parameter builder. The callbacks re-read the
     * tab when the response arrives instead of capturing it, so results go to whichever tab is
     * checked then. showCoupons cancels requests tagged TAG on each tab change.
     */
    private void loadCoupons() {
        if (getCouponState().equals("UNUSE")) {
            currentPage = unusedPage;
        } else if (getCouponState().equals("USED")) {
            currentPage = usedPage;
        } else if (getCouponState().equals("EXPIRED")) {
            currentPage = expiredPage;
        }
        VolleyUtils.postRequest(TAG, CouponJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""), getApiManager().buildCouponParams(getCouponState(), currentPage, "ACCOUNT_SHOW"), new ObjectCallback<CouponJsonBodyModel>() {
                    @Override
                    public void onError(CouponJsonBodyModel errorMsg) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        // A failure on the first page leaves nothing to show, so the retry view is
                        // used. Later pages keep the list and only show a toast, and the failed
                        // page is rolled back so the next pull asks for it again.
                        if (currentPage == 0) {
                            getErrorView().setButtonText("再次刷新");
                        } else {
                            if (getCouponState().equals("UNUSE")) {
                                unusedPage--;
                            } else if (getCouponState().equals("USED")) {
                                usedPage--;
                            } else if (getCouponState().equals("EXPIRED")) {
                                expiredPage--;
                            }
                            ToastHelper.getInstance().show("加载失败");
                        }

                    }

                    @Override
                    public void onSuccess(CouponJsonBodyModel data) {
                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }
                        if (getCouponState().equals("UNUSE")) {
                            // An empty first page shows the empty state and drops the count from
                            // the label. An empty later page falls through and just redisplays the
                            // unchanged cache.
                            if (data.body.coupons.size() == 0 && unusedPage == 0) {
                                getLoadingView().showEmpty().setTitle("暂无卡劵").setIconRes(R.mipmap.ic_coupon_empty);
                                unusedButton.setText("未使用");
                            } else {
                                if (unusedPage == 0) {
                                    unusedCoupons.clear();
                                }
                                unusedCoupons.addAll(data.body.coupons);
                                displayedCoupons.clear();
                                displayedCoupons.addAll(unusedCoupons);
                                unusedTotal = data.body.totalCount;
                                // Only the unused tab puts its server total in its label, for
                                // example "未使用(12)".
                                unusedButton.setText("未使用(" + data.body.totalCount + ")");
                                getContentView();
                            }
                        } else if (getCouponState().equals("USED")) {
                            if (data.body.coupons.size() == 0 && usedPage == 0) {
                                getLoadingView().showEmpty().setTitle("暂无卡券").setIconRes(R.mipmap.ic_coupon_empty);
                            } else {
                                if (usedPage == 0) {
                                    usedCoupons.clear();
                                }
                                usedCoupons.addAll(data.body.coupons);
                                displayedCoupons.clear();
                                displayedCoupons.addAll(usedCoupons);
                                usedTotal = data.body.totalCount;
                                getContentView();
                            }
                        } else if (getCouponState().equals("EXPIRED")) {
                            if (data.body.coupons.size() == 0 && expiredPage == 0) {
                                getLoadingView().showEmpty().setTitle("暂无卡券").setIconRes(R.mipmap.ic_coupon_empty);
                            } else {
                                if (expiredPage == 0) {
                                    expiredCoupons.clear();
                                }
                                expiredCoupons.addAll(data.body.coupons);
                                displayedCoupons.clear();
                                displayedCoupons.addAll(expiredCoupons);
                                expiredTotal = data.body.totalCount;
                                getContentView();
                            }
                        }
                        // Compares the rows held with the server total to tell whether more pages
                        // remain. For example, 20 shown of 45 passes false, and 45 of 45 passes
                        // true; showCoupons applies the same rule.
                        if (displayedCoupons.size() < data.body.totalCount) {
                            listView.setBounceOnlyFromBottom(false);
                        } else {
                            listView.setBounceOnlyFromBottom(true);
                        }
                        adapter.notifyDataSetChanged();
                        ((ListView) listView.getRefreshableView()).setSelection(0);
                    }

                });
    }

    /**
     * Maps the checked button to the state string sent to the server, falling back to "UNUSE" when
     * none is checked.
     */
    private String getCouponState() {
        if (unusedButton.isChecked()) {
            return "UNUSE";
        } else if (usedButton.isChecked()) {
            return "USED";
        } else if (expiredButton.isChecked()) {
            return "EXPIRED";
        } else {
            return "UNUSE";
        }
    }

    /**
     * Restarts the active tab at page 0. Its cache is cleared only when that response succeeds
     * with items, so a failed or empty refresh leaves the old rows in the cache.
     */
    private void refresh() {
        if (getCouponState().equals("UNUSE")) {
            unusedPage = 0;
        } else if (getCouponState().equals("USED")) {
            usedPage = 0;
        } else if (getCouponState().equals("EXPIRED")) {
            expiredPage = 0;
        }
        loadCoupons();
    }


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_default));
        // The right title text opens the coupon rules H5 page and records the click with both
        // analytics agents.
        setTitleBarBackground(R.color.bgColor_default).setTitleTextColor(Color.BLACK).setRightTextView("使用规则", new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                EventTracker.createAll().setEventName(AnalysisEventNames.clickCouponRules()).send();
                SchemeUtils.INSTANCE.parseSchemeOrUrl(CouponActivity.this, ApiRequestBuilder.getH5Url("/topic/hc-coupons-all.html"));
            }
        }, Color.BLACK).setTitle("卡券");

    }

    /**
     * Switches to the unused tab and does nothing before findViews has run. Checking an already
     * checked button does not fire the group listener, so no reload follows in that case.
     */
    public void checkUnused() {
        if (unusedButton != null)
            unusedButton.setChecked(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_coupon);
    }

    @Override
    public void onViewClick(@NotNull View view) {
        super.onViewClick(view);
        // The loading view's button reloads the active tab from page 0.
        if (view.getId() == getLoadingView().getBtnId()) {
            getEmptyView();
            refresh();
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        couponGroup = (RadioGroup) findViewById(R.id.fm_rg_coupon);
        unusedButton = (RadioButton) findViewById(R.id.fm_rb_coupon_1);
        usedButton = (RadioButton) findViewById(R.id.fm_rb_coupon_2);
        expiredButton = (RadioButton) findViewById(R.id.fm_rb_coupon_3);
        listView = (PullToRefreshListView) findViewById(R.id.fm_lv_coupon);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // displayedCoupons must already exist here; initData creates it.
        adapter = new CouponListAdapter(displayedCoupons, R.layout.item_new_coupon);
        listView.setAdapter(adapter);
        couponGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                switch (checkedId) {
                    case R.id.fm_rb_coupon_1:
                        // When the listener runs, the new button is already checked, so
                        // getCouponState saves the newly chosen tab.
                        PreferenceHelper.getInstance(CouponActivity.this).putStringAsync(STATS_KEY, getCouponState());
                        unusedButton.setBackgroundResource(R.drawable.coupon_rules_bg);
                        usedButton.setBackgroundResource(R.drawable.coupon_rules_bg_w);
                        expiredButton.setBackgroundResource(R.drawable.coupon_rules_bg_w);
                        EventTracker.createAll().setEventName(AnalysisEventNames.clickCouponUnused()).send();
                        showCoupons(unusedCoupons, unusedTotal);
                        break;
                    case R.id.fm_rb_coupon_2:
                        PreferenceHelper.getInstance(CouponActivity.this).putStringAsync(STATS_KEY, getCouponState());
                        unusedButton.setBackgroundResource(R.drawable.coupon_rules_bg_w);
                        usedButton.setBackgroundResource(R.drawable.coupon_rules_bg);
                        expiredButton.setBackgroundResource(R.drawable.coupon_rules_bg_w);
                        EventTracker.createAll().setEventName(AnalysisEventNames.clickCouponUsed()).send();
                        showCoupons(usedCoupons, usedTotal);
                        break;
                    case R.id.fm_rb_coupon_3:
                        PreferenceHelper.getInstance(CouponActivity.this).putStringAsync(STATS_KEY, getCouponState());
                        unusedButton.setBackgroundResource(R.drawable.coupon_rules_bg_w);
                        usedButton.setBackgroundResource(R.drawable.coupon_rules_bg_w);
                        expiredButton.setBackgroundResource(R.drawable.coupon_rules_bg);
                        EventTracker.createAll().setEventName(AnalysisEventNames.clickCouponExpired()).send();
                        showCoupons(expiredCoupons, expiredTotal);
                        break;
                }
            }
        });
        // BOTH enables pull-down and pull-up, which the listener below maps to refresh and next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBounceOnlyFromBottom(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 加载下一页
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (getCouponState().equals("UNUSE")) {
                    // The page is advanced before the request and onError undoes it. For example,
                    // page 2 becomes 3, then drops back to 2 if that load fails.
                    unusedPage++;
                } else if (getCouponState().equals("USED")) {
                    usedPage++;
                } else if (getCouponState().equals("EXPIRED")) {
                    expiredPage++;
                }
                loadCoupons();
            }

            // 从第一页重新加载
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        // When this changes the checked button, the group listener runs and showCoupons starts the
        // first load because the cache is empty; that is why the listener is registered first.
        unusedButton.setChecked(true);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // These lists live as long as the activity; initViews binds displayedCoupons to the
        // adapter.
        displayedCoupons = new ArrayList();
        unusedCoupons = new ArrayList();
        usedCoupons = new ArrayList();
        expiredCoupons = new ArrayList();
    }

    @Override
    public void onItemClickDelayed(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClickDelayed(parent, view, position, id);
        Boolean bVsb = true;
        CouponModel mCoupon = adapter.getItem(position);
    }

    /**
     * Runs on each tab change with that tab's cache and total, after first cancelling pending
     * requests under TAG. An empty cache triggers a load at the tab's stored page. Otherwise the
     * cached rows are shown without a request, so returning to a tab keeps the pages it already
     * loaded.
     */
    private void showCoupons(List datas, int totalcount) {
        VolleyUtils.cancelRequests(TAG);
        if (datas.size() == 0) {
            getEmptyView();
            loadCoupons();
            return;
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
        getContentView();
        displayedCoupons.clear();
        displayedCoupons.addAll(datas);
        if (displayedCoupons.size() < totalcount) {
            listView.setBounceOnlyFromBottom(false);
        } else {
            listView.setBounceOnlyFromBottom(true);
        }
        adapter.notifyDataSetChanged();
        listView.getRefreshableView().setSelection(0);

    }
}

/*
 * Shows a paged, pull-to-refresh list of vouchers in three radio tabs, whose statuses are the
 * literals UNUSE, USED and OVERDUE. Each tab keeps its own cached rows, page counter and server
 * total. Checking a tab cancels this fragment's pending requests, then shows the cached rows, or
 * loads the tab's current page when its cache is empty. Pull-down resets the checked tab's page to
 * 0, and pull-up adds 1 to it before loadCoupons posts the request. Responses keep no record of
 * the tab they were sent for, so handleSuccess and handleError act on whichever tab is checked
 * when they run.
 */
package com.fennoria.p2p.tnp2p.fragment.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvania.analysislibrary.EventTracker;
import com.fennoria.p2p.tnp2p.R;
import com.fennoria.p2p.tnp2p.adapter.CouponListAdapter;
import com.fennoria.p2p.tnp2p.model.CouponJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.CouponModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 代金券
 */

public class CouponSecondFragment extends CouponBaseFragment {
    /**
     * Single shared instance handed out by getInstance; onDestroyView sets it back to null so the
     * next call builds a fresh fragment.
     */
    private static CouponSecondFragment instance;

    public static CouponSecondFragment getInstance() {
        if(instance==null){
            instance = new CouponSecondFragment();
        }
        return instance;
    }

    private RadioGroup couponGroup;
    private RadioButton unusedRadio;
    private RadioButton usedRadio;
    private RadioButton expiredRadio;
    private PullToRefreshListView couponList;

    private CouponListAdapter adapter;

    /**
     * Backing list of the adapter; it is only assigned in initData and otherwise refilled in
     * place, so the adapter keeps seeing the same list object.
     */
    private ArrayList<CouponModel> shownCoupons;
    /**
     * Page of the most recent loadCoupons call; handleError reads it to choose between the full
     * error view and a toast.
     */
    private int currentPage;
    /**
     * Zero-based page counters, one per tab: pull-down sets the checked one to 0, pull-up adds 1,
     * and a failed later page takes 1 away.
     */
    private int unusedPage;
    private int usedPage;
    private int expiredPage;
    /**
     * Server totalCount last received for each tab, starting at 0, passed to showCoupons when a
     * cached tab is shown again.
     */
    private int unusedTotal;
    private int usedTotal;
    private int expiredTotal;
    /**
     * Per-tab caches of every row loaded so far; switching back to a tab shows these instead of
     * fetching again.
     */
    private ArrayList<CouponModel> unusedCoupons;
    private ArrayList<CouponModel> usedCoupons;
    private ArrayList<CouponModel> expiredCoupons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Same layout as the interest coupon fragment, so the view ids looked up in initViews are
        // shared.
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The caches must exist before initListeners checks the first tab, because the listener
        // reads them at once.
        shownCoupons = new ArrayList<>();
        unusedCoupons = new ArrayList<>();
        usedCoupons = new ArrayList<>();
        expiredCoupons = new ArrayList<>();
        adapter = new CouponListAdapter(shownCoupons, R.layout.item_coupon);
    }

    @Override
    protected void initViews() {
        couponGroup = (RadioGroup) findViewById2(R.id.rg_coupon);
        unusedRadio = (RadioButton) findViewById2(R.id.rb_coupon_1);
        usedRadio = (RadioButton) findViewById2(R.id.rb_coupon_2);
        expiredRadio = (RadioButton) findViewById2(R.id.rb_coupon_3);
        couponList = (PullToRefreshListView) findViewById2(R.id.lv_coupon);
    }

    @Override
    protected void initListeners() {
        // Uses the adapter created in initData, so initData must already have run.
        couponList.setAdapter(adapter);
        couponGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Each case shows that tab's cache, which starts a load when the cache is empty;
                // ids not listed here do nothing.
                switch (checkedId) {
                    case R.id.rb_coupon_1:
                        // 可使用
                        EventTracker.createAll().setEventName(AnalysisEventNames.ANNOUNCEMENT_PAGE()).send();

                        showCoupons(unusedCoupons, unusedTotal);
                        break;
                    case R.id.rb_coupon_2:
                        // 已使用
                        EventTracker.createAll().setEventName(AnalysisEventNames.APP_QUIT_BANNER_PAGE()).send();

                        showCoupons(usedCoupons, usedTotal);
                        break;
                    case R.id.rb_coupon_3:
                        // 已过期
                        EventTracker.createAll().setEventName(AnalysisEventNames.TOPIC_WEALTH_HELP_PAGE()).send();

                        showCoupons(expiredCoupons, expiredTotal);
                        break;
                }
            }
        });
        // Both pull directions are enabled: pull-down reloads page 0 of the checked tab, and
        // pull-up fetches its next page.
        couponList.setMode(PullToRefreshBase.Mode.BOTH);
        couponList.setBounceOnlyFromBottom(true);
        couponList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before loading; handleError takes the step back if the
                // request fails.
                if (getCurrentStatus().equals("UNUSE")) {
                    unusedPage++;
                } else if (getCurrentStatus().equals("USED")) {
                    usedPage++;
                } else if (getCurrentStatus().equals("OVERDUE")) {
                    expiredPage++;
                }
                loadCoupons();
            }
        });
        // If the button was not already checked, this fires the listener above; with an empty
        // cache it shows loading and sends the first request for page 0.
        unusedRadio.setChecked(true);
    }

    @Override
    protected void onShown() {

    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Only the prompt view's button, shown with the retry text by handleError, restarts the
        // checked tab from page 0.
        if (view.getId() == getPromptView().getBtnId()) {
            // 再次刷新
            showLoading();
            refreshData();
        }
    }

    /**
     * Shows a tab's cached rows, or starts a load when there are none. Example: 8 cached used rows
     * with a total of 8 turns bottom-only bounce on; 8 of 20 turns it off.
     */
    private void showCoupons(List coupons, int total) {
        if (coupons.size() == 0) {
            // 没有数据，请求数据
            VolleyUtils.cancelRequests(tag);
            showLoading();
            loadCoupons();
        } else {
            // An in-flight request from the previous tab is cancelled so its response does not
            // overwrite this tab's rows.
            VolleyUtils.cancelRequests(tag);
            // A pull still running belongs to the tab checked before, so its indicator is closed.
            if (couponList.isRefreshing()) {
                couponList.onRefreshComplete();
            }
            // 切换显示对应状态已加载的数据
            showContent();
            shownCoupons.clear();
            shownCoupons.addAll(coupons);
            if (shownCoupons.size() < total) {
                couponList.setBounceOnlyFromBottom(false);
            } else {
                couponList.setBounceOnlyFromBottom(true);
            }
            adapter.notifyDataSetChanged();
            ((ListView) couponList.getRefreshableView()).setSelection(0);
        }
    }

    /**
     * 刷新
     */
    private void refreshData() {
        // 刷新对应状态的第一页
        if (getCurrentStatus().equals("UNUSE")) {
            unusedPage = 0;
        } else if (getCurrentStatus().equals("USED")) {
            usedPage = 0;
        } else if (getCurrentStatus().equals("OVERDUE")) {
            expiredPage = 0;
        }
        loadCoupons();
    }

    /**
     * 加载优惠券
     */
    private void loadCoupons() {
        // getCurrentStatus always returns one of these three literals, so currentPage is always
        // set here.
        if (getCurrentStatus().equals("UNUSE")) {
            currentPage = unusedPage;
        } else if (getCurrentStatus().equals("USED")) {
            currentPage = usedPage;
        } else if (getCurrentStatus().equals("OVERDUE")) {
            currentPage = expiredPage;
        }
        // The request carries the fragment's tag, which showCoupons uses to cancel it.
        VolleyUtils.postRequest(tag, CouponJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiClient().buildCouponParams(getCurrentStatus(), currentPage, "ACCOUNT_SHOW"),
                new ObjectCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((CouponJsonBodyModel) o);
                    }

                    @Override
                    public void onError(Object o) {
                        handleError((CouponJsonBodyModel) o);
                    }

                    public void handleSuccess(CouponJsonBodyModel model) {
                        // The pull indicator is closed first, whatever the response holds.
                        if (couponList.isRefreshing()) {
                            couponList.onRefreshComplete();
                        }
                        // The branch is chosen from the tab checked when the response arrives, not
                        // when the request was sent.
                        if (getCurrentStatus().equals("UNUSE")) {
                            // A null list on page 0 means no coupons at all; on a later page it
                            // adds nothing below.
                            if (model.body.coupons == null && unusedPage == 0) {
                                showEmpty().setTitle("暂无可使用的代金券").setIconRes(R.mipmap.ic_coupon_empty);
                            } else {
                                // Page 0 replaces the cache and later pages append. Example: page
                                // 0 returns 10 rows of a total of 25, so the cache holds 10;
                                // pull-up then loads page 1 and the cache holds 20.
                                if (unusedPage == 0) {
                                    unusedCoupons.clear();
                                }
                                if (model.body.coupons != null) {
                                    unusedCoupons.addAll(model.body.coupons);
                                }
                                shownCoupons.clear();
                                shownCoupons.addAll(unusedCoupons);
                                // Stored so that a later switch back to this tab can set the
                                // bounce mode from the cache.
                                unusedTotal = model.body.totalCount;
                                showContent();
                            }
                        } else if (getCurrentStatus().equals("USED")) {
                            if (model.body.coupons == null && usedPage == 0) {
                                showEmpty().setTitle("暂无已使用的代金券").setIconRes(R.mipmap.ic_coupon_empty);
                            } else {
                                if (usedPage == 0) {
                                    usedCoupons.clear();
                                }
                                if (model.body.coupons != null) {
                                    usedCoupons.addAll(model.body.coupons);
                                }
                                shownCoupons.clear();
                                shownCoupons.addAll(usedCoupons);
                                usedTotal = model.body.totalCount;
                                showContent();
                            }
                        } else if (getCurrentStatus().equals("OVERDUE")) {
                            if (model.body.coupons == null && expiredPage == 0) {
                                showEmpty().setTitle("暂无已过期的代金券").setIconRes(R.mipmap.ic_coupon_empty);
                            } else {
                                if (expiredPage == 0) {
                                    expiredCoupons.clear();
                                }
                                if (model.body.coupons != null) {
                                    expiredCoupons.addAll(model.body.coupons);
                                }
                                shownCoupons.clear();
                                shownCoupons.addAll(expiredCoupons);
                                expiredTotal = model.body.totalCount;
                                showContent();
                            }
                        }
                        // Compares the shown rows against this response's total: fewer than
                        // totalCount turns bottom-only bounce off, and reaching the total turns it
                        // on.
                        if (shownCoupons.size() < model.body.totalCount) {
                            couponList.setBounceOnlyFromBottom(false);
                        } else {
                            couponList.setBounceOnlyFromBottom(true);
                        }
                        // Scrolls back to the first row, also after a later page has been
                        // appended.
                        adapter.notifyDataSetChanged();
                        ((ListView) couponList.getRefreshableView()).setSelection(0);
                    }

                    public void handleError(CouponJsonBodyModel model) {
                        if (couponList.isRefreshing()) {
                            couponList.onRefreshComplete();
                        }
                        // currentPage is the page of the latest loadCoupons call; page 0 gets the
                        // error view whose button retries through onViewClick.
                        if (currentPage == 0) {
                            showError().setButtonText("再次刷新");
                        } else {
                            // A later page is stepped back on the checked tab, so the next pull-up
                            // asks for it again. Example: a failed page 3 leaves the counter at 2.
                            if (getCurrentStatus().equals("UNUSE")) {
                                unusedPage--;
                            } else if (getCurrentStatus().equals("USED")) {
                                usedPage--;
                            } else if (getCurrentStatus().equals("OVERDUE")) {
                                expiredPage--;
                            }
                            ToastHelper.getInstance().show("加载失败");
                        }
                    }
                });
    }

    /**
     * These literals must match the ones compared in the pull, refresh and response handlers; with
     * no button checked the method falls back to UNUSE.
     */
    private String getCurrentStatus() {
        return unusedRadio.isChecked() ? "UNUSE" :
                usedRadio.isChecked() ? "USED" :
                        expiredRadio.isChecked() ? "OVERDUE" :
                                "UNUSE";
    }

    @Override
    public void selectDefaultTab() {
        // The views exist only after initViews, so before that this call does nothing.
        if(unusedRadio!=null)
        unusedRadio.setChecked(true);
    }

    @Override
    public void onDestroyView() {
        // Clears the shared instance so getInstance no longer returns this fragment once its view
        // is gone.
        instance = null;
        super.onDestroyView();
    }
}

/*
 * Shows a paged, pull-to-refresh list of interest coupons in three radio tabs (unused, used,
 * expired). Each tab keeps its own cached rows, page counter and server total. Checking a tab
 * shows its cached rows, or requests page 0 when its cache is empty. Pull-down resets the checked
 * tab's page to 0, and pull-up adds 1 to it before loadCoupons posts the request. Each request
 * remembers the tab and page it was sent for, so handleSuccess merges a result only if that tab is
 * still checked, and restorePage rolls the counter back when a later page is dropped or fails. The
 * adapter reads shownCoupons, so each display change refills that list and then notifies the
 * adapter.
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
import com.fennoria.p2p.tnp2p.adapter.InterestCouponListAdapter;
import com.fennoria.p2p.tnp2p.model.InterestCouponJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.InterestCouponModel;
import com.fennoria.p2p.tnp2p.model.coupon.CouponStatus;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 加息券
 */

public class CouponFirstFragment extends CouponBaseFragment {
    /**
     * Single shared instance handed out by getInstance; onDestroyView sets it back to null so the
     * next call builds a fresh fragment.
     */
    private static CouponFirstFragment instance;

    public static CouponFirstFragment getInstance() {
        if(instance==null){
            instance = new CouponFirstFragment();
        }
        return instance;
    }

    private RadioGroup couponGroup;
    private RadioButton unusedRadio;
    private RadioButton usedRadio;
    private RadioButton expiredRadio;
    private PullToRefreshListView couponList;

    private InterestCouponListAdapter adapter;
    /**
     * Backing list of the adapter; it is only assigned in initData and otherwise refilled in
     * place, because the adapter was built around this exact list object.
     */
    private ArrayList<InterestCouponModel> shownCoupons;

    /**
     * Page of the most recent loadCoupons call, copied from the checked tab's counter; handleError
     * reads it to choose between the full error view and a toast.
     */
    private int currentPage;
    /**
     * Zero-based page counters, one per tab: pull-down sets the checked one to 0, pull-up adds 1,
     * and restorePage steps it back.
     */
    private int unusedPage;
    private int usedPage;
    private int expiredPage;
    /**
     * Server totalCount last received for each tab, passed to showCoupons so a cached tab can set
     * its bounce mode without a request.
     */
    private int unusedTotal = 0;
    private int usedTotal = 0;
    private int expiredTotal = 0;
    /**
     * Per-tab caches of every row loaded so far; switching back to a tab shows these instead of
     * fetching again.
     */
    private ArrayList<InterestCouponModel> unusedCoupons;
    private ArrayList<InterestCouponModel> usedCoupons;
    private ArrayList<InterestCouponModel> expiredCoupons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Both coupon fragments inflate the same layout, so the view ids looked up in initViews
        // are shared.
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
        adapter = new InterestCouponListAdapter(shownCoupons, R.layout.item_interest_coupon);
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
                switch (checkedId){
                    case R.id.rb_coupon_1:
                        // 可使用
                        EventTracker.createAll().setEventName(AnalysisEventNames.COLLECTION_CALENDAR_INVESTMENT_API()).send();
                        showCoupons(unusedCoupons, unusedTotal);
                        break;
                    case R.id.rb_coupon_2:
                        // 已使用
                        EventTracker.createAll().setEventName(AnalysisEventNames.PDF_PREVIEW_PAGE()).send();
                        showCoupons(usedCoupons, usedTotal);
                        break;
                    case R.id.rb_coupon_3:
                        // 已过期
                        EventTracker.createAll().setEventName(AnalysisEventNames.PRODUCT_DETAIL_STATIC_PAGE()).send();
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
                // The page is advanced before loading; if the response fails or arrives after a
                // tab switch, restorePage takes the step back.
                if (getCurrentStatus().equals(CouponStatus.UNUSE.getStatus())) {
                    unusedPage++;
                } else if (getCurrentStatus().equals(CouponStatus.USED.getStatus())) {
                    usedPage++;
                } else if (getCurrentStatus().equals(CouponStatus.EXPIRED.getStatus())) {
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
     * Shows a tab's cached rows, or starts a load when there are none. Example: 10 cached unused
     * rows with a total of 25 gives 10 < 25, so bottom-only bounce is turned off; 25 of 25 turns
     * it back on.
     */
    private void showCoupons(List coupons, int total) {
        if (coupons.size() == 0) {
            // 没有数据，请求数据
            showLoading();
            loadCoupons();
        } else {
            // A pull still running belongs to the tab checked before; it is closed, and requests
            // carrying this fragment's tag are cancelled.
            if (couponList.isRefreshing()) {
                couponList.onRefreshComplete();
                VolleyUtils.cancelRequests(tag);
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
     * Resets only the checked tab's counter, so the next success clears that tab's cache instead
     * of appending to it.
     */
    private void refreshData() {
        // 刷新对应状态的第一页
        if (getCurrentStatus().equals(CouponStatus.UNUSE.getStatus())) {
            unusedPage = 0;
        } else if (getCurrentStatus().equals(CouponStatus.USED.getStatus())) {
            usedPage = 0;
        } else if (getCurrentStatus().equals(CouponStatus.EXPIRED.getStatus())) {
            expiredPage = 0;
        }
        loadCoupons();
    }

    /**
     * Requests currentPage of the checked tab; the response is applied only if that tab is still
     * checked when it returns.
     */
    private void loadCoupons() {
        // getCurrentStatus always returns one of these three statuses, so currentPage is always
        // set here.
        if (getCurrentStatus().equals(CouponStatus.UNUSE.getStatus())) {
            currentPage = unusedPage;
        } else if (getCurrentStatus().equals(CouponStatus.USED.getStatus())) {
            currentPage = usedPage;
        } else if (getCurrentStatus().equals(CouponStatus.EXPIRED.getStatus())) {
            currentPage = expiredPage;
        }
        // Tab and page are captured when the request is sent, because the checked tab and the
        // counters may change before the response arrives.
        final String requestStatus = getCurrentStatus();
        final int requestPage = currentPage;
        // The request carries the fragment's tag, which showCoupons uses to cancel it.
        VolleyUtils.postRequest(tag, InterestCouponJsonBodyModel.class,
                ApiRequestBuilder.getP2pRouterUrl(""),
                getApiClient().buildInterestCouponParams(getCurrentStatus(), currentPage, "ACCOUNT_SHOW"),
                new ObjectCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((InterestCouponJsonBodyModel) o);
                    }

                    @Override
                    public void onError(Object o) {
                        handleError((InterestCouponJsonBodyModel) o);
                    }

                    public void handleSuccess(InterestCouponJsonBodyModel model) {
                        // The pull indicator is closed first in every case, even when the response
                        // is dropped below.
                        if (couponList.isRefreshing()) {
                            couponList.onRefreshComplete();
                        }
                        // A response for a tab that is no longer checked is dropped, so it cannot
                        // fill another tab's cache.
                        if (!requestStatus.equals(getCurrentStatus())) {
                            // The dropped page never reached the cache, so the requesting tab's
                            // counter is stepped back.
                            restorePage(requestStatus, requestPage);
                            return;
                        }
                        if (getCurrentStatus().equals(CouponStatus.UNUSE.getStatus())) {
                            // A null list on page 0 means no coupons at all; on a later page it
                            // adds no rows.
                            if (model.body.interestCoupons == null && unusedPage == 0) {
                                showEmpty().setTitle("暂无可使用的加息券").setIconRes(R.mipmap.ic_coupon_empty);
                            } else {
                                // Page 0 replaces the cache and later pages append. Example: page
                                // 0 returns 10 rows of a total of 25, so the cache holds 10;
                                // pull-up then loads page 1 and the cache holds 20.
                                if (unusedPage == 0) {
                                    unusedCoupons.clear();
                                }
                                if (model.body.interestCoupons != null) {
                                    unusedCoupons.addAll(model.body.interestCoupons);
                                }
                                shownCoupons.clear();
                                shownCoupons.addAll(unusedCoupons);
                                // Stored so that a later switch back to this tab can set the
                                // bounce mode from the cache.
                                unusedTotal = model.body.totalCount;
                                showContent();
                            }
                        } else if (getCurrentStatus().equals(CouponStatus.USED.getStatus())) {
                            if (model.body.interestCoupons == null && usedPage == 0) {
                                showEmpty().setTitle("暂无已使用的加息券").setIconRes(R.mipmap.ic_coupon_empty);
                            } else {
                                if (usedPage == 0) {
                                    usedCoupons.clear();
                                }
                                if (model.body.interestCoupons != null) {
                                    usedCoupons.addAll(model.body.interestCoupons);
                                }
                                shownCoupons.clear();
                                shownCoupons.addAll(usedCoupons);
                                usedTotal = model.body.totalCount;
                                showContent();
                            }
                        } else if (getCurrentStatus().equals(CouponStatus.EXPIRED.getStatus())) {
                            if (model.body.interestCoupons == null && expiredPage == 0) {
                                showEmpty().setTitle("暂无已过期的加息券").setIconRes(R.mipmap.ic_coupon_empty);
                            } else {
                                if (expiredPage == 0) {
                                    expiredCoupons.clear();
                                }
                                if (model.body.interestCoupons != null) {
                                    expiredCoupons.addAll(model.body.interestCoupons);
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

                    public void handleError(InterestCouponJsonBodyModel model) {
                        if (couponList.isRefreshing()) {
                            couponList.onRefreshComplete();
                        }
                        // A failed later page is stepped back; page 0 needs no change.
                        restorePage(requestStatus, requestPage);
                        // Reads the field, which holds the page of the latest loadCoupons call;
                        // page 0 gets the full error view whose button retries through
                        // onViewClick, and later pages get only a toast.
                        if (currentPage == 0) {
                            showError().setButtonText("再次刷新");
                        } else {
                            ToastHelper.getInstance().show("加载失败");
                        }
                    }
                });
    }

    /**
     * Steps the given tab back from a later page that was not applied, so the next pull-up asks
     * for it again.
     */
    private void restorePage(String status, int page) {
        // Page 0 is never stepped back, so counters stay at zero or above. Example: a failed page
        // 2 sets the counter to 1, and the next pull-up asks for page 2 again.
        if (page == 0) {
            return;
        }
        if (status.equals(CouponStatus.UNUSE.getStatus())) {
            unusedPage = page - 1;
        } else if (status.equals(CouponStatus.USED.getStatus())) {
            usedPage = page - 1;
        } else if (status.equals(CouponStatus.EXPIRED.getStatus())) {
            expiredPage = page - 1;
        }
    }

    /**
     * Status string of the checked radio button; with none checked it falls back to the unused
     * status.
     */
    private String getCurrentStatus() {
        return unusedRadio.isChecked() ? CouponStatus.UNUSE.getStatus() :
                usedRadio.isChecked() ? CouponStatus.USED.getStatus() :
                        expiredRadio.isChecked() ? CouponStatus.EXPIRED.getStatus() :
                                CouponStatus.UNUSE.getStatus();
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

/*
 * Shows the user's coupons in a pull-to-refresh list split into three tabs (UNUSED, USED,
 * EXPIRED), each with its own cached list, page counter and server total. Checking a tab shows
 * that tab's cached list or, when the cache is empty, fetches its current page. Pulling down
 * resets the tab's page to 0, and pulling up advances it, before loadCoupons posts the request.
 * Each response replaces or extends the tab's cache and copies it into displayedList, which the
 * adapter renders. The server total then decides whether bottom bounce is turned off.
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
import com.fennoria.p2p.tnp2p.adapter.LicaijinCouponAdapter;
import com.fennoria.p2p.tnp2p.model.ManagementFundJsonBodyModel;
import com.fennoria.p2p.tnp2p.model.ManagementFundModel;
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder;
import com.fennoria.p2p.tnp2p.util.VolleyUtils;
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames;
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback;
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class CouponThirdFragment extends CouponBaseFragment {

    // UI
    private PullToRefreshListView listView;

    private LicaijinCouponAdapter adapter;
    /**
     * Backing list handed to the adapter; it is only cleared and refilled from one of the three
     * tab caches and never reassigned, so the adapter keeps seeing the same instance.
     */
    private ArrayList<ManagementFundModel> displayedList;
    private RadioGroup radioGroup;
    private RadioButton radioUnused, radioUsed, radioExpired;
    private ArrayList<ManagementFundModel> unusedList, usedList, expiredList;
    /**
     * Zero-based page index per tab, changed by pull-up, pull-down and failed loads; currentOffset
     * holds the page of the request most recently sent by loadCoupons and is what onError checks.
     */
    private int unusedPage, usedPage, expiredPage, currentOffset;
    /**
     * Server-reported totals per tab, stored from each non-empty response and reused by updateList
     * on tab switches to decide whether more pages remain.
     */
    private int totalUnused, totalUsed, totalExpired;

    //Singleton
    private static CouponThirdFragment instance;
    /**
     * Lazily creates one shared instance; onDestroyView clears it so the next call builds a new
     * fragment.
     */
    public static CouponThirdFragment getInstance(){
        if(instance == null){
            instance = new CouponThirdFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_coupon, container, false);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        displayedList = new ArrayList<>();
        unusedList = new ArrayList<>();
        usedList = new ArrayList<>();
        expiredList = new ArrayList<>();
        // The adapter is bound to displayedList here, before initListeners attaches it to the list
        // view.
        adapter = new LicaijinCouponAdapter(displayedList, R.layout.item_licaijin);
    }

    @Override
    protected void initViews() {
        radioGroup = (RadioGroup) findViewById2(R.id.rg_coupon);
        radioUnused = (RadioButton) findViewById2(R.id.rb_coupon_1);
        radioUsed = (RadioButton) findViewById2(R.id.rb_coupon_2);
        radioExpired = (RadioButton) findViewById2(R.id.rb_coupon_3);
        listView = (PullToRefreshListView) findViewById2(R.id.lv_coupon);
    }

    @Override
    protected void initListeners() {
        listView.setAdapter(adapter);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                VdsAgent.onCheckedChanged(this, radioGroup, i);
                // Each tab sends its analytics event first, then hands its own cache and total to
                // updateList.
                switch (i) {
                    case R.id.rb_coupon_1:
                        EventTracker.createAll()
                                .setEventName(AnalysisEventNames.topicEventPage())
                                .send();
                        updateList(unusedList, totalUnused);
                        break;
                    case R.id.rb_coupon_2:
                        EventTracker.createAll()
                                .setEventName(AnalysisEventNames.topicAboutPage())
                                .send();
                        updateList(usedList, totalUsed);
                        break;
                    case R.id.rb_coupon_3:
                        EventTracker.createAll()
                                .setEventName(AnalysisEventNames.topicUserPage())
                                .send();
                        updateList(expiredList, totalExpired);
                        break;
                }
            }
        });

        // BOTH enables the pull-down and pull-up gestures, which are routed to the two callbacks
        // below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setBounceOnlyFromBottom(true);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // pull down: reload from the first page
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }

            // pull up: load the next page
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the checked tab's page advances; loadCoupons then requests that page, and
                // onError steps it back if the request fails.
                if (getCurrentStatus().equals("UNUSED")) {
                    unusedPage++;
                } else if (getCurrentStatus().equals("USED")) {
                    usedPage++;
                } else if (getCurrentStatus().equals("EXPIRED")) {
                    expiredPage++;
                }
                loadCoupons();
            }
        });

        // Checking the first tab fires onCheckedChanged, which runs updateList on the still-empty
        // unused cache and so triggers the first load; this must follow
        // setOnCheckedChangeListener, or no load happens.
        radioUnused.setChecked(true);
    }

    @Override
    public void selectDefaultTab() {
        // Guarded because the radio button exists only after initViews has run.
        if (radioUnused != null) {
            radioUnused.setChecked(true);
        }
    }

    @Override
    protected void onShown() {
    }

    /**
     * An empty cache is treated as not yet loaded, so the loading view shows and the tab's current
     * page is fetched. A filled cache is shown directly without any request.
     */
    private void updateList(List data, int totalCount) {
        if (data.size() == 0) {
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
            // Cancelling pending requests under tag stops a response for the previously checked
            // tab from being handled after the switch, since onSuccess reads the tab that is
            // checked when it runs.
            VolleyUtils.cancelRequests(tag);
            showLoading();
            loadCoupons();
        } else {
            VolleyUtils.cancelRequests(tag);
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }

            showContent();
            displayedList.clear();
            displayedList.addAll(data);

            // Example: 20 cached rows with totalCount 35 sets bounce-only-from-bottom to false; 35
            // of 35 sets it to true.
            if (displayedList.size() < totalCount) {
                listView.setBounceOnlyFromBottom(false);
            } else {
                listView.setBounceOnlyFromBottom(true);
            }
            adapter.notifyDataSetChanged();
            ((ListView) listView.getRefreshableView()).setSelection(0);
        }
    }

    /**
     * Resetting the checked tab's page to 0 makes onSuccess clear that tab's cache before adding
     * the fresh page.
     */
    private void refreshList() {
        if (getCurrentStatus().equals("UNUSED")) {
            unusedPage = 0;
        } else if (getCurrentStatus().equals("USED")) {
            usedPage = 0;
        } else if (getCurrentStatus().equals("EXPIRED")) {
            expiredPage = 0;
        }
        loadCoupons();
    }

    /**
     * Copies the checked tab's page into currentOffset and posts the coupon-list request for that
     * status and page, tagged so updateList can cancel it.
     */
    private void loadCoupons() {
        if (getCurrentStatus().equals("UNUSED")) {
            currentOffset = unusedPage;
        } else if (getCurrentStatus().equals("USED")) {
            currentOffset = usedPage;
        } else if (getCurrentStatus().equals("EXPIRED")) {
            currentOffset = expiredPage;
        }
        // Captured at send time so onError rolls back the page of the tab that issued the request,
        // even if another tab is checked by then.
        final String requestStatus = getCurrentStatus();

        VolleyUtils.postRequest(tag, ManagementFundJsonBodyModel.class, ApiRequestBuilder.getP2pRouterUrl(""),
                getApiClient().buildCouponListParams(getCurrentStatus(), currentOffset), new ObjectCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        ManagementFundJsonBodyModel model = (ManagementFundJsonBodyModel) response;

                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }

                        // The branch follows the tab checked when the response arrives. A null
                        // list on page 0 shows the empty prompt. Otherwise page 0 replaces the
                        // cache and later pages append to it. A null list on a later page leaves
                        // the cache unchanged.
                        if (getCurrentStatus().equals("UNUSED")) {
                            if (model.body.managementFunds == null && unusedPage == 0) {
                                showEmpty().setTitle("暂无可使用的投资券").setIconRes(R.mipmap.ic_coupon_empty);
                            } else {
                                if (unusedPage == 0) {
                                    unusedList.clear();
                                }
                                if (model.body.managementFunds != null) {
                                    unusedList.addAll(model.body.managementFunds);
                                }
                                displayedList.clear();
                                displayedList.addAll(unusedList);
                                // The total is refreshed on every response that is not shown as
                                // empty.
                                totalUnused = model.body.totalCount;
                                showContent();
                            }

                        } else if (getCurrentStatus().equals("USED")) {
                            if (model.body.managementFunds == null && usedPage == 0) {
                                showEmpty().setTitle("暂无已使用的投资券").setIconRes(R.mipmap.ic_coupon_empty);
                            } else {
                                if (usedPage == 0) {
                                    usedList.clear();
                                }
                                if (model.body.managementFunds != null) {
                                    usedList.addAll(model.body.managementFunds);
                                }
                                displayedList.clear();
                                displayedList.addAll(usedList);
                                totalUsed = model.body.totalCount;
                                showContent();
                            }

                        } else if (getCurrentStatus().equals("EXPIRED")) {
                            if (model.body.managementFunds == null && expiredPage == 0) {
                                showEmpty().setTitle("暂无已过期的投资券").setIconRes(R.mipmap.ic_coupon_empty);
                            } else {
                                if (expiredPage == 0) {
                                    expiredList.clear();
                                }
                                if (model.body.managementFunds != null) {
                                    expiredList.addAll(model.body.managementFunds);
                                }
                                displayedList.clear();
                                displayedList.addAll(expiredList);
                                totalExpired = model.body.totalCount;
                                showContent();
                            }
                        }

                        // Same rule as updateList: bounce-only-from-bottom is off while fewer rows
                        // are shown than the server total.
                        if (displayedList.size() < model.body.totalCount) {
                            listView.setBounceOnlyFromBottom(false);
                        } else {
                            listView.setBounceOnlyFromBottom(true);
                        }

                        // After every successful load the adapter is notified and the list is
                        // scrolled back to its first row.
                        adapter.notifyDataSetChanged();
                        ((ListView) listView.getRefreshableView()).setSelection(0);
                    }

                    @Override
                    public void onError(Object error) {
                        ManagementFundJsonBodyModel model = (ManagementFundJsonBodyModel) error;

                        if (listView.isRefreshing()) {
                            listView.onRefreshComplete();
                        }

                        // A failure on page 0 replaces the list with the error prompt, whose
                        // button retries through onViewClick. A failure on a later page keeps the
                        // shown rows and shows a toast. It also steps the tab's page back so the
                        // next pull-up asks for the same page.
                        if (currentOffset == 0) {
                            showError().setButtonText("再次刷新");
                        } else {
                            if (requestStatus.equals("UNUSED") && unusedPage > 0) {
                                unusedPage--;
                            } else if (requestStatus.equals("USED") && usedPage > 0) {
                                usedPage--;
                            } else if (requestStatus.equals("EXPIRED") && expiredPage > 0) {
                                expiredPage--;
                            }
                            ToastHelper.getInstance().show("加载失败");
                        }
                    }
                });
    }

    /**
     * Derives the status string from the checked radio button and falls back to UNUSED when none
     * is checked.
     */
    private String getCurrentStatus() {
        if (radioUnused.isChecked()) {
            return "UNUSED";
        } else if (radioUsed.isChecked()) {
            return "USED";
        } else if (radioExpired.isChecked()) {
            return "EXPIRED";
        }
        return "UNUSED";
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        // Only the prompt view's button, such as the retry button labelled in onError, reloads: it
        // shows the loading view and restarts the checked tab from page 0.
        if (view.getId() == getPromptView().getBtnId()) {
            showLoading();
            refreshList();
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing the static reference makes getInstance create a new fragment next time instead
        // of returning this one.
        instance = null;

        super.onDestroyView();
    }
}

/*
 * Shows a paged list of full-rebate coupons under three radio tabs (unused, used, overdue), and
 * each tab keeps its own cached list, page counter and server total. Checking a tab shows its
 * cached list, or loads page zero when the cache is empty. Pull-down resets the checked tab's page
 * and reloads it, and pull-up raises the page and loads the next one. loadCoupons reads the
 * checked tab, posts a request tagged with the fragment's tag, and its callback merges the reply
 * into that tab's cache and copies the cache into couponList, which backs the adapter. initData
 * must run before initViews, and findViews must run before anything that reads selectedStatus,
 * since that property reads the radio buttons.
 */
package com.fennoria.p2p.tnp2p.fragment.coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.pelvania.analysislibrary.EventTracker
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.adapter.coupon.CouponFourthAdapter
import com.fennoria.p2p.tnp2p.model.coupon.FullRebateCouponJsonBodyModel
import com.fennoria.p2p.tnp2p.model.coupon.FullRebateCouponModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper

class CouponFourthFragment : CouponBaseFragment() {
    /**
     * The list view is looked up on first access, so nothing may touch it before the layout
     * exists.
     */
    private val lvDelegate: PullToRefreshListView by lazy {
        findViewById2<PullToRefreshListView>(R.id.lv_coupon)
    }
    /**
     * couponList is the only list the adapter holds; tab switches and loads clear and refill it in
     * place rather than reassigning it, so the adapter keeps seeing the same instance.
     */
    lateinit var couponList: ArrayList<FullRebateCouponModel>
    /**
     * Per-tab caches that build up page by page; an empty cache is the cue in showList to fetch
     * from the server.
     */
    lateinit var unusedCouponList: ArrayList<FullRebateCouponModel>
    lateinit var usedCouponList: ArrayList<FullRebateCouponModel>
    lateinit var overdueCouponList: ArrayList<FullRebateCouponModel>
    private var radioGroup: RadioGroup? = null
    private var unusedRadioButton: RadioButton? = null
    private var usedRadioButton: RadioButton? = null
    private var overdueRadioButton: RadioButton? = null
    /**
     * Server totalCount for the unused, used and overdue tabs, in that order; it is compared with
     * the shown size to decide the bounce setting.
     */
    private var totalCount1 = 0
    private var totalCount2 = 0
    private var totalCount3 = 0
    // page sent with the current request; each tab keeps its own page counter
    private var requestPage = 0
    /**
     * Zero-based page per tab; pull-up raises it before loading, and a failed later page puts it
     * back to the page before.
     */
    private var unusedPage = 0
    private var usedPage = 0
    private var overduePage = 0
    private var adapter: CouponFourthAdapter? = null
    // coupon status values sent to the server, in tab order
    private val statusNames = arrayOf("UNUSE", "USED", "OVERDUE")

    companion object {
        private var sInstance: CouponFourthFragment? = null

        // Creates one shared fragment on first access; onDestroyView clears it, so the next access
        // builds a fresh one.
        val instance: CouponFourthFragment
            get() {
                if (sInstance == null) sInstance = CouponFourthFragment()
                return sInstance!!
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_coupon, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        couponList = ArrayList<FullRebateCouponModel>()
        unusedCouponList = ArrayList<FullRebateCouponModel>()
        usedCouponList = ArrayList<FullRebateCouponModel>()
        overdueCouponList = ArrayList<FullRebateCouponModel>()
        val layouts = intArrayOf(R.layout.item_coupon_full_rebate)
        // The adapter wraps couponList with a single item layout.
        adapter = CouponFourthAdapter(couponList, layouts)
    }

    override fun findViews() {
        radioGroup = findViewById2<RadioGroup>(R.id.rg_coupon)
        unusedRadioButton = findViewById2<RadioButton>(R.id.rb_coupon_1)
        usedRadioButton = findViewById2<RadioButton>(R.id.rb_coupon_2)
        overdueRadioButton = findViewById2<RadioButton>(R.id.rb_coupon_3)
    }

    override fun initViews() {
        lvDelegate.setAdapter(adapter)
        // Each tab check sends its analytics event and then shows that tab's cache with that tab's
        // total.
        radioGroup!!.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_coupon_1 -> {
                    EventTracker.createAll().setEventName(AnalysisEventNames.fullRebateUnusedTabClick()).send()
                    showList(unusedCouponList, totalCount1)
                }
                R.id.rb_coupon_2 -> {
                    EventTracker.createAll().setEventName(AnalysisEventNames.fullRebateUsedTabClick()).send()
                    showList(usedCouponList, totalCount2)
                }
                R.id.rb_coupon_3 -> {
                    EventTracker.createAll().setEventName(AnalysisEventNames.fullRebateOverdueTabClick()).send()
                    showList(overdueCouponList, totalCount3)
                }
            }
        }
        lvDelegate.mode = PullToRefreshBase.Mode.BOTH
        lvDelegate.setBounceOnlyFromBottom(true)
        lvDelegate.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
                resetPageAndRefresh()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
                // Only the checked tab's counter moves; loadCoupons then reads it as the page to
                // request.
                if (selectedStatus == statusNames[0]) {
                    unusedPage++
                } else if (selectedStatus == statusNames[1]) {
                    usedPage++
                } else if (selectedStatus == statusNames[2]) {
                    overduePage++
                }
                loadCoupons()
            }
        })
        // When this changes the checked button, the listener runs, and with an empty cache it
        // shows loading and requests page zero of unused coupons.
        unusedRadioButton!!.isChecked = true
    }

    override fun selectDefaultTab() {
        // Skips the call when findViews has not yet run.
        if (unusedRadioButton != null) {
            unusedRadioButton!!.isChecked = true
        }
    }

    override fun initTitleBar() {
    }

    private fun showList(list: List<FullRebateCouponModel>?, i: Int) {
        // An empty cache triggers a load, and a tab whose server reply was empty stays empty, so
        // it reloads each time it is shown again.
        if (list!!.size == 0) {
            showLoading()
            loadCoupons()
        } else {
            // Showing cached data ends any refresh and cancels requests under the fragment tag, so
            // a pending reply for another tab does not land on this one.
            if (lvDelegate.isRefreshing()) {
                lvDelegate.onRefreshComplete()
                VolleyUtils.cancelRequests(tag)
            }
            showContent()
            couponList.clear()
            couponList.addAll(list)
            // With 10 items shown and a total of 25, bounce-only-from-bottom is set false; with 25
            // of 25 it is set true.
            if (couponList.size < i) {
                lvDelegate.setBounceOnlyFromBottom(false)
            } else {
                lvDelegate.setBounceOnlyFromBottom(true)
            }
            adapter!!.notifyDataSetChanged()
            (lvDelegate.refreshableView as ListView).setSelection(0)
        }
    }

    /**
     * Pull-down and the retry button both come here; only the checked tab's page returns to zero,
     * and the other tabs keep their caches and pages.
     */
    private fun resetPageAndRefresh() {
        if (selectedStatus == statusNames[0]) {
            unusedPage = 0
        } else if (selectedStatus == statusNames[1]) {
            usedPage = 0
        } else if (selectedStatus == statusNames[2]) {
            overduePage = 0
        }
        loadCoupons()
    }

    private fun loadCoupons() {
        if (selectedStatus == statusNames[0]) {
            requestPage = unusedPage
        } else if (selectedStatus == statusNames[1]) {
            requestPage = usedPage
        } else if (selectedStatus == statusNames[2]) {
            requestPage = overduePage
        }
        // Status and page are captured when the request is made, so the callback can tell whether
        // the tab changed and can roll back the counter of the tab that asked.
        val status = selectedStatus
        val page = requestPage
        // The request is tagged with the fragment tag, which lets showList cancel it.
        VolleyUtils.postRequest(tag,
                FullRebateCouponJsonBodyModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiClient.buildFullRebateCouponListParams(selectedStatus, requestPage),
                object : ObjectCallback<FullRebateCouponJsonBodyModel>() {
                    override fun onSuccess(result: FullRebateCouponJsonBodyModel) {
                        handleSuccess(result)
                    }

                    override fun onError(error: FullRebateCouponJsonBodyModel?) {
                        handleError(error)
                    }

                    // A reply that lands after a switch to another tab is dropped. That tab runs
                    // its own load, and the earlier tab reloads when it is shown again.
                    fun handleSuccess(result: FullRebateCouponJsonBodyModel) {
                        if (status != selectedStatus) return
                        if (lvDelegate.isRefreshing()) {
                            lvDelegate.onRefreshComplete()
                        }
                        val body = result.body
                        // The size is zero when the body or its result list is null.
                        val size = if (body != null && body.fullRebateCouponResults != null)
                            body.fullRebateCouponResults!!.size
                        else
                            0
                        val isEmptyData = size == 0
                        if (selectedStatus == statusNames[0]) {
                            // Only an empty first page shows the empty state; an empty later page
                            // falls through, adds nothing and just updates the total.
                            if (isEmptyData && unusedPage == 0) {
                                showEmpty().setTitle("暂无可使用的" + "满返券").setIconRes(R.mipmap.ic_coupon_empty)
                            } else {
                                // Page zero clears the cache so a refresh replaces it, while later
                                // pages append; page 0 with 10 items followed by page 1 with 10
                                // leaves 20 cached.
                                if (unusedPage == 0) {
                                    unusedCouponList.clear()
                                }
                                if (result.body != null && result.body!!.fullRebateCouponResults != null) {
                                    unusedCouponList.addAll(result.body!!.fullRebateCouponResults!!)
                                    couponList.clear()
                                    couponList.addAll(unusedCouponList)
                                }
                                totalCount1 = if (result.body != null) result.body!!.totalCount else 0
                                showContent()
                            }
                        } else if (selectedStatus == statusNames[1]) {
                            // Same rule as the unused tab, applied to the used cache and total.
                            if (isEmptyData && usedPage == 0) {
                                showEmpty().setTitle("暂无已使用的" + "满返券").setIconRes(R.mipmap.ic_coupon_empty)
                            } else {
                                if (usedPage == 0) {
                                    usedCouponList.clear()
                                }
                                if (result.body != null && result.body!!.fullRebateCouponResults != null) {
                                    usedCouponList.addAll(result.body!!.fullRebateCouponResults!!)
                                    couponList.clear()
                                    couponList.addAll(usedCouponList)
                                }
                                totalCount2 = if (result.body != null) result.body!!.totalCount else 0
                                showContent()
                            }
                        } else if (selectedStatus == statusNames[2]) {
                            // Same rule again for the overdue cache and total.
                            if (isEmptyData && overduePage == 0) {
                                showEmpty().setTitle("暂无已过期的" + "满返券").setIconRes(R.mipmap.ic_coupon_empty)
                            } else {
                                if (overduePage == 0) {
                                    overdueCouponList.clear()
                                }
                                if (result.body != null && result.body!!.fullRebateCouponResults != null) {
                                    overdueCouponList.addAll(result.body!!.fullRebateCouponResults!!)
                                    couponList.clear()
                                    couponList.addAll(overdueCouponList)
                                }
                                totalCount3 = if (result.body != null) result.body!!.totalCount else 0
                                showContent()
                            }
                        }
                        // The bounce setting is recomputed against this reply's totalCount, with
                        // zero when the body is missing.
                        if (couponList.size < if (result.body != null) result.body!!.totalCount else 0)
                            lvDelegate.setBounceOnlyFromBottom(false)
                        else
                            lvDelegate.setBounceOnlyFromBottom(true)
                        adapter!!.notifyDataSetChanged()
                        // Only a first-page load scrolls back to the top; appended pages keep the
                        // scroll position.
                        if (page == 0) (lvDelegate.refreshableView as ListView).setSelection(0)
                    }

                    fun handleError(result: FullRebateCouponJsonBodyModel?) {
                        if (lvDelegate.isRefreshing()) {
                            lvDelegate.onRefreshComplete()
                        }
                        // When requestPage is zero, the error view appears with a retry button
                        // handled in onViewClick. Otherwise the asking tab's page goes back to
                        // page - 1, so a failed load of page 3 resets it to 2 and the next pull-up
                        // asks for 3 again.
                        if (requestPage == 0) {
                            showError().setButtonText("再次刷新")
                        } else {
                            if (status == statusNames[0]) unusedPage = page - 1
                            else if (status == statusNames[1]) usedPage = page - 1
                            else if (status == statusNames[2]) overduePage = page - 1
                            ToastHelper.getInstance().show("加载失败")
                        }
                    }
                })
    }

    /**
     * Maps the checked radio button to the status sent to the server, and falls back to the unused
     * status when none is checked.
     */
    private val selectedStatus: String
        get() {
            if (unusedRadioButton!!.isChecked)
                return statusNames[0]
            else if (usedRadioButton!!.isChecked)
                return statusNames[1]
            else if (overdueRadioButton!!.isChecked)
                return statusNames[2]
            else
                return statusNames[0]
        }

    public override fun onViewClick(v: View) {
        super.onViewClick(v)
        val id = v.id
        // The prompt view's button shows loading and reloads page zero of the checked tab.
        if (id == promptView.btnId) {
            showLoading()
            resetPageAndRefresh()
        }
    }

    override fun onDestroyView() {
        // The shared instance is cleared so a later access creates a new fragment instead of
        // returning this one after its view is gone.
        sInstance = null
        super.onDestroyView()
    }
}

/*
 * Fetches the investments due on one collection-calendar day and lists them, opening the
 * investment details screen when a row is tapped. initData reads the intent extras: the id sent
 * with each request, and the month and day used in the title. loadInvestmentDays posts the
 * request. Its callback ends any pull refresh, then either shows the empty view or fills the list.
 * The same load runs on create, on pull-down, on pull-up and on the loading view's retry button.
 */
package com.fennoria.p2p.tnp2p.activity.accounts

import android.os.Bundle
import android.view.View
import android.widget.ListView

import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.myInvestment.InvestmentDetailsActivity
import com.fennoria.p2p.tnp2p.adapter.accounts.PaymentCalendarIntradayAdapter as CalendarIntradayAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.InvestmentRecordResult
import com.fennoria.p2p.tnp2p.model.account.CollectionCalendarInvestmentDaysJsonBodyModel
import com.fennoria.p2p.tnp2p.model.account.CollectionCalendarProductModel
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback

import java.util.ArrayList

class PaymentCalendarIntradayActivity : BaseSecondActivity() {

    /**
     * The Lazy is kept so lv can delegate to it; the view is found by id only on first access, so
     * that access must come after setContentView.
     */
    private val lvDelegate = lazy { findViewById<PullToRefreshListView>(R.id.act_payment_intraday_listview) }

    private val lv by lvDelegate

    private var currentMonth: Int? = null
    private var currentDay: String? = null
    private var adapter: CalendarIntradayAdapter? = null
    private var investmentIntraday: Long = 0

    override fun initTitleBar() {
        super.initTitleBar()
        // One is added to the stored month, so month 0 and day "5" give "1月5日回款列表"; a null month
        // gives "null月" instead, because the safe call leaves null before the string
        // concatenation.
        title = currentMonth?.plus(1)?.toString() + "月" + currentDay + "日回款列表"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_calendar_intraday)
        loadInvestmentDays()
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when(v.id){
            // Only the loading view's retry button is handled here; every other click is left to
            // the base class.
            loadingView?.btnId ->{
                getEmptyView()
                loadInvestmentDays()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        getEmptyView()
        lv.apply {
            // Both pull directions call the same full reload with the same id, so pulling up
            // fetches no further page.
            mode = PullToRefreshBase.Mode.BOTH
            setBounceOnlyFromBottom(true)
            setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView> {
                override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                    loadInvestmentDays()
                }

                override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>?) {
                    loadInvestmentDays()
                }
            })

            setOnItemClickListener { parent, view, position, id ->
                val i = InvestmentRecordResult()
                val temp = ArrayList<InvestmentRecordResult>()
                // the list's header row shifts item positions by one
                val model = this@PaymentCalendarIntradayActivity.adapter?.items?.get(position - 1) as CollectionCalendarProductModel?
                i.apply {
                    // Each !! throws NullPointerException if the row model or that field is null,
                    // so every row must carry all five values.
                    amount = model?.investmentAmount!!
                    this.id = model?.investmentId?.toLong()!!
                    productType = model?.productType!!
                    productName = model?.productName!!
                    planType = model?.planType!!
                }
                temp.add(i)
                // The details screen gets a one-element list together with the raw row position,
                // which still counts the header.
                InvestmentDetailsActivity.start(this@PaymentCalendarIntradayActivity, position, temp)
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing id or month defaults to 0, and a missing day leaves currentDay null.
        investmentIntraday = intent.getLongExtra("INTENT_INVESTMENT_INTRADAY", 0)
        currentMonth = intent.getIntExtra("INTENT_CURRENMONTH", 0)
        currentDay = intent.getStringExtra("INTENT_CURRENTDAY")
    }

    private fun loadInvestmentDays() {
        VolleyUtils.postRequest(TAG, CollectionCalendarInvestmentDaysJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl("")
                , apiManager.investmentDaysParams(investmentIntraday.toString().trim())
                , object : ObjectCallback<CollectionCalendarInvestmentDaysJsonBodyModel>() {

            override fun onError(response: CollectionCalendarInvestmentDaysJsonBodyModel?) {
                // Both callbacks stop the refresh spinner before anything else, so a failed pull
                // does not leave it spinning.
                if (lv.isRefreshing) {
                    lv.onRefreshComplete()
                }
                // The error title is set only before the first successful load; after that a
                // failure leaves the existing rows in place.
                if (adapter == null) {
                    errorView?.setTitle(response?.msg ?: "重新加载")
                }
            }

            override fun onSuccess(response: CollectionCalendarInvestmentDaysJsonBodyModel) {
                if (lv.isRefreshing) {
                    lv.onRefreshComplete()
                }
                // Only a null list shows the empty view; an empty but non-null list goes on to the
                // content view and simply has no rows.
                if (response?.body?.collectionCalendarInvestmentDays== null) {
                    loadingView?.showEmpty()
                    return
                }
                getContentView()
                // The list is reversed in place before display, so [a, b, c] from the server is
                // shown as c, b, a.
                response.body?.collectionCalendarInvestmentDays?.reverse()
                // The adapter is built once; later loads swap its items and notify it, so the
                // scroll position and listeners stay attached.
                if (adapter == null) {
                    adapter = CalendarIntradayAdapter(this@PaymentCalendarIntradayActivity, response.body?.collectionCalendarInvestmentDays, R.layout.item_payment_intraday)
                    lv.setAdapter(adapter)
                } else {
                    adapter?.items = response.body?.collectionCalendarInvestmentDays
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }
}

/*
 * Shows a paged, month-filtered list of account flow records for the bank channel passed in the
 * launch intent. initViews sets the month to the current one and wires the list, pull-to-refresh,
 * load-more, the empty prompt and the month header. initData reads the channel and makes the first
 * request. Every reload path resets or advances mCurPage and then calls getData, which appends
 * each page to the shared mData list backing the adapter. Picking a new month restarts from page
 * 0.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankTransactionHistoryAdapter
import com.fennoria.p2p.tnp2p.model.FintechAccountFlowModel
import com.fennoria.p2p.tnp2p.model.FintechAccountFlowResultsJsonModel
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.helper.popup.date.DatePickerDialog
import com.fennoria.p2p.tnp2p.view.pinnedheadview.PinnedHeaderItemDecoration
import java.util.ArrayList
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_bank_transaction_history.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BankTransactionHistoryActivity : BaseSecondActivity() {

    companion object {

        /**
         * The extra key "bankChannel" must match the key read in initData.
         */
        fun start(context: Context, bankChannel: String) {
            Intent(context, BankTransactionHistoryActivity::class.java).apply {
                putExtra("bankChannel", bankChannel)
            }.run { context.startActivity(this) }
        }

    }


    var currentYear = ""
    var currentMonth = ""
    /**
     * Month sent to the server, formed as the year followed by a two-digit month.
     */
    var mDateStr = ""

    var mAdapter: BankTransactionHistoryAdapter? = null
    /**
     * Zero-based page index: incremented on load-more, reset on refresh, and rolled back when a
     * request fails.
     */
    var mCurPage = 0
    var bankChannel = ""
    /**
     * The same list instance is handed to the adapter in initViews, so clearing or appending here
     * and then notifying updates the visible list.
     */
    var mData: ArrayList<FintechAccountFlowModel>? = ArrayList()
    var totalGroupCount: Int = 0


    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("交易明细")

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_transaction_history)

    }

    @SuppressLint("SetTextI18n")
    private fun selectDate() {
        // The day is fixed at "1" and its wheel is hidden, so the user chooses only a year and a
        // month.
        val datePickerDialog = DatePickerDialog(this).apply { setDate(currentYear, currentMonth, "1") }
        datePickerDialog.wvDay.visibility = View.GONE
        datePickerDialog.showAsDropDown(dian)
        datePickerDialog.setOnDateSelectListener(object : DatePickerDialog.OnDateSelectListener {
            override fun onDateSelect(year: String, month: String, day: String) {
                // the picker values end with a unit character, which is cut off
                currentMonth = month.substring(0, month.length - 1)
                currentYear = year.substring(0, year.length - 1)
                // Pads single-digit months. For example, a month of "7" after trimming gives a
                // mDateStr of the year followed by "07".
                if (currentMonth.toInt() < 10) {
                    mDateStr = "${currentYear}0${currentMonth}"
                } else {
                    mDateStr = "${currentYear}${currentMonth}"
                }
                // The label uses the untrimmed picker strings, so their unit characters stay
                // visible.
                tv_time.text = year + month
                // Page and list are reset before fetching, so results for the new month are not
                // appended to those of the old month.
                mCurPage =0
                mData?.clear()

                totalGroupCount = 0
                getData()
            }
        })
    }

    override fun initViews() {
        super.initViews()
        val c = Calendar.getInstance()
        currentYear = c.get(Calendar.YEAR).toString()
        // Calendar.MONTH is zero-based, so index 2 becomes 3 and is padded to "03".
        currentMonth = if ((c.get(Calendar.MONTH) + 1) < 10) {
            0.toString() + (c.get(Calendar.MONTH) + 1).toString()
        } else {
            (c.get(Calendar.MONTH) + 1).toString()
        }
        mDateStr = "${currentYear}${currentMonth}"

        tv_time.text = "${currentYear}年${currentMonth}月"
        // mData starts non-null, so the adapter receives that same list rather than the fallback.
        mAdapter = BankTransactionHistoryAdapter(R.layout.item_bank_transaction, mData ?: ArrayList())
        rv.layoutManager = LinearLayoutManager(this)
        rv?.addItemDecoration(PinnedHeaderItemDecoration())
        rv.adapter = mAdapter
        val refreshLayout = findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
        // Clears and notifies at once, so the old rows disappear before the first page arrives.
        refreshLayout.setOnRefreshListener { refreshLayout: RefreshLayout ->
            mCurPage =0
            mData?.clear()
            mAdapter?.notifyDataSetChanged()
            getData()
        }
        refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout: RefreshLayout ->
            mCurPage++
            getData()
        })
        prompt.onClick  {
            mCurPage =0
            mData?.clear()
            getData()
        }
        ll_head.setOnClickListener {
            selectDate()
        }

    }


    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The channel must be set before getData, because it is one of the request parameters.
        bankChannel = intent.getStringExtra("bankChannel")

        getData()
    }

    fun getData() {
        // The request runs on the IO scheduler and the callbacks run on the main thread, where
        // they update views.
        VolleyUtils.postObservable(TAG, FintechAccountFlowResultsJsonModel::class.java, 
                ApiRequestBuilder.getP2pRouterUrl(""), 
                ApiRequestBuilder.getInstance().accountFlowParams(bankChannel, mCurPage, mDateStr))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideLoading()
                    // Ends both the refresh and the load-more indicators, whichever one is active.
                    findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh().finishLoadMore()
                    if (it != null) {
                        if (it.isOk) {
                            // Results are appended, so a page-0 request must follow a clear to
                            // avoid duplicate rows.
                            mData?.addAll(it.body.fintechAccountFlowResults)
                            mAdapter?.notifyDataSetChanged()
                            // Checks the accumulated list, not just this page, so an empty later
                            // page keeps the existing rows visible.
                            if (mData?.size!! < 1) {
                                prompt.showEmpty()

                            } else {
                               prompt.visibility = View.GONE
                            }

                        } else {
                            // A non-ok response only shows the server message and leaves the list
                            // unchanged.
                            showMessage(it.msg)
                        }

                    }
                }, {
                    it.printStackTrace()
                    hideLoading()
                    findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh().finishLoadMore()
                    // Undoes the load-more increment so the next attempt asks for the same page;
                    // the guard keeps the index from dropping below zero.
                    if (mCurPage > 0) {
                        mCurPage--
                    }
                })

    }

}

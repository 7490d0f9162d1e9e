/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more.
 * initViews binds the RecyclerView to an adapter over mData, and wires the retry button and both
 * refresh gestures to getData; initData then loads the first page. getData requests page mCurPage
 * and handles the reply on the main thread: it stops both refresh indicators, shows the total,
 * merges the rows into mData and redraws the list, or shows an empty or error view. mCurPage and
 * mData are shared by every listener and by each response.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.WithDrawRecordAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.fennoria.p2p.tnp2p.model.FintechWithdrawRecordListJsonBody
import com.fennoria.p2p.tnp2p.model.FintechWithdrawRecordModel

import kotlinx.android.synthetic.main.activity_withdraw_record.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 提现记录
 */
class WithDrawRecordActivity : BaseSecondActivity() {
    /**
     * Page number sent with each request, starting at 1; load-more raises it and refresh resets
     * it.
     */
    var mCurPage = 1
    var mData : ArrayList<FintechWithdrawRecordModel>? = ArrayList()
    var mAdapter: WithDrawRecordAdapter? = null

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WithDrawRecordActivity::class.java))
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("提现记录")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_record)
    }

    override fun initViews() {
        super.initViews()

        rv_withdraw_record.layoutManager = LinearLayoutManager(this)
        // The adapter is handed the mData list itself, so later clear/addAll calls on mData only
        // need a notifyDataSetChanged to show.
        mAdapter = WithDrawRecordAdapter(R.layout.item_bank_transaction, mData ?: ArrayList<FintechWithdrawRecordModel>())
        rv_withdraw_record.adapter = mAdapter

        // Retry requests whatever page mCurPage currently holds, without changing it.
        common_loading_button.onClick { getData() }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            mData?.clear()
            mAdapter?.notifyDataSetChanged()
            // a refresh reloads from the first page
            mCurPage = 1
            getData()
        }

        // Load-more bumps the page before fetching, so the response appends, e.g. page 2 after
        // page 1.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener {
            mCurPage++
            getData()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getData()
    }
    fun getData() {
        VolleyUtils.postObservable(TAG, FintechWithdrawRecordListJsonBody::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""), apiManager.withdrawRecordParams(mCurPage)).observeOn(
                AndroidSchedulers.mainThread()).subscribe(object : Action1<FintechWithdrawRecordListJsonBody?> {
            override fun call(t: FintechWithdrawRecordListJsonBody?) {
                // Both indicators are finished on every reply, whichever gesture started the
                // request.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh().finishLoadMore()
                if (t != null) {
                    getContentView()
                    tv_withdraw_sum.text = t.body?.sum
                    // Page 1 replaces the rows (a refresh or a retry); later pages append to
                    // them. A null body or null details adds nothing.
                    if (mCurPage == 1) mData?.clear()
                    mData?.addAll(t.body?.details ?: ArrayList<FintechWithdrawRecordModel>())
                    // The empty check covers the whole list, so a later page with no rows after 10
                    // loaded ones still just redraws.
                    if ((mData?.size ?: 0) > 0) {
                        mAdapter?.notifyDataSetChanged()
                    } else {
                        prompt.showEmpty()
                        prompt.setTitle("暂无提现记录")
                    }
                } else {
                    getErrorView()
                }
            }
        }, object : Action1<Throwable> {
            // Any request failure ends loading and switches to the error view.
            override fun call(t: Throwable) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh().finishLoadMore()
                t.printStackTrace()
                getErrorView()
            }
        })
    }
}

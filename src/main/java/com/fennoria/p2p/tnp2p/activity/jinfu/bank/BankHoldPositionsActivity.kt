/*
 * Shows a list of the user's bank holding summaries and offers two shortcuts: one to the bank card
 * list and one to a bank login page whose URL the server returns. getList fetches the summaries on
 * every onResume and on pull-to-refresh. It refills mData in place, and because the adapter built
 * in initViews holds that same list, notifying the adapter is enough to redraw the rows. The bank
 * login button sends its own request and passes the returned URL to SchemeUtils for navigation.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankHoldPositionsAdapter
import com.fennoria.p2p.tnp2p.model.FintechAccountResultJsonBody
import com.fennoria.p2p.tnp2p.model.FintechAccountResultModel
import com.fennoria.p2p.tnp2p.model.unionbank.UnionBankLoginJsonBodyModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import kotlinx.android.synthetic.main.activity_bank_hold_positions.*
import rx.schedulers.Schedulers

class BankHoldPositionsActivity : BaseSecondActivity() {

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("银行持仓列表")
    }

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, BankHoldPositionsActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Shared with the adapter by reference, so getList must mutate this list rather than reassign
     * it, or the adapter would keep showing the old list.
     */
    var mData: ArrayList<FintechAccountResultModel>? = ArrayList()
    var mAdapter: BankHoldPositionsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_hold_positions)
    }

    override fun onResume() {
        super.onResume()
        getList()
    }

    override fun initViews() {
        super.initViews()
        rv.layoutManager = LinearLayoutManager(this)
        // Handing over mData itself is what lets in-place updates reach the adapter.
        mAdapter = BankHoldPositionsAdapter(R.layout.item_bank_hold_positions, mData ?: ArrayList())
        rv.adapter = mAdapter

        rl_bank_list.onClick {
            //我的银行卡列表
            BankAccountListActivity.start(this@BankHoldPositionsActivity)
        }

        // Sends action "INVESTMENT_LIST" with "AIBANK" to the router URL and opens the url from
        // the response body.
        tv_bx.onClick {
            //获取银行登录地址并跳转
            VolleyUtils.postObservable(TAG, UnionBankLoginJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().withAction("INVESTMENT_LIST", null, "AIBANK"))
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .subscribe({
                        hideLoading()
                        if (it != null) {
                            // If the body or its url is null, an empty string is passed on.
                            SchemeUtils.parseSchemeOrUrl(this@BankHoldPositionsActivity, it?.body?.url ?: "")
                        }
                    }) {
                        // On failure only the stack trace is printed; the user sees no message.
                        it.printStackTrace()
                    }
        }
        getRefreshLayout().setOnRefreshListener { getList() }
    }

    /**
     * Runs the request on the io scheduler, and bindToLifecycle ties the subscription to this
     * activity's lifecycle.
     */
    fun getList() {
        VolleyUtils.postObservable(TAG, FintechAccountResultJsonBody::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().getFintechAccountParams())
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .subscribe({
                    // The refresh spinner is stopped on success, on a non-OK reply and on error
                    // alike.
                    getRefreshLayout().isRefreshing = false
                    if (it != null) {
                        if (it.isOk()) {
                            mData?.clear()
                            // A null summary list becomes an empty one, so the screen empties
                            // instead of keeping stale rows.
                            mData?.addAll(it.body?.accountAmountSummaryList
                                    ?: arrayListOf())
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            // On a non-OK reply mData is left unchanged and the server's msg is
                            // shown.
                            showToast(it.msg)
                        }
                    }
                }) {
                    getRefreshLayout().isRefreshing = false
                    it.printStackTrace()
                }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }
}

/*
 * Shows a screen that lists bank account fund-flow records and offers a button that opens a
 * transaction-history page. initViews hands the shared mData list to the adapter. initData then
 * calls getList, which posts a request and refills that same list in place before telling the
 * adapter to redraw. The button posts a separate request and opens whatever URL comes back.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankTransactionListAdapter
import com.fennoria.p2p.tnp2p.model.FintechAccountListJsonBody
import com.fennoria.p2p.tnp2p.model.FintechAccountResultModel
import com.fennoria.p2p.tnp2p.model.unionbank.UnionBankLoginJsonBodyModel
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import kotlinx.android.synthetic.main.activity_bank_transaction_list.*
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * -> 资金流水
 */
class BankTransactionListActivity : BaseSecondActivity() {
    var mAdapter: BankTransactionListAdapter? = null
    /**
     * This is the same list object the adapter is built on, so getList must clear and refill it
     * rather than assign a new list, or the adapter would keep showing stale rows.
     */
    var mData: ArrayList<FintechAccountResultModel>? = ArrayList()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BankTransactionListActivity::class.java))
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("资金流水")

    }

    fun getList() {
        var jsonBody = ""
        // The request runs on the io scheduler, and the callback runs on the main thread so it can
        // touch views. A null body leaves the list unchanged, and a failure is only printed.
        VolleyUtils.postObservable(TAG, FintechAccountListJsonBody::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().bankAccountListParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<FintechAccountListJsonBody?> { body ->
            hideLoading()
            if (body != null) {
                if (body.isOk) {
                    mData?.clear()
                    // A response whose bankAccountResults is null still clears the old rows, so
                    // the list ends up empty.
                    mData?.addAll(body.body?.bankAccountResults ?: ArrayList())
                    mAdapter?.notifyDataSetChanged()
                } else {
                    showToast(body.msg)
                }
            }
        }, Action1<Throwable> { throwable -> throwable.printStackTrace() })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_transaction_list)
    }

    override fun initViews() {
        super.initViews()
        // The fallback empty list is used only when mData is null, and then later refills by
        // getList would not reach this adapter.
        mAdapter = BankTransactionListAdapter(R.layout.item_bank_transaction_list, mData ?: ArrayList())
        rv_bank_transaction.layoutManager = LinearLayoutManager(this)
        rv_bank_transaction.adapter = mAdapter
        act_user_transaction_history_mix_bxHistory.onClick {
            // This request asks for the TRANSACTION_HISTORY action. Only a non-null body.url is
            // passed on to SchemeUtils, so a response without a URL does nothing visible.
            VolleyUtils.postObservable(TAG, UnionBankLoginJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().withAction("TRANSACTION_HISTORY", null, "AIBANK")).compose(bindToLifecycle()).compose(loadingTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Action1 { tNBaseModel ->
                tNBaseModel?.body?.url?.apply {
                    SchemeUtils.parseSchemeOrUrl(this@BankTransactionListActivity, this)
                }
            }, Action1 { t ->
                t.printStackTrace()
            })

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getList()
    }
}

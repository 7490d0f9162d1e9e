/*
 * Lists bank electronic accounts fetched by a POST request, then shows the content, an empty
 * prompt or an error view. initData loads the list once, and both the loading button and
 * pull-to-refresh call getList again. The list mData is the one handed to the adapter, so each
 * response clears and refills it in place before notifying the adapter.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.jinfu.bank.BankAccountListAdapter
import com.fennoria.p2p.tnp2p.model.FintechAccountListJsonBody
import com.fennoria.p2p.tnp2p.model.FintechAccountResultModel
import kotlinx.android.synthetic.main.activity_bank_account_list.*
import rx.android.schedulers.AndroidSchedulers

class BankAccountListActivity : BaseSecondActivity() {


    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BankAccountListActivity::class.java)
            context.startActivity(intent)
        }
    }

    var mAdapter: BankAccountListAdapter? = null
    /**
     * Kept as one instance for the activity's life; getList changes its contents rather than
     * reassigning it, because the adapter was built around this list.
     */
    var mData: ArrayList<FintechAccountResultModel>? = ArrayList()

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("银行电子账户")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_account_list)
    }

    override fun initViews() {
        super.initViews()
        rv_bank.layoutManager = LinearLayoutManager(this)
        mAdapter = BankAccountListAdapter(R.layout.item_bank_account_list, mData ?: ArrayList())
        rv_bank.adapter = mAdapter

        common_loading_button.onClick { getList() }
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { getList() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getList()
    }

    fun getList() {
        // The request is bound to the activity lifecycle, and results arrive on the main thread,
        // where the refresh indicator and views are updated.
        VolleyUtils.postObservable(TAG, FintechAccountListJsonBody::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().bankAccountListParams())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t ->
                    findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    // A null response counts as a failure and ends in the error view, the same as
                    // a thrown error.
                    if (t != null) {
                        getContentView()
                        mData?.clear()
                        // A missing body or account list becomes an empty list. For example, zero
                        // results fall through to showEmpty, while three results refresh the rows.
                        mData?.addAll(t.body?.bankAccountResults ?: ArrayList())
                        if ((mData?.size ?: 0) > 0) {
                            mAdapter?.notifyDataSetChanged()
                            return@subscribe
                        }
                        prompt.showEmpty()
                        return@subscribe

                    }
                    getErrorView()
                }, {
                    it.printStackTrace()
                    findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    getErrorView()
                })

    }
}

/*
 * Shows paged recharge records: a total sum at the top and a RecyclerView of entries that grows
 * page by page. mCurPage is the shared state. Pull-to-refresh clears the list and resets it to 1,
 * load-more increments it, and getData requests whatever page it holds. Responses arrive on the
 * main thread, are bound to the activity lifecycle, and are appended to mData before the adapter
 * is notified.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.RechargeRecordAdapter
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.FintechRechargeRecordListJsonBody
import com.fennoria.p2p.tnp2p.model.FintechRechargeRecordModel
import com.fennoria.p2p.tnp2p.view.loading.PromptView

import rx.android.schedulers.AndroidSchedulers

class RechargeRecordActivity : BaseSecondActivity() {

    /**
     * Collects every page fetched since the last refresh; starts as an empty list rather than
     * null.
     */
    var mData : ArrayList<FintechRechargeRecordModel>? = ArrayList()
    var mAdapter: RechargeRecordAdapter? = null
    /**
     * Page numbers start at 1 and are sent to rechargeRecordParams as they stand.
     */
    var mCurPage = 1

    override fun initTitleBar() {
        super.initTitleBar()
        title = "充值记录"
    }

    override fun onCreate(bundle: android.os.Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_recharge_record)
    }


    override fun initViews() {
        super.initViews()
        val rvTransaction : RecyclerView = findViewById(R.id.rv_recharge_record)
        rvTransaction.setLayoutManager(LinearLayoutManager(this))
        // mData is never null at this point, so the fallback empty list is not used and the
        // adapter is built over mData itself.
        mAdapter = RechargeRecordAdapter(R.layout.item_bank_transaction, mData ?: arrayListOf())
        rvTransaction.setAdapter(mAdapter)


        val loadButton = findViewById<TextView>(R.id.common_loading_button)
        // Retry reuses the current mCurPage, so after a failed load-more it asks for that same
        // page again.
        loadButton.onClick {
            getData()
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // The adapter is notified right after clearing so old rows vanish before the first
            // page comes back.
            mData?.clear()
            mAdapter?.notifyDataSetChanged()
            // Pull-to-refresh starts again from the first page
            mCurPage = 1
            getData()
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener {
            // The page is advanced before requesting, e.g. after page 1 this asks for page 2.
            mCurPage++
            getData()
        }
    }

    fun getData() {
        VolleyUtils.postObservable(TAG, FintechRechargeRecordListJsonBody::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.rechargeRecordParams(mCurPage))
                .compose(bindToLifecycle<FintechRechargeRecordListJsonBody>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ body ->
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh().finishLoadMore()
                    // Both refresh and load-more animations are stopped first, so whichever
                    // gesture started the request is ended.
                    if(body != null) {
                        getContentView()
                        this.findViewById<TextView>(R.id.tv_recharge_sum).text = body.body?.sum
                        // A missing details list appends nothing, while the sum is still updated.
                        mData?.addAll(body?.body?.details ?: arrayListOf())
                        // The empty check uses the accumulated list, so if page 1 gave 10 rows and
                        // page 2 gives 0, the size is 10 and the rows stay with no empty prompt.
                        if((mData?.size ?: 0) > 0) {
                            mAdapter?.notifyDataSetChanged()
                        } else {
                            this.findViewById<PromptView>(R.id.prompt).showEmpty()
                            this.findViewById<PromptView>(R.id.prompt).setTitle("暂无充值记录")
                        }
                    } else {
                        getErrorView()
                    }
                },{ e ->
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh().finishLoadMore()
                    // Any failure, network or parsing, is printed and ends in the error view.
                    e.printStackTrace()
                    getErrorView()
                })

    }

    override fun initData(bundle: android.os.Bundle?) {
        super.initData(bundle)
        getData()
    }

    companion object {
        /**
         * Opens the screen with no extras, since all data comes from the request made in initData.
         */
        fun start(context: Context) {
            val intent = Intent(context, RechargeRecordActivity::class.java)
            context.startActivity(intent)
        }
    }
}

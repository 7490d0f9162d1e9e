/*
 * Lists the banks supported for recharge. initViews adds a grey divider and calls getBank. getBank
 * shows loading and posts the deposit.recharge.banks method, with the subscription tied to the
 * activity lifecycle. When a bank list arrives, getBank builds a vlayout VirtualLayoutManager and
 * DelegateAdapter pair holding one BankCardAdapterNew with a linear helper. Errors are only
 * printed.
 */
package com.fennoria.p2p.tnp2p.activity.pay

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.adapter.pay.BankCardAdapterNew
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.model.BankJsonBodyModel
import com.fennoria.p2p.tnp2p.view.SpaceItemDecoration
import rx.functions.Action1

class ChooseBankActivityNew : BaseSecondActivity() {
    companion object {
        fun open(context: Context) {
            val intent = Intent(context, ChooseBankActivityNew::class.java)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        title = "支持银行"
    }

    /**
     * This is assigned only once a non-null bank list arrives, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: BankCardAdapterNew

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choosebank_new)
    }

    override fun initViews() {
        super.initViews()
        mRecyclerView.addItemDecoration(SpaceItemDecoration(Color.parseColor("#cecece")))
        getBank()
    }

    private fun getBank() {
        showLoading()

        val apiClient = VolleyUtils.postObservable(TAG,
                BankJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.buildMethodParams("deposit.recharge.banks"))
                .compose(bindToLifecycle<BankJsonBodyModel>())
        apiClient.subscribe(Action1 { model ->
            if (model != null) {
                val banks = model.body?.banks
                // A null body or null bank list leaves the RecyclerView with no layout manager or
                // adapter, so nothing is drawn.
                if (banks != null) {
                    val virtualLayoutManager = VirtualLayoutManager(this)
                    // DelegateAdapter must share the same VirtualLayoutManager that is set on the
                    // RecyclerView for vlayout to place the items.
                    val delegateAdapter = DelegateAdapter(virtualLayoutManager)


                    mRecyclerView.layoutManager = virtualLayoutManager

                    adapter = BankCardAdapterNew(banks,
                            com.alibaba.android.vlayout.layout.LinearLayoutHelper())
                    delegateAdapter.addAdapter(adapter)
                    mRecyclerView.adapter = delegateAdapter

                }
            }
        }, Action1 { it.printStackTrace()
        })
    }

    /**
     * This lazy lookup runs on first access, so it must not happen before setContentView has
     * inflated the layout.
     */
    private val mRecyclerView: RecyclerView by lazy { findView<RecyclerView>(R.id.act_choosebank_new_recycler)  }
}

/*
 * One tab of the bank investment list. newInstance stores the state in the "TYPE" argument,
 * initData reads it back, and initViews builds the list and starts the request, which takes the
 * channel from the host activity. On an ok answer, the totals go to the host through setInfo and
 * the rows replace the contents of data, the list the adapter shows. A click opens the detail for
 * the row at that position in the same list.
 */
package com.fennoria.p2p.tnp2p.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.EBankInvestmentActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.EBankInvestmentDetailActivity
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.model.deposit.FintechEbankInvestmentItemJson
import com.fennoria.p2p.tnp2p.model.deposit.FintechEbankInvestmentJson
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils

/**
 * One tab of EBankInvestmentActivity: the investments of the account's channel in one state
 * (HOLDING / DONE); hands the account totals to the activity and opens an investment's detail.
 */
class EbankInvestmentFragment : BaseFragment() {

    companion object {
        fun newInstance(type: String) = EbankInvestmentFragment().apply {
            arguments = Bundle().apply { putString("TYPE", type) }
        }
    }

    var type: String = ""
    /**
     * The adapter is given this very list, so new rows reach the screen by clearing and refilling
     * it, then calling notifyDataSetChanged.
     */
    val data = ArrayList<FintechEbankInvestmentItemJson>()
    var adapter: BaseQuickAdapter<FintechEbankInvestmentItemJson, BaseViewHolder>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ebank_investment, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        type = arguments?.getString("TYPE") ?: ""
    }

    override fun initViews() {
        // Needs the view from onCreateView to exist already; the assertion throws otherwise.
        val rv = view!!.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(activity)
        adapter = object : BaseQuickAdapter<FintechEbankInvestmentItemJson, BaseViewHolder>(R.layout.item_ebank_investment, data) {
            override fun convert(holder: BaseViewHolder?, item: FintechEbankInvestmentItemJson?) {
                holder?.setText(R.id.tv_name, item?.productName)
                holder?.setText(R.id.tv_amount, AppFormatUtils.formatNumber(item?.amount))
                holder?.setText(R.id.tv_status, item?.statusDesc)
            }
        }
        adapter?.setOnItemClickListener { _, _, position ->
            EBankInvestmentDetailActivity.start(activity!!, data[position])
        }
        rv.adapter = adapter
        requestData()
    }

    private fun requestData() {
        // The host must be EBankInvestmentActivity. Any other host makes this cast throw, unlike
        // the safe cast used later for setInfo.
        val channel = (activity as EBankInvestmentActivity).channel
        VolleyUtils.postObservable(tag, FintechEbankInvestmentJson.Response::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().ebankInvestmentListParams(channel, type))
                .compose(bindToLifecycle())
                .subscribe({
                    // A failed or not-ok answer leaves the rows already shown; errors are only
                    // printed.
                    if (it.isOk && it.body != null) {
                        (activity as? EBankInvestmentActivity)?.setInfo(it.body)
                        data.clear()
                        // A body without investments empties the list.
                        data.addAll(it.body.investments ?: ArrayList())
                        adapter?.notifyDataSetChanged()
                    }
                }, { it.printStackTrace() })
    }
}

/*
 * Lists the fixed-term plans that a ShengXiBao amount can move into. initData reads the plans and
 * the amount from the arguments, and initViews builds ShengXiBaoTransfetYDCAdapter with them. A
 * click-change listener set by the host reaches the adapter whichever of the two is created first.
 */
package com.fennoria.p2p.tnp2p.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.adapter.ShengXiBaoTransfetYDCAdapter
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.model.PlanDetailsModel

/**
 * The fixed-term plans a ShengXiBao amount can be moved into, with the earnings each would bring;
 * choosing one is reported through the click-change listener.
 */
class ShengXiBaoTransferYDCFragment : BaseFragment() {

    private var planDetails: ArrayList<PlanDetailsModel>? = null
    private var transferMoney = 0.0
    private var adapter: ShengXiBaoTransfetYDCAdapter? = null
    /**
     * Kept here so a listener set before initViews is not lost, because initViews hands it to the
     * adapter it creates.
     */
    private var onClickChangeListener: ShengXiBaoTransfetYDCAdapter.OnClickChangeListener? = null

    /**
     * May be set before the list exists; it is handed to the adapter once that is built.
     */
    fun setOnClickChangeListener(listener: ShengXiBaoTransfetYDCAdapter.OnClickChangeListener) {
        onClickChangeListener = listener
        // When the adapter already exists, the new listener takes effect at once.
        adapter?.onClickChangeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_shengxibao_transfer_ydc, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The plan list may be absent, in which case the adapter receives null.
        planDetails = arguments?.getParcelableArrayList("turn_ydc_List")
        // The amount arrives as text with grouping commas, so "1,234.50" becomes 1234.5. A missing
        // or unparsable text gives 0.0.
        transferMoney = arguments?.getString("transferMoney")?.replace(",", "")?.toDoubleOrNull() ?: 0.0
    }

    override fun initViews() {
        val recyclerView = findViewById2<RecyclerView>(R.id.rv_transfer_ydc)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = ShengXiBaoTransfetYDCAdapter(transferMoney, planDetails, R.layout.item_reinvestment)
        adapter?.onClickChangeListener = onClickChangeListener
        recyclerView.adapter = adapter
    }
}

/*
 * Shows the bank name and account number of the card passed in the arguments; nothing is loaded or
 * sent.
 */
package com.fennoria.p2p.tnp2p.fragment.jinfu.bank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.model.ChannelBankCardModel

/**
 * The large-amount tab of BankRechargeActivity: the card to transfer from by bank transfer
 * ("channelBankCard" argument).
 */
class BankLargeRechargeFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bank_large_recharge, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        // With no arguments or no card, card is null and both texts are set to null, which a
        // TextView shows as empty.
        val card = arguments?.getParcelable<ChannelBankCardModel.ChannelBankCardBean>("channelBankCard")
        // view!! throws if initViews runs before onCreateView has produced the view.
        view!!.findViewById<TextView>(R.id.tv_bank_name).text = card?.bankName
        view!!.findViewById<TextView>(R.id.tv_bank_card).text = card?.bankAccount
    }
}

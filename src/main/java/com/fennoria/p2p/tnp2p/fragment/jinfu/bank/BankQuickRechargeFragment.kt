/*
 * A recharge form that shows the card's bank name and, when the button is tapped, posts the typed
 * amount with the channel from the arguments to the router endpoint. A success opens
 * BankDepositResultActivity as a recharge success for that channel and closes the host activity. A
 * refusal toasts the server's message.
 */
package com.fennoria.p2p.tnp2p.fragment.jinfu.bank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankDepositResultActivity
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.ChannelBankCardModel
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper

/**
 * The quick tab of BankRechargeActivity: moves an amount from the account's bank card into the
 * e-bank account ("bankChannel" and "channelBankCard" arguments).
 */
class BankQuickRechargeFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bank_quick_recharge, container, false)
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initViews() {
        val card = arguments?.getParcelable<ChannelBankCardModel.ChannelBankCardBean>("channelBankCard")
        view!!.findViewById<TextView>(R.id.tv_bank_name).text = card?.bankName
        view!!.findViewById<View>(R.id.bt_recharge).onClick { recharge() }
    }

    private fun recharge() {
        // A missing argument gives an empty channel, which is still sent and passed on to the
        // result screen.
        val channel = arguments?.getString("bankChannel") ?: ""
        val amount = view!!.findViewById<EditText>(R.id.et_amount).text.toString()
        // Only an empty field is stopped here, with a toast; any other text goes to the server as
        // typed.
        if (amount.isEmpty()) {
            ToastHelper.getInstance().show("请输入充值金额")
            return
        }
        // bindToLifecycle ties the subscription to the fragment, so an answer that arrives after
        // the fragment is torn down is not delivered.
        VolleyUtils.postObservable(tag, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().rechargeParams(channel, amount))
                .compose(bindToLifecycle())
                .subscribe({
                    if (it.isOk) {
                        // The success screen is started before the host activity finishes, so it
                        // takes the recharge screen's place; activity!! assumes the fragment is
                        // still attached.
                        BankDepositResultActivity.start(activity!!, BankDepositResultActivity.TYPE_RECHARGE,
                                BankDepositResultActivity.STATUS_SUCCESS, "", channel)
                        activity?.finish()
                    } else {
                        ToastHelper.getInstance().show(it.msg)
                    }
                }, { it.printStackTrace() })
    }
}

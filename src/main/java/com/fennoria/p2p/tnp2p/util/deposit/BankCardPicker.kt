package com.fennoria.p2p.tnp2p.util.deposit

import android.app.Activity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.AddBankcardActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.FaceAuthenticationActivity
import com.fennoria.p2p.tnp2p.activity.jinfu.bank.OpenEBankActivity
import com.fennoria.p2p.tnp2p.model.FintechAccountListJsonBody
import com.fennoria.p2p.tnp2p.model.deposit.FintechBankCardJsonBodyModel
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper

/**
 * Makes sure the user can pay through a partner bank before an action: without a bank card it
 * opens AddBankcardActivity (with the type, channel and product); with a card but no e-bank
 * account at the channel it opens the account (face check first for ZBANK, as AddBankcardActivity
 * does after binding); otherwise it runs onPickerClicked.
 */
class BankCardPicker(val activity: Activity, val channel: String? = null, val type: Int = AddBankcardActivity.TYPE_ADD,
                     val productId: Long? = null, val onPickerClicked: () -> Unit) {

    init {
        VolleyUtils.postObservable(activity.javaClass.simpleName, FintechBankCardJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildParams("fintech.query.bank.card"))
                .subscribe({
                    if (!it.isOk) {
                        ToastHelper.getInstance().show(it.msg)
                    } else if (it.body?.bankCardResults.isNullOrEmpty()) {
                        AddBankcardActivity.launch(activity, type, channel, productId)
                    } else if (channel.isNullOrEmpty()) {
                        onPickerClicked()
                    } else {
                        checkAccount(channel!!)
                    }
                }, { it.printStackTrace() })
    }

    private fun checkAccount(channel: String) {
        VolleyUtils.postObservable(activity.javaClass.simpleName, FintechAccountListJsonBody::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().bankAccountListParams())
                .subscribe({
                    if (it.body?.bankAccountResults?.any { account -> account.channel == channel } == true) {
                        onPickerClicked()
                    } else if (channel == "ZBANK") {
                        FaceAuthenticationActivity.launch(activity, channel, productId)
                    } else {
                        OpenEBankActivity.start(activity, channel, productId)
                    }
                }, { it.printStackTrace() })
    }
}

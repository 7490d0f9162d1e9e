/*
 * Shows a screen for transferring part or all of an investment: the user enters an amount, it is
 * checked against the limits in a FintechTransferModel, and then a transfer request is posted.
 * start packs the model, investment id and title into intent extras, and initData reads them back.
 * initViews dereferences transferModel with !!, so it relies on that field already being filled.
 * The transfer button only works once the agreement checkbox is ticked, and a response code
 * containing "0000" closes the screen.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.deposit.FintechTransferModel
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils

import kotlinx.android.synthetic.main.activity_ebank_investment_transfer.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * ebank 转让
 */

class EBankInvestmentTransferActivity : BaseSecondActivity() {

    /**
     * Holds the rate, the amount limits, the step size and the agreement link that initViews and
     * transfer read.
     */
    var transferModel: FintechTransferModel? = null

    /**
     * Stays null if the extra is missing; otherwise it is sent with the amount in the transfer
     * request.
     */
    var investmentId: Long? = null

    var titleString: String? = null

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("转让")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ebank_investment_transfer)
    }

    override fun initViews() {
        super.initViews()
        tv_transfer.onClick {

            this@EBankInvestmentTransferActivity.transfer()
        }
        // Starts disabled; only the checkbox listener below turns it on.
        tv_transfer.isEnabled = false
        tv_title.text = titleString
        // A stored rate of 0.05 becomes 5 before formatting and then gets a percent sign.
        tv_rate.text = "${AppFormatUtils.formatNumber(transferModel!!.transferRate!! * 100)}%"
        tv_agreement.text = transferModel?.transferAgreementDesc

        tv_agreement.onClick {
            SchemeUtils.parseSchemeOrUrl(this@EBankInvestmentTransferActivity, transferModel!!.transferAgreementUrl!!)
        }

        // Copies the checkbox state onto the button, so transfer can only be triggered after the
        // agreement is accepted.
        cb_xieyi.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tv_transfer.isEnabled = true
            } else {
                tv_transfer.isEnabled = false
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        if (intent != null && intent.hasExtra("TRANSFER_MODEL")) {
            transferModel = intent.getParcelableExtra("TRANSFER_MODEL")
        }

        if (intent != null && intent.hasExtra("INVESTMENT_ID")) {
            // The default of 0 is never used, because hasExtra was checked first.
            investmentId = intent.getLongExtra("INVESTMENT_ID", 0)
        }

        if (intent != null && intent.hasExtra("TITLE")) {
            titleString = intent.getStringExtra("TITLE")
        }
    }


    private fun transfer() {

        if (et_amount.text.toString().isEmpty()) {
            ToastHelper.getInstance().show("请输入转让金额")
            return
        }
        // Checks run in order: minimum, maximum, then step. With min 100, max 5000 and step 100,
        // entering 250 passes the first two but fails the step check, since 250 % 100 = 50.
        if (et_amount.text.toString().toDouble() < transferModel!!.minTransferAmount!!) {
            ToastHelper.getInstance().show("转让金额不能小于最小转让金额：" + AppFormatUtils.formatNumber(transferModel!!.minTransferAmount) + "元")
            return
        } else if (et_amount.text.toString().toDouble() > transferModel!!.maxTransferAmount!!) {
            ToastHelper.getInstance().show("转让金额不能大于最大转让金额：" + AppFormatUtils.formatNumber(transferModel!!.maxTransferAmount) + "元")
            return
        } else if (et_amount.text.toString().toDouble() % transferModel!!.increasingAmount!!.toDouble() > 0) {
            ToastHelper.getInstance().show("请输入" + AppFormatUtils.formatNumber(transferModel!!.increasingAmount) + "的整数倍")
            return
        }

        //转让后剩余本金
        if (transferModel!!.maxTransferAmount!! - et_amount.text.toString().toDouble() > 0 && transferModel!!.maxTransferAmount!! - et_amount.text.toString().toDouble() < transferModel!!.minBalanceAfterTransfer!!) {
            ToastHelper.getInstance().show("转让后剩余本金不能低于最小转让金额：" + AppFormatUtils.formatNumber(transferModel!!.minBalanceAfterTransfer) + "元")
            return
        }

        // bindToLifecycle ties the request to the activity's lifecycle, and the result is handled
        // on the main thread.
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().transferParams(investmentId, et_amount.text.toString().toDouble()))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(Action1<BaseJsonModel> {

            // Any other code, and any error, leaves the screen open without a message.
            if (it.code.contains("0000")) {
                finish()
            }
        }, Action1<Throwable> { })

    }


    companion object {

        fun start(context: Context, transferModel: FintechTransferModel, id: Long, title: String) {
            context.startActivity(Intent(context, EBankInvestmentTransferActivity::class.java).apply {
                putExtra("TRANSFER_MODEL", transferModel)
                putExtra("INVESTMENT_ID", id)
                putExtra("TITLE", title)
            })
        }
    }
}

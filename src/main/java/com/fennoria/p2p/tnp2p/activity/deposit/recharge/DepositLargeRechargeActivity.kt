/*
 * Shows the large-amount transfer recharge screen and decides which of its layouts is visible from
 * a server reply. Each onResume reloads CMS text from ConfigModelManager into cmsModel, may show a
 * hint dialog, and calls loadRechargeInfo. That reply picks one of three layouts: the
 * opened-account details with copy buttons, an "opening" message when a config switch is set, or
 * the not-opened layout. initViews fills the bank card labels from PreferenceHelper and wires the
 * click handlers, including the request that opens transfer pay.
 */
package com.fennoria.p2p.tnp2p.activity.deposit.recharge

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.accounts.bankcard.MyBankcardNewActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.PreferenceHelper
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.trello.rxlifecycle.android.ActivityEvent
import com.fennoria.p2p.tnp2p.model.LargeRechargeJsonMode
import com.fennoria.p2p.tnp2p.model.TextJsonModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog

import kotlinx.android.synthetic.main.fragment_large_recharge.*

import org.json.JSONObject

import rx.schedulers.Schedulers

class DepositLargeRechargeActivity : BaseSecondActivity() {

    /**
     * Shared by both dialogs and replaced on every onResume; when it is null, each ?. chain passes
     * null text to the dialog views.
     */
    private var cmsModel: TextJsonModel? = null


    override fun initTitleBar() {
        super.initTitleBar()
        setTitleText("大额充值")
    }

    /**
     * Fills the hint dialog from the CMS title and operation description; only the description
     * falls back to an empty string, so a missing title passes null.
     */
    private fun showCmsDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_large_recharge_activity, null)
        view.findViewById<TextView>(R.id.tv_title).text = cmsModel?.LargeRechargeFlow?.Title
        view.findViewById<TextView>(R.id.tv_content).text = cmsModel?.LargeRechargeOperationDescription ?: ""
        val builder = CustomDialog.Builder(this, view)
                .setButton(2131362969, RechargeDismissListener)
        builder.create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_large_recharge)
    }

    override fun onResume() {
        super.onResume()
        // Reread on each resume so CMS text that changed while the screen was hidden reaches the
        // dialogs.
        cmsModel = ConfigModelManager.getInstance().textJson
        // The hint dialog is only shown while its switch is enabled
        if (PreferenceHelper.getInstance(this).getBoolean("transferPayHintContentSwitch", false))
            showCmsDialog()
        // Runs on every resume, so coming back from the bank card screen refreshes which layout is
        // visible.
        loadRechargeInfo()
    }

    override fun initViews() {
        super.initViews()
        // Both the warning text and the card label embed the stored bankCode, so they always show
        // the same card suffix.
        tv_no_open.text = "您的银行卡(" + PreferenceHelper.getInstance(this).getString("bankCode") + ")还未开通转账充值功能，暂不能进行大额充值"
        tv_recharge_bankname.text = PreferenceHelper.getInstance(this).getString("bankName")
        tv_bank_recharge_banknum.text = "储蓄卡(" + PreferenceHelper.getInstance(this).getString("bankCode") + ")"
        // A missing bankIconId falls back to resource id 0.
        iv_recharge_bank.setImageResource(PreferenceHelper.getInstance(this).getInt("bankIconId", 0))

        // The flow dialog is rebuilt on every click, so it shows whatever cmsModel holds at click
        // time, not at initViews time.
        tv_flow.setOnClickListener({
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_big_recharge_flow, null)
            view.findViewById<TextView>(R.id.tv_title).text = cmsModel?.LargeRechargeFlow?.Title
            view.findViewById<TextView>(R.id.tv_flow_one).text = cmsModel?.LargeRechargeFlow?.Step1
            view.findViewById<TextView>(R.id.tv_flow_two).text = cmsModel?.LargeRechargeFlow?.Step2
            view.findViewById<TextView>(R.id.tv_flow_three).text = cmsModel?.LargeRechargeFlow?.Step3
            view.findViewById<TextView>(R.id.tv_flow_tip).text = cmsModel?.LargeRechargeFlow?.Tip
            val builder = CustomDialog.Builder(this, view)
                    .setButton(2131362969, FlowDismissListener)
            builder.create().show()
        })

        // Copies the text currently in the field; loadRechargeInfo fills these fields only when
        // transfer pay is already open.
        tv_copy.setOnClickListener(View.OnClickListener {
            copy(tv_bank_company.text.toString())

        })
        tv_copy2.setOnClickListener({
            copy(tv_bank_no.text.toString())
        })

        tv_copy3.setOnClickListener({
            copy(tv_bank_address.text.toString())
        })

        bt_open.setOnClickListener({
            // The request runs on the io scheduler and is bound to end at DESTROY, so a reply
            // arriving after the activity is destroyed is dropped.
            val observable = VolleyUtils.postObservable(TAG, JSONObject::class.java,
                    ApiRequestBuilder.getP2pRouterUrl(""), apiManager.buildMethodParams("open.transfer.pay"))
                    .subscribeOn(Schedulers.io())
                    .compose(bindUntilEvent<JSONObject>(ActivityEvent.DESTROY))

            // publish().connect() subscribes upstream at once, even though no subscriber is
            // attached here; the reply is handled only inside the DepositDialog transformer.
            observable.compose(DepositDialog.requestDeposit<JSONObject>(this)).publish().connect()
        })
        rl_bank.setOnClickListener({
            // After the user returns from this screen, onResume reloads the recharge info.
            startActivity(Intent(this, MyBankcardNewActivity::class.java))
        })
    }


    /**
     * A stateless object, so one instance is reused by every hint dialog; it only dismisses.
     */
    private object RechargeDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Same behaviour as RechargeDismissListener, but used by the flow dialog.
     */
    private object FlowDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }


    /**
     * Posts the info query bound to the lifecycle. On an ok reply it shows the content view and
     * picks a branch. For example, transferPay false with switchToBXDepositMode true shows
     * ll_opening and hides ll_has_open, while ll_no_open keeps its current visibility. A null
     * config counts as false.
     */
    private fun loadRechargeInfo() {
        VolleyUtils.postObservable(TAG, LargeRechargeJsonMode::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""), apiManager.buildMethodParams("deposit.large.recharge.info.get"))
                .compose(bindToLifecycle<LargeRechargeJsonMode>())
                .subscribe({ jsonMode ->
                    if (jsonMode != null && jsonMode.isOk) {
                        getContentView()
                        val body = jsonMode.body
                        // Only this branch fills the account name, card number and bank name that
                        // the copy buttons read.
                        if (body.transferPay) {
                            findViewById<View>(R.id.ll_no_open).visibility = View.GONE
                            findViewById<View>(R.id.ll_has_open).visibility = View.VISIBLE

                            val bankCompanyTv = findViewById<TextView>(R.id.tv_bank_company)
                            bankCompanyTv.text = body.accountName
                            val bankNoTv = findViewById<TextView>(R.id.tv_bank_no)
                            bankNoTv.text = body.accountBankCardNO
                            val bankAddressTv = findViewById<TextView>(R.id.tv_bank_address)
                            bankAddressTv.text = body.bankName
                            val msgTv = findViewById<TextView>(R.id.tv_msg)
                            msgTv.text = body.messasge
                        } else if (ConfigModelManager.getInstance().config?.switchToBXDepositMode ?: false) {
                            val openingTv = findViewById<TextView>(R.id.tv_opening)
                            openingTv.text = body.openingMessage

                            val openLayout = findViewById<View>(R.id.ll_opening)
                            openLayout.visibility = View.VISIBLE
                            val hasOpenLayout = findViewById<View>(R.id.ll_has_open)
                            hasOpenLayout.visibility = View.GONE
                        } else {
                            val noOpenLayout = findViewById<View>(R.id.ll_no_open)
                            noOpenLayout.visibility = View.VISIBLE
                            val hasOpenLayout = findViewById<View>(R.id.ll_has_open)
                            hasOpenLayout.visibility = View.GONE
                        }
                    } else {
                        // A null reply, a reply that is not ok, and a thrown error all end in the
                        // same error view.
                        getErrorView()
                    }
                }) { throwable -> getErrorView() }
    }

    /**
     * The parameter holds the text to copy. SDK_INT picks the clipboard class: above 11 uses the
     * content ClipboardManager, otherwise the text ClipboardManager. Both paths set the text and
     * show the same toast.
     */
    private fun copy(context: String) {
        val sdk = Build.VERSION.SDK_INT
        if (sdk > 11) {
            val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clip.text = context
            Toast.makeText(this, "成功复制到粘贴板", Toast.LENGTH_SHORT).show()
        } else if (sdk <= 11) {
            val clip = getSystemService(Context.CLIPBOARD_SERVICE) as android.text.ClipboardManager
            clip.text = context
            Toast.makeText(this, "成功复制到粘贴板", Toast.LENGTH_SHORT).show()
        }
    }


    companion object {

        /**
         * Launches this activity from the given Context with a plain explicit Intent and no
         * extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, DepositLargeRechargeActivity::class.java))
        }
    }


}

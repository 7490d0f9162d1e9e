/*
 * Mobile top-up screen: the user types an amount, taps next, picks a bank in a dialog, and a
 * deposit request is posted. initData loads the bank limit list into mLimitList. Every edit of the
 * amount field runs updateCommitButton, which trims the text and toggles the next button. Picking
 * a bank saves its name in preferences and then calls recharge with that bank's code.
 */
package com.fennoria.p2p.tnp2p.activity.deposit.recharge

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan

import com.jakewharton.rxbinding.widget.RxTextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.model.deposit.recharge.LimitListBean
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_DIRECT_RECHARGE
import com.fennoria.p2p.tnp2p.model.deposit.recharge.MobileRechargeBankLimitJsonBoy
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.PreferenceHelper
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.fennoria.p2p.tnp2p.view.dialog.BankSelectDialog

import kotlinx.android.synthetic.main.activity_mobile_recharge.*

import org.json.JSONObject

import rx.functions.Action1

class MobileRechargeActivity : BaseSecondActivity() {
    private val mApi: ApiRequestBuilder by lazy {
        ApiRequestBuilder.getInstance()
    }
    /**
     * Starts empty and is replaced as a whole by each successful getBankList response.
     */
    var mLimitList: ArrayList<LimitListBean> = arrayListOf()
    override fun initTitleBar() {
        super.initTitleBar()
        setLeftArrowImage(R.mipmap.ic_arrow_left_white).setTitleBarBackground(R.color.orange_7).setTitleTextColor(Color.WHITE).setTitleText("手机充值")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mobile_recharge)
    }

    override fun initViews() {
        super.initViews()

        val hintSpan = SpannableString("请输入充值金额")
        // The second argument makes the 20 a dip size, and the span covers the whole hint, so only
        // the hint text is resized.
        val textSizeSpan = AbsoluteSizeSpan(20, true)
        hintSpan.setSpan(textSizeSpan, 0, hintSpan.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val hintText = SpannedString(hintSpan)
        et_recharge.hint = hintText



        val selectDialog = BankSelectDialog(this)
        // setText calls inside updateCommitButton fire this subscription again, so that method
        // re-enters itself on the trimmed text.
        RxTextView.textChanges(et_recharge).subscribe { sequence: CharSequence -> updateCommitButton(sequence) }
        bt_next.setOnClickListener {
            // mLimitList is filled only when getBankList succeeds, so clicking before that
            // response arrives shows an empty list.
            selectDialog.setBankList(mLimitList)
            selectDialog.show()
        }
        selectDialog.setOnBankSelectedListener(object: BankSelectDialog.OnBankSelectedListener {
            override fun onBankSelected(model: LimitListBean) {
                // The bank name is written asynchronously under "BANKINFO" before the request goes
                // out.
                PreferenceHelper.getInstance(this@MobileRechargeActivity).putStringAsync("BANKINFO",model.bankName)
                // A null bank code is sent as an empty string.
                recharge(model.bankCode ?: "")
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        getBankList()
    }

    private fun getBankList() {
        val apicall = VolleyUtils.postObservable(TAG, MobileRechargeBankLimitJsonBoy::class.java,
            ApiRequestBuilder.getP2pRouterUrl(""),
            mApi.getBankLimitParams()
        ).compose(bindToLifecycle<MobileRechargeBankLimitJsonBoy>())
        apicall.subscribe({ m ->
            mLimitList = m.body.limitList?: arrayListOf()

        }, Action1 { it.printStackTrace() })
    }

    private fun recharge(bankCode: String) {
        // The amount is read from the field when a bank is picked, not when next was tapped.
        VolleyUtils.postObservable(TAG, JSONObject::class.java,
            ApiRequestBuilder.getP2pRouterUrl(""),
            mApi.getMobileRechargeParams(et_recharge.text.toString(), QUATABEX_APP_DIRECT_RECHARGE, bankCode)
        ).compose(
            DepositDialog.requestDeposit<JSONObject>(this)
        ).publish().connect()
    }

    /**
     * An empty field disables next; any other text enables it, even after a trim.
     */
    fun updateCommitButton(charSequence: CharSequence) {
        if (charSequence.toString().isNotEmpty()) {
            // Input beginning with "." clears the field, and the resulting empty text event then
            // disables the button.
            if (charSequence.contains(".") && charSequence.indexOf(".") == 0) {
                et_recharge!!.setText("");
                return
            }
            // keep at most two digits after the decimal point
            if (charSequence.contains(".") && charSequence.toString().substring(charSequence.toString().indexOf(".")).length - 1 > 2) {
                // For "12.345", "." is at index 2 and ".345" has length 4, so 3 decimals exceed 2.
                // The text is cut to subSequence(0, 5) = "12.34" and the cursor is moved to its
                // end.
                val cha = charSequence.toString()
                    .subSequence(0, charSequence.toString().indexOf(".") + 3)
                et_recharge?.setText(cha)
                et_recharge?.setSelection(cha.length)
            }
            bt_next?.isEnabled = true
        } else
            bt_next?.isEnabled = false
    }

    companion object {
        /**
         * Opens this screen from any Context with no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, MobileRechargeActivity::class.java)
            context.startActivity(intent)
        }
    }
}

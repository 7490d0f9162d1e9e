/*
 * Lets the user enter a top-up amount, shows the default bank card and its limits, and submits a
 * recharge request. initData reads the preset amount and the callback page type from the
 * arguments. initViews then wires the input watcher and the click listeners and starts two loads:
 * the default card and the user-center model. The default-card response fills the card views,
 * saves card details to preferences and sets minAmount and canRechargeAmount, which
 * updateCommitButton and isCommitValid read afterwards. Tapping the recharge button strips commas,
 * checks the minimum and posts the request through DepositDialog's transformer.
 */
package com.fennoria.p2p.tnp2p.fragment.recharge

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.accounts.bankcard.MyBankcardNewActivity
import com.fennoria.p2p.tnp2p.activity.deposit.recharge.DepositRechargeActivity
import com.fennoria.p2p.tnp2p.fragment.base.BaseFragment
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.PreferenceHelper
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.model.UserCenterModel
import com.fennoria.p2p.tnp2p.model.deposit.bankcard.DepositDefaultBankCardJsonBodyModel
import com.fennoria.p2p.tnp2p.model.deposit.recharge.QUATABEX_APP_DIRECT_RECHARGE
import com.fennoria.p2p.tnp2p.model.manager.AccountInfoManager
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import kotlinx.android.synthetic.main.fragment_quick_recharge.*
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import java.math.BigDecimal

class QuickRechargeFragment : BaseFragment() {

    /**
     * Preset amount from the "recharge_money" argument; initViews writes it into the input only
     * when it is positive.
     */
    private var amount: Double = 0.toDouble()
    /**
     * Single-transaction limit from the server. It stays 0.0 until the response arrives, so until
     * then any positive input shows the over-limit hint.
     */
    private var canRechargeAmount = 0.0
    /**
     * A null value means isCommitValid skips the minimum check.
     */
    private var minAmount: BigDecimal? = null
    /**
     * Holds 0 when no mipmap matches the bank code; the value is saved to preferences either way.
     */
    private var bankIconId: Int = 0
    /**
     * Copied from the response, and false when the server leaves the switch out.
     */
    private var mobileRechargeSwitch: Boolean = false
    /**
     * Sent with every recharge request; initData replaces a blank value with
     * QUATABEX_APP_DIRECT_RECHARGE.
     */
    private var callbackPageType: String? = null
    /**
     * Assigned only when the account stream emits a non-null model, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mUserCenterModel: UserCenterModel
    /**
     * Holds the card number from the response, not a bank identifier, and is saved under the
     * "bankCode" preference.
     */
    private var bankCode = ""
    private var bankName = ""

    private fun getAccountInfo() {
        // Keeps the latest non-null user-center model; the subscription is tied to the fragment
        // lifecycle and delivers on the main thread.
        AccountInfoManager.getInstance().userCenterModel.compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { userCenterModel ->
                if (userCenterModel != null) {
                    mUserCenterModel = userCenterModel
                }
            }
    }

    private fun getDepositDefaultBank() {
        // Cleared before each load so that a failed or empty response leaves no minimum from an
        // earlier load.
        minAmount = null
        // The response is parsed into DepositDefaultBankCardJsonBodyModel; a null model or body
        // skips every update below, limits included.
        VolleyUtils.postObservable(
            this,
            DepositDefaultBankCardJsonBodyModel::class.java,
            ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().getDefaultBankCardParams()
        ).observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe({ model ->
                model?.body?.let {
                    mobileRechargeSwitch = it.mobileRechargeSwitch ?: false
                    // A missing switch is stored as false, so later reads of this preference see
                    // false rather than a stale value.
                    if (it.transferPayHintContentSwitch == null) {
                        PreferenceHelper.getInstance(activity).putBooleanAsync("transferPayHintContentSwitch", false)
                    } else {
                        PreferenceHelper.getInstance(activity).putBooleanAsync(
                            "transferPayHintContentSwitch",
                            it.transferPayHintContentSwitch!!
                        )
                    }
                    // Assumes the host is DepositRechargeActivity. The buoy is hidden only when
                    // the switch is explicitly false; null leaves the view unchanged.
                    if (it.transferPayHintContentSwitch == false) {
                        (activity as DepositRechargeActivity).findViewById<TextView>(R.id.tv_big_recharge_buoy).visibility =
                            View.GONE
                    }
                    it.bankCodeNew?.let {
                        // Looks up a mipmap named after the bank code, for example code "abc"
                        // gives ic_bank_abc; getIdentifier returns 0 when no such resource exists.
                        bankIconId = resources.getIdentifier(
                            "ic_bank_$it",
                            "mipmap",
                            "com.fennoria.p2p.tnp2p"
                        )
                        // No bundled icon, so the logo is loaded from a remote image instead.
                        if (bankIconId == 0) {
                            ImageUtils.loadImage(
                                this@QuickRechargeFragment,
                                "http://www.bank-logo.example/dam/ctc/wap/banklogo/$it-3x.png",
                                iv_recharge_bank
                            )
                        } else {
                            iv_recharge_bank?.setImageResource(bankIconId)
                        }
                    }
                    if (it.bankName != null && it.bankCardNo != null) {
                        // Saved only when both the bank name and the card number are present.
                        val bankinfo = String.format(
                            getString(R.string.common_deposit_default_bank_info),
                            it.bankName,
                            it.bankCardNo
                        )
                        PreferenceHelper.getInstance(activity).putStringAsync("BANKINFO", bankinfo)
                    }
                    if (it.bankName != null) {
                        tv_recharge_bankname?.text = it.bankName
                        // Read back from the view so the stored name matches what is shown.
                        bankName = tv_recharge_bankname?.text.toString()
                    }
                    //银行卡号
                    if (it.bankCardNo != null) {
                        // Shows the card number behind a fixed card-type label, using the same
                        // format string as the saved bank info.
                        tv_bank_recharge_banknum?.text =
                            String.format(
                                getString(R.string.common_deposit_default_bank_info),
                                "储蓄卡",
                                it.bankCardNo
                            )
                        bankCode = it.bankCardNo ?: ""

                    }
                    if (it.minAmount != null) {
                        minAmount = BigDecimal(it.minAmount!!)
                    }
                    //限额描述
                    if (!TextUtils.isEmpty(it.singleLimitDesc) && !TextUtils.isEmpty(it.dayLimitDesc)) {
                        // Both limit texts are joined with ", ", otherwise whichever one is
                        // non-empty is shown; if both are empty, the view keeps its previous text.
                        tv_can_recharge?.text =
                            it.singleLimitDesc + ", " + it.dayLimitDesc
                    } else if (!TextUtils.isEmpty(it.singleLimitDesc)) {
                        tv_can_recharge?.text =
                            it.singleLimitDesc
                    } else if (!TextUtils.isEmpty(it.dayLimitDesc)) {
                        tv_can_recharge?.text =
                            it.dayLimitDesc
                    }
                    if (it.singleLimit != null) {
                        canRechargeAmount = it.singleLimit!!.toDouble()
                    }

                    // Re-validates the current input against the newly loaded limit, so the
                    // over-limit hint matches the server value.
                    updateCommitButton(et_recharge.text.toString())
                    // Saved even when empty, which overwrites any card stored earlier.
                    PreferenceHelper.getInstance(activity).putStringAsync("bankCode", bankCode)
                    PreferenceHelper.getInstance(activity).putStringAsync("bankName", bankName)
                    PreferenceHelper.getInstance(activity).putIntAsync("bankIconId", bankIconId)
                }
            }) { it.printStackTrace() }
    }


    override fun initViews() {
        // Every keystroke runs updateCommitButton; its own setText calls run this watcher again
        // with the corrected text.
        et_recharge.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

                updateCommitButton(charSequence ?: "")
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        getDepositDefaultBank()
        getAccountInfo()
        bt_recharge?.setOnClickListener(this)
        tv_bank_limit?.setOnClickListener(this)
        iv_recharge_amount_clear
            ?.setOnClickListener(this)
        cl_bank_withdraw_top
            ?.setOnClickListener(this)
        // For example, 100.0 is shown as "100.0" with the caret at the end; the setText also fires
        // the watcher, which enables the button.
        if (amount > 0) {
            et_recharge?.setText(amount.toString())
            et_recharge?.setSelection(amount.toString().length)
        }
        tv_recharge_msg.setOnClickListener(this)
    }

    override fun findViews() {
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.fragment_quick_recharge, container, false)
    }

    //立即充值
    private fun commitRecharge(amount: String) {
        // The request goes to the router URL with the amount and callbackPageType;
        // publish().connect() starts it without a subscriber, and DepositDialog's transformer
        // handles the response.
        VolleyUtils.postObservable(this,
                JSONObject::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance()
                .getRechargeParams(amount, callbackPageType)
        ).observeOn(AndroidSchedulers.mainThread())
            .compose(DepositDialog.requestDeposit<JSONObject>(baseActivity))
            .publish().connect()

    }

    private fun isCommitValid(commitString: String): String? {
        // Returns an error message when the minimum is greater than the amount, otherwise null.
        // For example, a minimum of 10 with input "5" fails, while input "10" passes because
        // compareTo returns 0.
        return if (minAmount != null && minAmount!!.compareTo(BigDecimal(commitString)) > 0)
            String.format(getString(R.string.common_deposit_min_amount), minAmount!!)
        else
            null
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Missing arguments leave this null, and the blank check below then supplies the default.
        callbackPageType = arguments?.getString("callbackPageType")
        if (callbackPageType.isNullOrBlank()) {
            callbackPageType = QUATABEX_APP_DIRECT_RECHARGE
        }
        amount = arguments?.getDouble("recharge_money", 0.0) ?: 0.0
    }

    //输入框内容变化时校验金额并更新充值按钮状态
    fun updateCommitButton(charSequence: CharSequence) {
        val strCurrentInput = charSequence.toString()
        if (strCurrentInput.isNotEmpty()) {
            // An input that starts with a dot is cleared; the re-entrant call takes the empty
            // branch and disables the button.
            if (charSequence.contains(".") && charSequence.indexOf(".") == 0) {
                et_recharge?.setText("")
                return
            } else if (charSequence.toString()
                        .contains(".") && charSequence.length - 1 - charSequence.toString()
                        .indexOf(".") > 2
            ) {
                val s = charSequence.toString()
                    .subSequence(0, charSequence.toString().indexOf(".") + 3)
                et_recharge?.setText(s)
                et_recharge?.setSelection(s.length)
            }
            bt_recharge?.isEnabled =
                true
            iv_recharge_amount_clear?.visibility = View.VISIBLE
            et_recharge?.textSize = 30f
            // Compares the amount as a double with the single limit; for example, with a limit of
            // 5000.0, input "6000" shows the hint.
            if (strCurrentInput.toDouble() > canRechargeAmount) {
                tv_recharge_hint?.visibility =
                    View.VISIBLE
            } else {
                tv_recharge_hint?.visibility =
                    View.GONE
            }
        } else {
            // Empty input shrinks the text and disables submission, so the button never submits an
            // empty amount.
            et_recharge?.textSize = 24f
            bt_recharge?.isEnabled =
                false
            iv_recharge_amount_clear!!.visibility = View.GONE
        }

    }

    override fun initTitleBar() {

    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            R.id.bt_recharge -> {
                // Commas are removed before validation, for example "1,000" becomes "1000".
                var commitAmount = et_recharge.text.toString()
                for (i in commitAmount.indices) {
                    commitAmount = commitAmount.replace(",", "")
                }
                // A non-null result is shown as a toast and nothing is sent.
                val invalidTip = isCommitValid(commitAmount)
                if (invalidTip == null) {
                    commitRecharge(commitAmount)
                } else {
                    ToastHelper.getInstance().show(invalidTip)
                }

            }
            //充值说明H5页面
            R.id.tv_recharge_msg -> {
                // Opens the static recharge help page through the scheme or URL handler.
                SchemeUtils.parseSchemeOrUrl(this, ApiRequestBuilder.getInstance().getStaticPageUrl("/topic/hc-recharge.html"))
            }
            //充值限额H5页面
            R.id.tv_bank_limit -> {
                // Uses context!!, so this throws if the fragment is detached when tapped.
                SchemeUtils.parseSchemeOrUrl(
                    context!!,
                    ApiRequestBuilder.getH5Url("/h5/client/bankLimit/index.html")
                )

            }
            //我的银行卡
            R.id.cl_bank_withdraw_top -> {
                startActivity(Intent(activity, MyBankcardNewActivity::class.java))
            }
            //输入金额清除
            R.id.iv_recharge_amount_clear -> {
                // Clearing the text fires the watcher's empty branch, which disables the button;
                // the hint is hidden here explicitly.
                et_recharge.text.clear()
                tv_recharge_hint?.visibility =
                    View.GONE
            }
            else -> {}
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}

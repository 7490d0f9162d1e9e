/*
 * Runs the bank withdrawal screen: it loads the account and balance details for the channel passed
 * in the intent, checks the typed amount against the available balance, then opens a pin panel
 * that asks for an SMS code and submits the withdrawal with that code. The steps share state held
 * in fields. bankChannel comes from the intent, fintechWithdrawDetailResult is filled by
 * fetchWithdrawDetail, withdrawAmount is set by the amount watcher, and validateCode is set by
 * onPinEntered. Until the details load, the balance check compares against zero, so no positive
 * amount passes.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.BankRechargeResultJsonModel
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.FintechWithdrawDetailResultJsonBody
import com.fennoria.p2p.tnp2p.model.FintechWithdrawDetailResultModel
import com.fennoria.p2p.tnp2p.model.changeOldBankCodeToBg
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.view.PinInputView
import com.fennoria.p2p.tnp2p.view.PinInputView.PinInputViewListener
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_bank_withdraw.*
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class BankWithdrawActivity : BaseSecondActivity(), PinInputViewListener {
    /**
     * Read from the "bankChannel" extra in initData. It is sent with every request and also builds
     * the logo drawable name in updateUi.
     */
    var bankChannel: String? = null

    /**
     * Set only when the text parses and does not exceed the available balance. When the text later
     * becomes invalid the old value stays, but the confirm button is disabled.
     */
    var withdrawAmount: BigDecimal? = null

    /**
     * Null until the first successful fetch. While null, "withdraw all" writes 0.0 and every
     * positive amount counts as over the limit.
     */
    var fintechWithdrawDetailResult: FintechWithdrawDetailResultModel? = null

    /**
     * Holds the pins from onPinEntered, which are sent as the SMS code in submitWithdraw.
     */
    var validateCode: String? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_bank_withdraw)
    }

    /**
     * The channel must be read before fetchWithdrawDetail, because the request uses it.
     */
    protected override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        bankChannel = intent.getStringExtra("bankChannel")
        fetchWithdrawDetail()
    }

    /**
     * Called on init, from the retry button and on pull-to-refresh. doOnTerminate ends the refresh
     * animation after success or error. Code "0000" shows the content, stores the result and fills
     * the views. Any other code only shows msg as a toast, and a null body shows the error view.
     */
    fun fetchWithdrawDetail() {
        VolleyUtils.postObservable(TAG, FintechWithdrawDetailResultJsonBody::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().getWithdrawDetail(bankChannel)).subscribeOn(Schedulers.io()).compose(loadingTransformer<FintechWithdrawDetailResultJsonBody>()).compose(bindToLifecycle<FintechWithdrawDetailResultJsonBody>()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate { findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh() }.subscribe(Action1 { fintechWithdrawDetailResultJsonBody ->
            if (fintechWithdrawDetailResultJsonBody != null) {
                if (fintechWithdrawDetailResultJsonBody.code == "0000") {
                    getContentView()
                    fintechWithdrawDetailResult = fintechWithdrawDetailResultJsonBody.body?.fintechWithdrawDetailResult
                    updateUi()
                } else {
                    showToast(fintechWithdrawDetailResultJsonBody.msg)
                }
            } else {
                getErrorView()
            }
        }, PrintErrorAction)
    }

    override fun initViews() {
        super.initViews()
        // Stays disabled until the watcher accepts an amount above zero that is within the
        // balance.
        findViewById<Button>(R.id.tv_sure).isEnabled = false
        piv_input.pinInputViewListener = this
        piv_input.canUseVoicePin = false
        findViewById<View>(R.id.tv_withdraw_all).onClick {
            // Setting the text runs the watcher below, so the confirm button and the limit message
            // update as if the user had typed the amount.
            findViewById<EditText>(R.id.edit_pay_amount).setText((fintechWithdrawDetailResult?.availableBalance ?: 0.0).toString())
        }
        findViewById<EditText>(R.id.edit_pay_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            // With a balance of 100: empty or "abc" disables the button and hides the limit
            // message; "150" shows line and tv_msg and disables the button; "50" hides the
            // message, stores 50 and enables the button; "0" is stored but the button stays
            // disabled.
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(charSequence)) {
                    tv_sure.isEnabled = false
                    line.visibility = View.GONE
                    tv_msg.visibility = View.GONE
                } else if (charSequence!!.toString().toBigDecimalOrNull() == null) {
                    tv_sure.isEnabled = false
                    line.visibility = View.GONE
                    tv_msg.visibility = View.GONE
                } else if (BigDecimal(charSequence.toString()).compareTo(fintechWithdrawDetailResult?.availableBalance ?: BigDecimal.ZERO) > 0) {
                    line.visibility = View.VISIBLE
                    tv_msg.visibility = View.VISIBLE
                    tv_sure.isEnabled = false
                } else {
                    line.visibility = View.GONE
                    tv_msg.visibility = View.GONE
                    withdrawAmount = BigDecimal(charSequence.toString())
                    val sureButton = findViewById<Button>(R.id.tv_sure)
                    val amount = withdrawAmount
                    sureButton.isEnabled = (amount ?: BigDecimal("")).compareTo(BigDecimal.ZERO) > 0
                }
                // Moves the cursor to the end of the text after every change.
                findViewById<EditText>(R.id.edit_pay_amount)?.setSelection(charSequence?.length ?: 0)
            }
        })
        // Swallows clicks so they don't reach the views behind the pin panel
        findViewById<View>(R.id.piv_input).onClick {}
        // Opens the pin panel. The amount has already been checked by the watcher.
        findViewById<View>(R.id.tv_sure).onClick {
            openPinInput()
        }
        // The retry button on the error view runs the detail request again.
        findViewById<View>(R.id.common_loading_button).onClick {
            fetchWithdrawDetail()
        }
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(layout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                fetchWithdrawDetail()
            }
        })
        // Only pull-to-refresh is used; load-more is turned off.
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
    }

    /**
     * Left empty because canUseVoicePin is set to false in initViews.
     */
    override fun onVoiceCodeRequested() {
    }

    /**
     * Clears focus and the old pins, hides the soft keyboard and the error tip, and sends an SMS
     * request only when no shared countdown is running. It then shows the panel with the bank's
     * mobile number.
     */
    private fun openPinInput() {
        findViewById<EditText>(R.id.edit_pay_amount).clearFocus()
        findViewById<PinInputView>(R.id.piv_input).resetPins()
        val systemService = getSystemService(INPUT_METHOD_SERVICE)
        val decorView = window.decorView
        (systemService as InputMethodManager).hideSoftInputFromWindow(decorView.windowToken, 0)
        findViewById<PinInputView>(R.id.piv_input).tv_pin_error_tip!!.visibility = View.INVISIBLE
        // Request a code automatically unless a previous one is still counting down
        if (MyApplication.countdown == 0) {
            onResendRequested()
        }
        findViewById<PinInputView>(R.id.piv_input).visibility = View.VISIBLE
        val textView: TextView? = findViewById<PinInputView>(R.id.piv_input).tv_pin_phone
        if (textView != null) {
            textView.text = fintechWithdrawDetailResult?.bankMobileNo
        }
    }

    /**
     * Entering the pins submits the withdrawal at once; there is no separate confirm step.
     */
    override fun onPinEntered(pins: String) {
        validateCode = pins
        submitWithdraw()
    }

    /**
     * hideLoading runs on every response and on errors. If isOk is true and the body code is
     * "80001" or "80002", the pins are cleared and the body msg is shown, so the panel stays open
     * for another try. Any other isOk response opens the result screen and closes this one. A
     * response that is not OK shows the top-level msg, and a null response only hides the loading
     * indicator.
     */
    private fun submitWithdraw() {
        showMessage("提现处理中")
        VolleyUtils.postObservable(TAG, BankRechargeResultJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().withdraw(bankChannel, withdrawAmount?.toString(), validateCode)).subscribeOn(Schedulers.io()).compose(bindToLifecycle<BankRechargeResultJsonModel>()).observeOn(AndroidSchedulers.mainThread()).subscribe({ bankRechargeResultJsonModel ->
            hideLoading()
            if (bankRechargeResultJsonModel != null) {
                if (bankRechargeResultJsonModel.isOk) {
                    if (bankRechargeResultJsonModel.body?.code == "80001" || bankRechargeResultJsonModel.body?.code == "80002") {
                        hideLoading()
                        piv_input.resetPins()
                        showToast(bankRechargeResultJsonModel.body?.msg)
                        return@subscribe
                    }
                    // Null status, msg or channel are replaced by empty strings, because start
                    // takes non-null arguments.
                    BankDepositResultActivity.start(this@BankWithdrawActivity, BankDepositResultActivity.TYPE_WITHDRAW, bankRechargeResultJsonModel.body?.status
                            ?: "", bankRechargeResultJsonModel.body?.msg ?: "", bankChannel
                            ?: "")
                    finish()
                    return@subscribe
                }
                showToast(bankRechargeResultJsonModel.msg)
            }
        }, { throwable ->
            hideLoading()
            throwable.printStackTrace()
        })
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("提现")
    }

    /**
     * The shared countdown starts before the request is sent, so openPinInput will not send
     * another code while it runs. The request uses the "WITHDRAW" purpose and the current amount.
     * Its result and its errors are ignored.
     */
    override fun onResendRequested() {
        MyApplication.startCountdown()
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().smsCodeParams(bankChannel, "WITHDRAW", withdrawAmount.toString())).observeOn(AndroidSchedulers.mainThread()).subscribe(IgnoreResultAction, IgnoreErrorAction)
    }

    companion object {
        /**
         * Sets the only extra that initData reads.
         */
        fun startActivity(context: Context, channel: String) {
            val intent = Intent(context, BankWithdrawActivity::class.java)
            intent.putExtra("bankChannel", channel)
            context.startActivity(intent)
        }
    }

    fun updateUi() {
        // The drawable is looked up by a name built from the converted channel code.
        ImageUtils.loadImageRes(this, resources.getIdentifier("icon_bank_${bankChannel.changeOldBankCodeToBg()}", "drawable", packageName), findViewById(R.id.iv_channel_bank_logo))
        val balanceAmount = AppFormatUtils.formatNumber(fintechWithdrawDetailResult?.balanceAmount)
        val availableBalance = AppFormatUtils.formatNumber(fintechWithdrawDetailResult?.availableBalance)
        val result = SpannableString("可用余额${balanceAmount}元,当日可提现${availableBalance}元")
        // Colors the balance that follows the four-character label. If balanceAmount is "100.00"
        // (6 characters), the span covers indices 4 to 10.
        result.setSpan(ForegroundColorSpan(ContextCompat.getColor((this), R.color.orange_7)), 4, balanceAmount.length + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Copies the text with the first span kept, so both amounts end up colored.
        val spannableString = SpannableString(result)
        // The text ends with the available amount and then one closing character. If the amount is
        // "50.00" and the text length is L, the span covers L-6 to L-1.
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor((this), R.color.orange_7)), spannableString.length - availableBalance.length - 1, spannableString.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_bank_balance).text = spannableString
        findViewById<TextView>(R.id.tv_bank_account).text = ("${fintechWithdrawDetailResult?.channelAccountName}(${fintechWithdrawDetailResult?.channelAccountNo})")
        ImageUtils.loadImage(this, fintechWithdrawDetailResult?.iconLight, findViewById<View>(R.id.iv_bank_logo) as ImageView)
        findViewById<TextView>(R.id.tv_bank_name).text = "${fintechWithdrawDetailResult?.bankName}"
        findViewById<TextView>(R.id.tv_bank_no).text = ("(${fintechWithdrawDetailResult?.bankAccount})")
        findViewById<TextView>(R.id.tv_desc).text = fintechWithdrawDetailResult?.desc
    }

}

/*
 * Shows a purchase form for one product paid from a bank account's balance. It reloads the
 * purchase details for `productId` on every resume and stores them in `detailModel`. From those
 * details it fills the form and checks each typed amount against the balance, the minimum and the
 * step amount. The buy button opens an SMS code overlay first when `investSMSVerify` is true, and
 * otherwise posts the purchase at once. `payAmount`, `detailModel` and `verifyCode` are the state
 * shared between the text watcher, the checkbox listener and `buy()`. `initData` must set
 * `productId` before `onResume` calls `getInfo()`.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.BankPayDetailJsonModel
import com.fennoria.p2p.tnp2p.model.BankPayDetailModel
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.changeOldBankCodeToBg
import com.fennoria.p2p.tnp2p.model.manager.FintchUserModelManager

import java.math.BigDecimal

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BankPayActivity : com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity(), com.fennoria.p2p.tnp2p.view.PinInputView.PinInputViewListener {


    /**
     * The last amount parsed from the input, even when it fails validation; the buy button's
     * enabled state is what keeps an invalid amount from being sent. It is null until the first
     * edit.
     */
    var payAmount: BigDecimal? = null
    var productId = 0L


    var detailModel: BankPayDetailModel? = null
    /**
     * Stays empty unless `onPinEntered` fills it, so a purchase without SMS verification sends an
     * empty code.
     */
    var verifyCode: String = ""

    companion object {
        /**
         * Passes the product id as the "productId" extra, which `initData` reads back with a
         * default of 0.
         */
        fun start(context: Context, productId: Long) {
            val intent = Intent(context, BankPayActivity::class.java)
            intent.putExtra("productId", productId)
            context.startActivity(intent)
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("购买")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_pay)
    }

    /**
     * Fetches the details again on each return to the screen, so the balance is reloaded after
     * coming back from the recharge screen.
     */
    override fun onResume() {
        super.onResume()
        getInfo()
    }


    /**
     * Runs when the pin view asks for a resend, and from `showPinInput()` when no countdown is
     * running. The shared countdown starts before the request, and the result and any error are
     * ignored.
     */
    override fun onResendRequested() {
        MyApplication.startCountdown()
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().smsCodeParams(detailModel?.channel ?: "", "PURCHASE", payAmount.toString())).observeOn(AndroidSchedulers.mainThread()).subscribe({ model ->

        }, { error ->
        })
    }

    override fun onVoiceCodeRequested() {
        FintchUserModelManager.getInstance().getUserModel().observeOn(AndroidSchedulers.mainThread()).subscribe({ model -> }, { error ->
        })
    }

    override fun initViews() {
        super.initViews()
        findViewById<com.fennoria.p2p.tnp2p.view.PinInputView>(R.id.piv_input).pinInputViewListener = this
        findViewById<com.fennoria.p2p.tnp2p.view.PinInputView>(R.id.piv_input).canUseVoicePin = false
        findViewById<com.fennoria.p2p.tnp2p.view.PinInputView>(R.id.piv_input).onClick {}
        // With SMS verification the purchase is deferred to `onPinEntered`; otherwise `buy()` runs
        // at once with the current `verifyCode`.
        findViewById<android.widget.Button>(R.id.bt_buy).onClick {
            if (detailModel?.investSMSVerify == true) {
                showPinInput()
            } else
                buy()
        }
        findViewById<android.widget.TextView>(R.id.tv_recharge).onClick {
            com.fennoria.p2p.tnp2p.activity.jinfu.bank.BankRechargeActivity.start(this@BankPayActivity, detailModel?.channel ?: "")
        }
        // This is the retry button on the error view; it repeats the detail request.
        findViewById<android.widget.TextView>(R.id.common_loading_button).onClick {
            getInfo()
        }
        findViewById<android.widget.TextView>(R.id.tv_xieyi).onClick {
            com.fennoria.p2p.tnp2p.util.webview.SchemeUtils.parseSchemeOrUrl(this@BankPayActivity, detailModel?.buyContractUrl ?: "")
        }
        // Pull-to-refresh reloads the details, and `getInfo()` ends the refresh animation whether
        // the request succeeds or fails.
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(it: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                getInfo()
            }
        })
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
    }

    private fun initUi() {
        findViewById<android.widget.TextView>(R.id.tv_xieyi_msg).text = detailModel?.buyContractPreDesc
        findViewById<android.widget.TextView>(R.id.tv_xieyi).text = detailModel?.buyContractName

        findViewById<android.widget.TextView>(R.id.tv_product_name).text = detailModel?.productName
        findViewById<android.widget.TextView>(R.id.tv_bank_name).text = "${detailModel?.channelAccountName}(${detailModel?.channelAccountNo})"
        // The drawable is looked up by the name `icon_bank_<code>`. `getIdentifier` returns 0 when
        // no drawable has that name.
        val code = detailModel?.channel.changeOldBankCodeToBg()
        var id = resources.getIdentifier("icon_bank_$code", "drawable", packageName)
        com.fennoria.p2p.tnp2p.util.images.ImageUtils.loadImageRes(this, id, findViewById<android.widget.ImageView>(R.id.iv_bank_logo))

        val balance = SpannableString("可用余额" + AppFormatUtils.formatNumber(detailModel?.balanceAmount) + "元")
        // The span starts at 4, the length of the prefix "可用余额", and ends before the final "元", so
        // only the number is coloured. For example, with "500" the text has 9 characters and
        // indices 4 to 8 hold "500".
        balance.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.fennoria.p2p.tnp2p.R.color.orange_7)),
                4, balance.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<android.widget.TextView>(R.id.tv_bank_balance).text = balance
        findViewById<android.widget.TextView>(R.id.tv_rate_desc).text = detailModel?.rateRemind

        // `toInt()` drops any fraction. A minimum of 100 and a step of 50 give "100元起存,50元递增", and
        // a null field prints as "null". The hint is shown at 75% size.
        var hint = ("${detailModel?.minInvestAmount?.toInt()}元起存,${detailModel?.increaseAmount?.toInt()}元递增")
        val spanable = SpannableString(hint)
        spanable.setSpan(RelativeSizeSpan(0.75f), 0, hint.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<android.widget.EditText>(R.id.edit_pay_amount)?.hint = spanable
        findViewById<android.widget.EditText>(R.id.edit_pay_amount).addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Trims the input to two decimals, then checks in order: over the balance, under the
            // minimum, not a multiple of the step. The first check that fails shows its orange
            // message and disables the button.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                var text = s.toString()
                if (text.contains(".")) {
                    // A lone "." is treated as empty input, so it never reaches
                    // `BigDecimal(text)`.
                    if (text.length == 1) {
                        findViewById<android.widget.EditText>(R.id.edt_trust_amount)?.setText("")
                        text = ""
                    } else {
                        // For "12.345", the length is 6 and the point is at index 2, so 6 - 1 - 2
                        // = 3 digits follow the point. The text becomes "12.34" and the cursor
                        // moves to the end. Calling `setText` runs this watcher again with the
                        // trimmed text.
                        if (text.length - 1 - text.indexOf(".") > 2) {
                            text = text.substring(0, text.indexOf(".") + 3)
                            findViewById<android.widget.EditText>(R.id.edit_pay_amount)?.setText(text)
                            findViewById<android.widget.EditText>(R.id.edit_pay_amount)?.setSelection(text.length)
                        }
                    }
                }
                // Empty input resets the amount to zero, disables the button and restores the
                // normal rate text.
                if (TextUtils.isEmpty(text)) {
                    payAmount = BigDecimal.ZERO
                    findViewById<android.widget.Button>(R.id.bt_buy).isEnabled = false
                    findViewById<android.widget.TextView>(R.id.tv_rate_desc).text = detailModel?.rateRemind
                } else {
                    if (BigDecimal(text) > detailModel?.balanceAmount) {
                        val spannable = SpannableString("您输入的金额超过可用余额")
                        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@BankPayActivity, R.color.orange_7)), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        findViewById<android.widget.Button>(R.id.bt_buy).isEnabled = false
                        payAmount = BigDecimal(text)
                        findViewById<android.widget.TextView>(R.id.tv_rate_desc).text = spannable
                    } else if (BigDecimal(text) < detailModel?.minInvestAmount) {
                        val spannable = SpannableString("投资金额不能小于起投金额")
                        spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@BankPayActivity, R.color.orange_7)), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        findViewById<android.widget.Button>(R.id.bt_buy).isEnabled = false
                        payAmount = BigDecimal(text)
                        findViewById<android.widget.TextView>(R.id.tv_rate_desc).text = spannable
                    } else {
                        // With a step of 50, an input of 120 leaves 20 and shows the step message,
                        // while 150 leaves 0 and is accepted.
                        val remainder = BigDecimal(text).remainder(detailModel?.increaseAmount
                                ?: BigDecimal.ZERO)
                        if (remainder > BigDecimal.ZERO) {
                            val spannable = SpannableString("递增金额为${AppFormatUtils.formatNumber(detailModel?.increaseAmount)}元")
                            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@BankPayActivity, R.color.orange_7)), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            findViewById<android.widget.Button>(R.id.bt_buy).isEnabled = false
                            findViewById<android.widget.TextView>(R.id.tv_rate_desc).text = spannable
                            payAmount = BigDecimal(text)

                        } else {
                            payAmount = BigDecimal(text)
                            // A valid amount enables the button only while the agreement checkbox
                            // is ticked.
                            findViewById<android.widget.Button>(R.id.bt_buy).isEnabled = findViewById<android.widget.CheckBox>(R.id.cb_xieyi).isChecked
                            findViewById<android.widget.TextView>(R.id.tv_rate_desc).text = detailModel?.rateRemind
                        }
                    }
                }
            }

        })

        // The text watcher runs only on edits, so toggling the checkbox repeats the same checks on
        // the stored `payAmount`, treating null as zero.
        findViewById<android.widget.CheckBox>(R.id.cb_xieyi).setOnCheckedChangeListener { _, isChecked ->
            val remainder = (payAmount
                    ?: BigDecimal.ZERO).remainder(detailModel?.increaseAmount ?: BigDecimal.ZERO)
            val multiple = remainder.compareTo(BigDecimal.ZERO) == 0
            findViewById<android.widget.Button>(R.id.bt_buy).isEnabled = isChecked && ((payAmount ?: BigDecimal.ZERO) >= detailModel?.minInvestAmount) && multiple && ((payAmount ?: BigDecimal.ZERO) <= detailModel?.balanceAmount)
        }

    }

    /**
     * Clears focus and hides the keyboard so the overlay is not covered. It resets earlier pins
     * and hides the old error tip. A code is requested only when the countdown is 0, so a running
     * countdown is not restarted.
     */
    private fun showPinInput() {
        findViewById<android.widget.EditText>(R.id.edit_pay_amount).clearFocus()
        findViewById<com.fennoria.p2p.tnp2p.view.PinInputView>(R.id.piv_input).resetPins()
        val imm = getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        findViewById<com.fennoria.p2p.tnp2p.view.PinInputView>(R.id.piv_input).tv_pin_error_tip!!.visibility = View.INVISIBLE
        if (MyApplication.countdown == 0) {
            onResendRequested()
        }
        findViewById<com.fennoria.p2p.tnp2p.view.PinInputView>(R.id.piv_input).visibility = View.VISIBLE
        findViewById<com.fennoria.p2p.tnp2p.view.PinInputView>(R.id.piv_input).tv_pin_phone?.text = detailModel?.receiveMobileNo

    }

    /**
     * Posts the detail request for `productId`. A response with code "0000" switches to the
     * content view, stores the body and rebuilds the form through `initUi()`. Any other code, a
     * null response or an error shows the error view, and a server message is shown when there is
     * one.
     */
    private fun getInfo() {
        VolleyUtils.postObservable(TAG, BankPayDetailJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().bankPayDetailParams(productId)).subscribeOn(Schedulers.io()).compose(loadingTransformer()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).doOnTerminate { findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh() }.subscribe({ model ->
            if (model != null) {
                if (model.code == "0000") {
                    getContentView()
                    detailModel = model.body
                    initUi()
                } else {
                    getErrorView()
                    showMessage(model.msg)
                }
            } else {
                getErrorView()
            }
        }, { error ->
            error.printStackTrace()
            getErrorView()
        })
    }


    /**
     * Posts the product id, the amount as text and the SMS code. "0000" opens the success result
     * and "fintech.buying" opens the processing result; both close this screen. Other codes show
     * the server message and keep the form open for another try. A null response or an error
     * changes nothing on screen.
     */
    private fun buy() {
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().buyParams(productId, payAmount.toString(), verifyCode)).subscribeOn(Schedulers.io()).compose(loadingTransformer()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({ model ->
            if (model != null) {
                if (model.code == "0000") {
                    BankDepositResultActivity.start(this, BankDepositResultActivity.TYPE_BUY, BankDepositResultActivity.STATUS_SUCCESS)
                    finish()
                } else if (model.code == "fintech.buying") {
                    finish()
                    BankDepositResultActivity.start(this, BankDepositResultActivity.TYPE_BUY, BankDepositResultActivity.STATUS_PROCESSING)
                } else {
                    showMessage(model.msg)
                }
            }
        }, { error ->
            error.printStackTrace()
        })
    }

    /**
     * Reads the id passed by `start`, using 0 when the extra is missing.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        productId = intent.getLongExtra("productId", 0)
    }

    /**
     * Called when the full code has been entered. It hides the error tip, stores the code and
     * submits the purchase with it.
     */
    override fun onPinEntered(pins: String) {
        findViewById<com.fennoria.p2p.tnp2p.view.PinInputView>(R.id.piv_input).tv_pin_error_tip?.visibility = View.GONE
        verifyCode = pins
        buy()
    }
}

/*
 * Runs the reservation screen for one trust product. The product id arrives through the launch
 * intent and is used to fetch the product details. On a good reply the details fill the views and
 * input listeners are attached. Those listeners copy the typed amount and mail address into
 * fields, and they enable the submit button only when the agreement box is checked, an address is
 * present and the amount is at least the minimum. Pressing submit reads those same fields to post
 * the reservation, then opens the result screen and closes this one.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.trust

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.AppFormatUtils as CommonUtils
import com.fennoria.p2p.tnp2p.model.TrustReserveDetailJsonModel
import com.fennoria.p2p.tnp2p.view.itemviews.CommonItemView

import java.math.BigDecimal

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TrustReserveActivity : BaseSecondActivity() {
    companion object {
        /**
         * The "productId" extra key must match the key read in initData, or the screen falls back
         * to id 0.
         */
        fun launch(context: Context, productId: Long) {
            val intent = Intent(context, TrustReserveActivity::class.java)
            intent.putExtra("productId", productId)
            context.startActivity(intent)
        }
    }

    /**
     * Set once in initData, then sent with both the detail request and the reservation request.
     */
    var productId: Long = 0L
    /**
     * Holds the amount text after the watcher has cut it to two decimals, so reserve() sends what
     * the field shows.
     */
    var reserveAmount: String = ""
    /**
     * Filled in the submit click handler just before reserve() runs, so it stays empty until the
     * first submit.
     */
    var reserveTime: String = ""
    /**
     * Mirrors the text of edt_address and is kept in step by its watcher.
     */
    var contractMailAddress: String = ""
    /**
     * Holds the detail body after getInfo(), and is replaced by the reservation reply once
     * reserve() succeeds.
     */
    var mModel: TrustReserveDetailJsonModel.TrustReserveModel? = null
    private fun refreshUi() {
        this.findViewById<CommonItemView>(R.id.tv_trust_reserve_name).setRightText(mModel?.name ?: "")
        findViewById<TextView>(R.id.tv_trust_product_name).text = mModel?.productName ?: ""
        var rate = mModel?.rate + mModel?.rateUnit
        var rateStr = SpannableString(rate)
        // Only the final character, usually the unit, is drawn at 60% size; for a rate text of
        // "8.5%" only "%" shrinks.
        rateStr.setSpan(RelativeSizeSpan(0.6f), rateStr.length - 1, rateStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_trust_rate).text = rateStr
        findViewById<TextView>(R.id.tv_trust_rate_desc).text = mModel?.rateDesc ?: ""
        findViewById<TextView>(R.id.tv_trust_term_desc).text = mModel?.termDesc ?: ""
        var term = mModel?.term + mModel?.termUnit
        var termStr = SpannableString(term)
        termStr.setSpan(RelativeSizeSpan(0.8f), termStr.length - 1, termStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_trust_term).text = termStr
        findViewById<TextView>(R.id.tv_trust_invest_desc).text = mModel?.minInvestAmountDesc ?: ""
        var minInvestAmount = (CommonUtils.formatNumber(mModel?.minInvestAmount ?: 0.0) + mModel?.minInvestAmountUnit)
        var minInvestAmountStr = SpannableString(minInvestAmount)
        minInvestAmountStr.setSpan(RelativeSizeSpan(0.8f), minInvestAmountStr.length - 1, minInvestAmountStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_trust_amount).text = minInvestAmountStr
        findViewById<CommonItemView>(R.id.tv_trust_reserve_phone).setRightText(mModel?.mobileNo ?: "")
        findViewById<CommonItemView>(R.id.tv_trust_reserve_idcard).setRightText(mModel?.identityNumber ?: "")

        findViewById<TextView>(R.id.tv_xieyi_msg).text = mModel?.platformExplain ?: ""
        // The lambda ignores its arguments and rereads the checkbox, so it applies the same enable
        // rule as the two text watchers.
        findViewById<CheckBox>(R.id.cb_xieyi).setOnCheckedChangeListener({ compoundButton, b ->
            findViewById<Button>(R.id.bt_receive).isEnabled = (findViewById<CheckBox>(R.id.cb_xieyi).isChecked && !TextUtils.isEmpty(contractMailAddress) && !TextUtils.isEmpty(reserveAmount) && BigDecimal(reserveAmount) >= (mModel?.minInvestAmount ?: BigDecimal(0)))
        })
        findViewById<EditText>(R.id.edt_address).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {

                // The address is stored before the check so the enable rule sees the current text.
                contractMailAddress = charSequence.toString()
                findViewById<Button>(R.id.bt_receive).isEnabled = (findViewById<CheckBox>(R.id.cb_xieyi).isChecked && !TextUtils.isEmpty(contractMailAddress) && !TextUtils.isEmpty(reserveAmount) && BigDecimal(reserveAmount) >= (mModel?.minInvestAmount
                        ?: BigDecimal(0)))
            }
        })

        findViewById<EditText>(R.id.edt_trust_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {

            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                var str = charSequence.toString()

                //判断是否有小数点
                if (str.contains(".")) {
                    // A lone "." is cleared so that BigDecimal is never asked to parse it. The
                    // setText call runs this watcher again with empty text.
                    if (str.length == 1) {
                        findViewById<EditText>(R.id.edt_trust_amount)?.setText("")
                        str = ""
                    } else if (str.length - 1 - str.indexOf(".") > 2) {
                        //删除多余输入的字（不会显示出来）
                        str = str.substring(0, str.indexOf(".") + 3)
                        // setText triggers this watcher again with the trimmed text, which then
                        // passes the check. For example, "12.345" has three digits after the dot
                        // at index 2 and becomes substring(0, 5) = "12.34". setSelection keeps the
                        // cursor at the end.
                        findViewById<EditText>(R.id.edt_trust_amount)?.setText(str)
                        findViewById<EditText>(R.id.edt_trust_amount)?.setSelection(str.length)
                    }
                }
                reserveAmount = str
                // When the amount is empty or below the minimum, the button is disabled outright.
                // Otherwise the full rule also checks the box and the address.
                if (!TextUtils.isEmpty(reserveAmount) && (BigDecimal(reserveAmount) >= (mModel?.minInvestAmount
                                ?: BigDecimal(0)))) {
                    findViewById<Button>(R.id.bt_receive).isEnabled = (findViewById<CheckBox>(R.id.cb_xieyi).isChecked && !TextUtils.isEmpty(contractMailAddress) && !TextUtils.isEmpty(reserveAmount) && BigDecimal(reserveAmount) >= (mModel?.minInvestAmount
                            ?: BigDecimal(0)))
                } else {
                    findViewById<Button>(R.id.bt_receive).isEnabled = false
                }

            }
        })

    }

    override fun initTitleBar() {
        super.initTitleBar()
        // The title string means "reserve".
        setTitle("预约")
    }

    fun getInfo() {
        // The request carries only the product id. Its reply drives the content or error view.
        VolleyUtils.postObservable(TAG, TrustReserveDetailJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().withProductId(productId))
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ jsonModel ->
                    if (jsonModel != null && jsonModel.isOk) {
                        // The content view is shown before refreshUi runs, so the views it looks
                        // up are already visible.
                        getContentView()
                        mModel = jsonModel.body
                        refreshUi()
                    } else {
                        // Both a non-ok reply and a stream error switch to the error view, and its
                        // retry button calls getInfo again.
                        getErrorView()
                    }
                }, { e ->
                    getErrorView()
                })
    }

    fun reserve() {
        // The request takes all four fields as they are at the moment of the click.
        VolleyUtils.postObservable(TAG, TrustReserveDetailJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().withReserve(productId, reserveAmount, reserveTime, contractMailAddress))
                .subscribeOn(Schedulers.io()).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe({ jsonModel ->
            if (jsonModel != null && jsonModel.isOk) {
                mModel = jsonModel.body
                // The reply body, not the earlier detail model, is handed to the result screen.
                TrustReserveResultActivity.start(this@TrustReserveActivity, mModel)
                finish()
            } else {
                // A null reply shows no message.
                if (jsonModel != null) showMessage(jsonModel.msg)
            }
        }, { e ->
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_trust_reserve)
    }

    override fun initViews() {
        super.initViews()

        // The && chain stops at the empty-string checks, so BigDecimal is only built once an
        // amount has been entered.
        this.findViewById<Button>(R.id.bt_receive).isEnabled = (this.findViewById<CheckBox>(R.id.cb_xieyi).isChecked && !TextUtils.isEmpty(contractMailAddress) && !TextUtils.isEmpty(reserveAmount) && BigDecimal(reserveAmount) > (mModel?.minInvestAmount
                ?: BigDecimal(0)))
        this.findViewById<Button>(R.id.bt_receive).onClick {
            // The model's reserveTime, or 0 when there is no model, is formatted here because
            // reserve() sends the formatted string.
            reserveTime = CommonUtils.formatTime(mModel?.reserveTime ?: 0)
            reserve()
        }
        // The retry control repeats the detail request, and on success it runs refreshUi again.
        this.findViewById<TextView>(R.id.common_loading_button).setOnClickListener { getInfo() }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing extra yields 0, which is then sent as the product id.
        productId = intent.getLongExtra("productId", 0)
        getInfo()
    }
}

/*
 * Loads a withdrawal trial for one investment, shows its figures and agreement, and submits the
 * withdrawal. initData reads investmentId and calls requestTrialData, which stores a "0000"
 * response in trialModel and fills the screen through updateTrialViews. bt_sure opens
 * showTrialDialog. Confirming either opens the PIN input, when redeemSMSVerify is true, or calls
 * requestWithdraw at once. A PIN entered in piv_input is kept in verifyCode and then submitted the
 * same way. trialModel, investmentId and verifyCode are the state these steps share.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.TextView

import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.BankProductWithdrawTrialJsonModel
import com.fennoria.p2p.tnp2p.model.BankProductWithdrawTrialModel
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.changeOldBankCodeToBg
import com.fennoria.p2p.tnp2p.model.manager.FintchUserModelManager
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.PinInputView
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog

import kotlinx.android.synthetic.main.activity_bank_product_draw.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class BankProductWithDrawActivity : BaseSecondActivity(), PinInputView.PinInputViewListener {

    /**
     * Read from the intent in initData, defaulting to 0 when the extra is absent, and sent as a
     * string in both the trial and the withdraw request.
     */
    var investmentId: Long = 0
    /**
     * Null until a trial request returns "0000"; the view and dialog code reads it through safe
     * calls.
     */
    var trialModel: BankProductWithdrawTrialModel? = null
    /**
     * Set only by onPinEntered; on the path without SMS verification it keeps its initial value
     * when requestWithdraw sends it.
     */
    var verifyCode: String = ""

    companion object {
        fun start(context: Context, investmentId: Long) {
            val intent = Intent(context, BankProductWithDrawActivity::class.java)
            // The extra key must match the one initData reads back with getLongExtra.
            intent.putExtra("investmentId", investmentId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bank_product_draw)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle("支取")
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        investmentId = intent.getLongExtra("investmentId", 0)

        requestTrialData()
    }

    override fun onVoiceCodeRequested() {
        FintchUserModelManager.getInstance().userModel
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserModelIgnore, UserModelErrorIgnore)
    }


    override fun initViews() {
        super.initViews()
        // Registering the activity lets piv_input call back onPinEntered and onResendRequested.
        piv_input.pinInputViewListener = this
        piv_input.canUseVoicePin = false
        // 点击支取，弹出确认弹框
        bt_sure.onClick {
            showTrialDialog()
        }
        // 点击重新加载
        common_loading_button.onClick {
            requestTrialData()
        }
        // 下拉加载
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { requestTrialData() }
        findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
    }

    private fun updateTrialViews() {
        tv_product_name.text = trialModel?.productName

        // Shown as name(abbreviated number), for example "Name(1234)".
        tv_bank_account.text = "${trialModel?.channelAccountName}(${trialModel?.getAbbrAccountNo()})"

        tv_withdraw_amount.setRightText(AppFormatUtils.formatNumber(trialModel?.principal))
        // The rate is multiplied by 100 before formatting, so 0.035 becomes 3.5 and is shown with
        // a "%" suffix; a missing rate counts as 0.
        tv_withdraw_rate.setRightText("${AppFormatUtils.formatNumber((trialModel?.effectiveRate ?: 0.0) * 100)}%")
        tv_withdraw_profit.setRightText(AppFormatUtils.formatNumber(trialModel?.actualInterest))
        // Total paid out is interest plus principal, with null counted as 0. For example, 10000
        // principal and 12.5 interest give 10012.5.
        tv_withdraw_advance.setRightText(AppFormatUtils.formatNumber((trialModel?.actualInterest ?: 0.0) + (trialModel?.principal ?: 0.0)))

        tv_xieyi.movementMethod = LinkMovementMethod.getInstance()
        tv_xieyi?.highlightColor = Color.TRANSPARENT
        // The fixed three-character prefix is why addClickablePart starts its span at index 3, so
        // only the contract name is clickable.
        tv_xieyi.setText(addClickablePart("我同意" + trialModel?.redeemContractName), TextView.BufferType.SPANNABLE)

        tv_msg.text = trialModel?.redeemNote

        // The mapped bank code builds a drawable name such as icon_bank_<code>; getIdentifier
        // returns 0 when no drawable by that name exists.
        val bank = trialModel?.channel.changeOldBankCodeToBg()
        val drawableIcon = this.resources.getIdentifier("icon_bank_$bank", "drawable", this.packageName);
        ImageUtils.loadImageRes(this, drawableIcon, iv_bank_logo)

        // Without a contract name there is nothing to agree to, so the agreement row is hidden and
        // the button is enabled directly. Otherwise the checkbox listener below controls the
        // button.
        if (TextUtils.isEmpty(trialModel?.redeemContractName)) {
            ll_xieyi.visibility = View.GONE
            bt_sure.isEnabled = true
        } else {
            ll_xieyi.visibility = View.VISIBLE
        }
        cb_xieyi.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                bt_sure.isEnabled = isChecked
            }
        })
    }

    /**
     * Makes the text from index 3 to its end a clickable span, so the text must be at least three
     * characters long. The only caller always prepends three characters.
     */
    fun addClickablePart(strs: String): SpannableStringBuilder {
        val ssb: SpannableStringBuilder = SpannableStringBuilder(strs)
        ssb.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View?) {
                        // Opens the contract address through SchemeUtils, passing "" when the
                        // trial gave none.
                        SchemeUtils.parseSchemeOrUrl(this@BankProductWithDrawActivity, trialModel?.redeemContractUrl
                                ?: "")
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Draws the link in orange_7 with no underline.
                        ds.color = ContextCompat.getColor(this@BankProductWithDrawActivity, R.color.orange_7)
                        ds.isUnderlineText = false
                    }
                },
                3,
                strs.length,
                0);
        return ssb;
    }

    /**
     * Shows the interest earned by holding to maturity next to the interest earned by withdrawing
     * now, then routes the confirmation.
     */
    private fun showTrialDialog() {
        val inflater = LayoutInflater.from(this)
        val customView = inflater.inflate(R.layout.dialog_bank_product_widtdraw_trial, null)
        customView.findViewById<TextView>(R.id.tv_expectInterest).text = "持有期满可获收益：${AppFormatUtils.formatNumber(trialModel?.expectInterest)}元"
        customView.findViewById<TextView>(R.id.tv_actualInterest).text = "现在支取可获收益：${AppFormatUtils.formatNumber(trialModel?.actualInterest)}元"
        CustomDialog.Builder(this, customView)
                .setNegativeButton(2131363797, DismissDialogListener)
                .setPositiveButton(2131364225, DialogInterface.OnClickListener { dialog, which ->
                    dialog?.dismiss()
                    // Compared with true because the flag is nullable; null and false both skip
                    // the SMS step.
                    if (trialModel?.redeemSMSVerify == true) {
                        showPinInput()
                    } else {
                        requestWithdraw()
                    }
                }).create().show()
    }

    /**
     * 显示pin码输入框
     */
    private fun showPinInput() {
        // Clears any earlier PIN so a new attempt starts empty.
        piv_input.resetPins()//清空输入框
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager// 隐藏软键盘
        inputManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
        piv_input.tv_pin_error_tip!!.visibility = View.INVISIBLE// 隐藏错误提示语

        // The countdown is shared through MyApplication, so a new code is requested only when no
        // earlier countdown is still running.
        if (MyApplication.countdown == 0) {
            onResendRequested()//倒计时为0时直接获取手机验证码
        }
        piv_input.visibility = View.VISIBLE//显示键盘输入布局
        // Displays the number the code is sent to.
        piv_input.tv_pin_phone?.text = trialModel?.receiveMobileNo
    }

    /**
     * Starts the shared countdown before sending the request. It asks for a code of type
     * "DRAW_MONEY" with the channel and the principal as the amount. Both the response and any
     * error are discarded.
     */
    override fun onResendRequested() {
        MyApplication.startCountdown()
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, 
                ApiRequestBuilder.getP2pRouterUrl(""), 
                ApiRequestBuilder.getInstance().smsCodeParams(
                        trialModel?.channel ?: "",
                        "DRAW_MONEY",
                        trialModel?.principal.toString()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DrawMoneyResponseIgnore, DrawMoneyErrorIgnore)
    }

    /**
     * Submitting right away means each completed PIN sends one withdraw request.
     */
    override fun onPinEntered(pins: String) {
        piv_input.tv_pin_error_tip?.visibility = View.GONE
        verifyCode = pins
        requestWithdraw()
    }

    /**
     * Runs on the io scheduler behind the loading transformer, and is bound to the lifecycle so
     * results stop arriving after the screen goes away. A non-"0000" code shows the empty view and
     * the message. An exception prints its trace and shows the empty view. In both failure cases
     * trialModel keeps any earlier value.
     */
    private fun requestTrialData() {
        VolleyUtils.postObservable(TAG, BankProductWithdrawTrialJsonModel::class.java, 
                ApiRequestBuilder.getP2pRouterUrl(""), 
                ApiRequestBuilder.getInstance().withdrawTrial(investmentId.toString()))
                .subscribeOn(Schedulers.io())
                .compose(loadingTransformer())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate { findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).finishRefresh() }
                .subscribe(
                        Action1<BankProductWithdrawTrialJsonModel> {
                            // "0000" is the success code checked by both requests here.
                            if (it.getCode() == "0000") {
                                trialModel = it.body
                                updateTrialViews()
                            } else {
                                getEmptyView()
                                showToast(it.getMsg())
                            }
                        },
                        Action1<Throwable> {
                            it.printStackTrace()
                            getEmptyView()
                        }
                )
    }

    /**
     * Uses the same pipeline as the trial request, without the refresh handling. It sends
     * investmentId with verifyCode.
     */
    private fun requestWithdraw() {
        VolleyUtils.postObservable(TAG, BankProductWithdrawTrialJsonModel::class.java, 
                ApiRequestBuilder.getP2pRouterUrl(""), 
                ApiRequestBuilder.getInstance().withdraw(investmentId.toString(), verifyCode))
                .subscribeOn(Schedulers.io())
                .compose(loadingTransformer())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Action1<BankProductWithdrawTrialJsonModel> {
                            if (it != null) {
                                if (it.getCode() == "0000") {
                                    // On success it opens the result screen in the processing
                                    // state and finishes this activity, removing it from the back
                                    // stack.
                                    BankDepositResultActivity.start(this@BankProductWithDrawActivity, BankDepositResultActivity.TYPE_PRODUCT_WITHDRAW, BankDepositResultActivity.STATUS_PROCESSING)
                                    finish()
                                } else {
                                    // A failed code leaves the screen and the PIN input as they
                                    // are and only shows the message.
                                    showToast(it.getMsg())
                                }
                            }
                        },
                        PrintErrorAction
                )
    }
}

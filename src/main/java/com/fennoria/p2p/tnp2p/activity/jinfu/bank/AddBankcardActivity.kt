/*
 * Binds a savings card to the signed-in user from a card number and the phone number the bank has
 * on file. When the card field loses focus, the card is looked up to show its bank name and, for a
 * given channel, a tip if it is unavailable. Next opens the PIN view and sends an SMS code unless
 * the shared countdown is still running. The entered code goes into the bind request, and on
 * success the user model is reloaded before navigating by launch type. The type, channel,
 * productId and changeMode fields are filled from intent extras in initData.
 */
package com.fennoria.p2p.tnp2p.activity.jinfu.bank

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.deposit.bankcard.FintechBankCardLimitJsonBodyModel
import com.fennoria.p2p.tnp2p.model.manager.FintchUserModelManager
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.PinInputView
import kotlinx.android.synthetic.main.activity_add_bank_card.*
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * Acts as the PinInputView listener, so resend, voice-code and PIN-entered events from piv_input
 * all arrive here.
 */
class AddBankcardActivity : BaseSecondActivity(), PinInputView.PinInputViewListener {

    /**
     * Decides where navigateAfterBind goes and whether the supported-bank row is shown; compared
     * against the three companion constants.
     */
    private var type = TYPE_ADD
    /**
     * Only changes the wording of tv_card_tip; it does not change when the tip is shown.
     */
    var changeMode = false
    /**
     * When null, the availability flag from the card lookup is ignored; "ZBANK" routes to face
     * authentication after binding.
     */
    var channel: String? = null
    var productId: Long? = null

    companion object {
        val TYPE_ADD = 0
        var TYPE_MY_BANKCARD = 1
            private set
        var TYPE_SUPPORT_LIST = 2
            private set

        /**
         * Extra keys here must match those read in initData; channel and productId are only put
         * when non-null, so they stay null on the receiving side.
         */
        fun launch(context: Context, type: Int = 0, channel: String? = null, productId: Long? = null, changeMode: Boolean = false) {
            val intent = Intent(context, AddBankcardActivity::class.java)
            intent.putExtra("TYPE", type)
            channel?.run { intent.putExtra("CHANNEL", channel) }
            productId?.run { intent.putExtra("PRODUCT_ID", this) }
            intent.putExtra("CHANGE_MODE", changeMode)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_bank_card)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Each field keeps its default unless the matching extra is present.
        if (intent != null && intent.hasExtra("TYPE")) {
            type = intent.getIntExtra("TYPE", 0)
        }
        if (intent != null && intent.hasExtra("CHANNEL")) {
            channel = intent.getStringExtra("CHANNEL")
        }
        // The hasExtra guard keeps productId null rather than 0 when no product was passed.
        if (intent.hasExtra("PRODUCT_ID")) {
            productId = intent.getLongExtra("PRODUCT_ID", 0)
        }
        changeMode = intent.getBooleanExtra("CHANGE_MODE", false)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        title = "绑定储蓄卡"
    }

    override fun initViews() {
        super.initViews()

        iv_number_tip.onClick { onNumberTipClicked() }

        iv_phone_tip.onClick { onPhoneTipClicked() }

        ll_bank_support.onClick { onSupportBankClicked() }

        bt_next.onClick { onNextClicked() }

        // consumes clicks on the dialog background
        ll_dialog.onClick { }

        // The supported-bank entry is shown only for TYPE_SUPPORT_LIST and hidden for every other
        // type.
        if (type == TYPE_SUPPORT_LIST) {
            ll_bank_support.visibility = View.VISIBLE
        } else ll_bank_support.visibility = View.GONE

        tv_dialog_button.onClick {
            ll_dialog.visibility = View.GONE
        }

        piv_input.onClick { }

        // Throws if no user is loaded, because both lookups use !!.
        val user = FintchUserModelManager.getInstance()!!.getUser()!!
        tv_name.text = user.name

        piv_input.pinInputViewListener = this

        if (changeMode){
            tv_card_tip.text = "暂不支持该银行卡"
        }
        // Spaces are stripped before the lookup, so "6222 0200" is sent as "62220200".
        et_card.setOnFocusChangeListener(View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                tv_card_tip.visibility = View.GONE
                VolleyUtils.postObservable(TAG, FintechBankCardLimitJsonBodyModel::class.java, 
                        ApiRequestBuilder.getP2pRouterUrl(""), 
                        ApiRequestBuilder.getInstance().bankCardLimit(channel, et_card.text.toString().replace(" ", "")))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Action1 {
                            // The tip is hidden first, so a result from a new card clears the
                            // warning left by an earlier one.
                            tv_card_tip.visibility = View.GONE
                            tv_type.text = it.body.bankName

                            if (channel != null) {
                                // The tip is shown only when available is explicitly false; a null
                                // flag leaves it hidden and Next stays usable.
                                if (it.body.available != null && it.body.available == false) {
                                    tv_card_tip.visibility = View.VISIBLE
                                }
                            }
                        },
                        Action1 {
                            // A failed lookup clears the bank name and hides the tip, so a network
                            // error does not block Next.
                            tv_card_tip.visibility = View.GONE
                            tv_type.text = ""
                        })
            }
        })
    }

    /**
     * Reloads the user model before navigating, so later screens see the new card. A failure still
     * finishes this screen.
     */
    private fun navigateAfterBind() {
        FintchUserModelManager.getInstance().getUserModel()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    if (type == TYPE_ADD) {
                        // With TYPE_ADD and an empty channel, nothing is opened and the screen
                        // just closes.
                        if (!TextUtils.isEmpty(channel)) {
                            if (channel == "ZBANK") {
                                FaceAuthenticationActivity.launch(this@AddBankcardActivity, channel!!, productId)
                            } else {
                                OpenEBankActivity.start(this@AddBankcardActivity, channel!!, productId)
                            }
                        }
                        finish()
                    } else if (type == TYPE_MY_BANKCARD) {
                        MyBankcardActivity.launch(this@AddBankcardActivity)
                        finish()
                    } else {
                        finish()
                    }
                }, Action1 { finish() })
    }

    override fun onResendRequested() {
        // Starts the shared countdown before the request; while it is nonzero, onNextClicked will
        // not resend automatically. The result is ignored on both success and error.
        MyApplication.startCountdown()
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, 
                ApiRequestBuilder.getP2pRouterUrl(""), 
                ApiRequestBuilder.getInstance().sendSmsCodeParams(et_phone.text.toString().replace(" ", ""), "FINTECH_BIND_CARD"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                }, Action1 {
                })
    }

    override fun onVoiceCodeRequested() {
        // Shares the same countdown as SMS, so a voice request also holds back the automatic SMS
        // resend.
        MyApplication.startCountdown()
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, 
                ApiRequestBuilder.getP2pRouterUrl(""), 
                ApiRequestBuilder.getInstance().voiceCodeParams(et_phone.text.toString().replace(" ", ""), false))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                }, Action1 {
                })
    }

    override fun onPinEntered(pins: String) {
        requestBindCard(pins)
    }

    private fun onNextClicked() {
        // A visible tip, meaning the card is unavailable for the channel, makes Next do nothing.
        if (tv_card_tip.visibility != View.GONE) return
        if (et_card.text.length == 0
                || et_phone.text.length == 0) {
            showToast("银行卡或手机号不能为空")
            return
        }
        // Clearing focus fires the card field's focus listener, which runs the availability lookup
        // again if the field had focus.
        et_card.clearFocus()
        et_phone.clearFocus()
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(window.decorView.windowToken, 0)

        // 调起输入验证码控件
        piv_input.resetPins()
        piv_input.tv_pin_error_tip!!.visibility = View.INVISIBLE
        // The code is sent only when no countdown is running, so reopening the PIN view
        // mid-countdown reuses the earlier code.
        if (MyApplication.countdown == 0) {
            onResendRequested()
        }
        piv_input.visibility = View.VISIBLE
        // Shows the entered phone number, spaces included, so the user can see where the code was
        // sent.
        piv_input.tv_pin_phone!!.text = et_phone.text
    }

    private fun onNumberTipClicked() {
        ll_dialog.visibility = View.VISIBLE
        tv_dialog_title.text = "绑定你的银行卡"
        tv_dialog_content.text = "为保证你的资金安全，只能绑定用户本人的银行卡。"
    }

    private fun onPhoneTipClicked() {
        ll_dialog.visibility = View.VISIBLE
        tv_dialog_title.text = "银行预留手机号"
        tv_dialog_content.text = "银行预留手机号是你在银行办理开卡业务时留的手机号。如果忘记该手机号，一般可通过手机银行、网银、或银行柜台进行查询。"
    }

    private fun onSupportBankClicked() {
        // The channel is put into the query string as is.
        SchemeUtils.parseSchemeOrUrl(this, ApiRequestBuilder.getH5Url("/fintech/static/bankList?channel=${channel}"))
    }

    private fun requestBindCard(pins: String) {
        // Clears any earlier error before a new attempt.
        piv_input.tv_pin_error_tip!!.visibility = View.INVISIBLE

        // Request errors are swallowed, so a failed call shows no PIN error and leaves the entered
        // digits in place.
        val errorObs = Action1<Throwable> { }
        VolleyUtils.postObservable(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), ApiRequestBuilder.getInstance().bindCard(et_card.text.toString().replace(" ", ""), et_phone.text.toString().replace(" ", ""), pins))
                .compose(loadingTransformer())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1 {
                    // Code "P2P" puts the server message under the PIN boxes and clears them for
                    // another try.
                    if (it?.code == "P2P") {
                        piv_input.tv_pin_error_tip!!.visibility = View.VISIBLE
                        piv_input.tv_pin_error_tip!!.text = it.msg
                        piv_input.resetPins()
                        return@Action1
                    }
                    // Success needs the code to be exactly "0000". "0000" parses to 0 and passes,
                    // while "0" parses to 0 but fails the string check.
                    if (it != null && it.code?.toIntOrNull() == 0 && it.code == "0000") {
                        navigateAfterBind()
                        return@Action1
                    }
                    // Any other code is handled like "P2P": the server message is shown and the
                    // PIN is reset.
                    piv_input.tv_pin_error_tip!!.visibility = View.VISIBLE
                    piv_input.tv_pin_error_tip!!.text = it.msg
                    piv_input.resetPins()
                }, errorObs)
    }
}

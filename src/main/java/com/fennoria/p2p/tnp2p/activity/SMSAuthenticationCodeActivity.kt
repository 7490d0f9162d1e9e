/*
 * Runs the SMS step of login or registration for one phone number: it requests a code on create
 * and verifies the code once the input box reports it full. On success it opens PwdSettingActivity
 * for a result, carrying the returned ticket and any third-party data. Resend timing comes from a
 * countdown held in MyApplication: this activity registers as its listener only between
 * onPostResume and onPause, and MyHandler turns each tick into resend-button changes. The
 * voice-code path shares that countdown and the isSoundVerifyCode and isCountingDown flags, which
 * decide what happens when the countdown reaches zero.
 */
package com.fennoria.p2p.tnp2p.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.pelvania.analysislibrary.EventTracker
import com.fennoria.p2p.tnp2p.fromHtml
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.InputValidator
import com.fennoria.p2p.tnp2p.util.JsonLoader
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.SecurityTicketJsonBodyModel
import com.fennoria.p2p.tnp2p.model.TextJsonModel
import com.fennoria.p2p.tnp2p.model.ThirdPartyLoginDataModel
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.sms_input_box.ItemPasswordLayout
import com.fennoria.p2p.tnp2p.view.DialogBuilder
import com.trello.rxlifecycle.android.ActivityEvent

import com.app.util.StringUtils
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class SMSAuthenticationCodeActivity : BaseSecondActivity(), MyApplication.CountdownListener {

    /**
     * Set when a voice code was last requested and cleared by each SMS send; MyHandler reads it at
     * zero to pick between re-enabling the voice link and showing it again.
     */
    private var isSoundVerifyCode = false
    /**
     * Set by sendSMS; until then, a countdown reaching zero only restores the resend button and
     * leaves the voice link alone.
     */
    private var isCountingDown = false

    private var thirdData: ThirdPartyLoginDataModel? = null

    private var timerHandler: Handler? = null

    private var soundVerifyView: TextView? = null
    private var resendView: TextView? = null
    private var phoneNumView: TextView? = null
    private var promptView: TextView? = null
    private var verifyTipView: TextView? = null
    /**
     * Assigned in initData from the intent; any read before that throws
     * UninitializedPropertyAccessException, so sendSMS and initViews depend on initData having run
     * first.
     */
    private lateinit var phoneNum: String
    private var inputEditText: EditText? = null
    private var codeEdit: EditText? = null
    private var verifyCodeLayout: ItemPasswordLayout? = null

    private var api: ApiRequestBuilder? = null


    override fun getGroupKey(): String {
        return "LOGIN_REGISTER_GROUP"
    }

    override fun initTitleBar() {
        super.initTitleBar()
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.orange_7))
        // The double-bang throws if the title bar has no divide line.
        titleBar.divideLine!!.visibility = View.GONE
        setLeftArrowImage(R.mipmap.ic_arrow_left_white).setTitleBarBackground(R.color.orange_7).setTitleTextColor(Color.WHITE).setTitleText("短信验证")
    }

    override fun finish() {
        super.finish()
        // Sent after super.finish(), so each call to finish is tracked, whichever path triggered
        // it.
        EventTracker.createAll().setEventName(AnalysisEventNames.smsPageFinish()).send()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smsauthentication_code)
        // Requests a code at once; sendSMS does nothing if the shared countdown is still running
        // from an earlier send.
        sendSMS()
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here stops onCountdown from running while the activity is in the
        // background.
        MyApplication.setCountdownListener(null)
    }

    override fun onPostResume() {
        super.onPostResume()
        MyApplication.setCountdownListener(this)
        // Re-registers and calls startCountdown each time the activity comes back to the front.
        MyApplication.startCountdown()
    }

    override fun onViewClick(view: View) {
        super.onViewClick(view)
        // The null checks before each id comparison keep clicks from matching before findViews has
        // assigned the views.
        val id = view.id
        // 语音验证
        if (soundVerifyView != null && id == soundVerifyView?.id) {
            EventTracker.createAll().setEventName(AnalysisEventNames.voiceVerifyClick()).send()
            this.sendSoundVerify()
        }
        // 重新获取验证码
        else if (resendView != null && id == resendView?.id) {
            this.sendSMS()
        } else if (verifyTipView != null && id == verifyTipView?.id) {
            // Tapping the tip makes the hidden edit text focusable and opens the soft keyboard on
            // it.
            inputEditText?.setFocusable(true)
            inputEditText?.setFocusableInTouchMode(true)
            inputEditText?.requestFocus()
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(inputEditText, 0)
        }

    }

    /**
     * True when i is 3, or is above 3 and i - 3 is a multiple of 5. Examples: 3, 8 and 13 give
     * true; 4, 7 and 0 give false.
     */
    fun canFormat(i: Int): Boolean {
        return if (i != 3 && (i - 3 <= 0 || (i - 3) % 5 != 0)) {
            false
        } else true
    }

    override fun findViews() {
        super.findViews()
        verifyCodeLayout = findView(R.id.act_register_SMS_verification_code) as ItemPasswordLayout?
        resendView = findView(R.id.act_register_SMS_resend) as TextView?
        soundVerifyView = findView(R.id.act_register_SMS_verify_code) as TextView?
        phoneNumView = findView(R.id.act_register_SMS_guodu) as TextView?
        promptView = findView(R.id.act_register_SMS_prompt) as TextView?
        verifyTipView = findView(R.id.alvhqeioruhs) as TextView?
        inputEditText = findView(R.id.item_edittext) as EditText?
    }

    private fun doVerify() {
        // The code comes from the input box, and the phone number is the one from the intent.
        val verifyCode = verifyCodeLayout?.strPassword
        showLoading()
        val params = api?.verifySmsCodeParams(phoneNum, verifyCode.toString())
        // Posts the verify request to the router URL; the callback decides between the error
        // handling below and moving on to the password page.
        VolleyUtils.postRequest(TAG, SecurityTicketJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), params, object : ObjectCallback<SecurityTicketJsonBodyModel>() {
            override fun onError(response: SecurityTicketJsonBodyModel?) {
                hideLoading()
                // Every error first resets the tip text and colour; the codes checked next then
                // add specific handling.
                verifyTipView?.setText("验证码错误，请重新输入")
                verifyTipView?.setTextColor(ContextCompat.getColor(this@SMSAuthenticationCodeActivity, R.color.orange_7))
                // This code opens a dialog whose two buttons lead to LoginBeforeActivity or
                // ForgetPasswordActivity.
                if (response?.code == "register.phone.invalid.exists") {
                    val alertDialogBuilder = CustomDialog(this@SMSAuthenticationCodeActivity)
                    alertDialogBuilder.setTitle(R.string.old_user_register)
                    alertDialogBuilder.setMessageRes(R.string.old_user_register_msg)
                    alertDialogBuilder.setNegativeButton(R.string.old_user_register_Negative, View.OnClickListener {
                        alertDialogBuilder.dismiss()
                        LoginBeforeActivity.start(this@SMSAuthenticationCodeActivity)
                    })
                    alertDialogBuilder.setPositiveButton(R.string.old_user_register_Positive, View.OnClickListener {
                        alertDialogBuilder.dismiss()
                        ForgetPasswordActivity.start(this@SMSAuthenticationCodeActivity)
                    })
                    alertDialogBuilder.show()
                } else if (response?.code == "common.phone.invalid.verification-code-error") {
                    verifyCodeLayout?.setStatus()
                }
                // The failure reason is the server code, or a fixed unknown-error string when no
                // response body came back.
                if (response != null){
                    EventTracker.createAll().setEventName(AnalysisEventNames.smsVerifyFail()).setProperties(AnalysisEventNames.failReason(response.code)).send()
                } else{
                    EventTracker.createAll().setEventName(AnalysisEventNames.smsVerifyFail()).setProperties(AnalysisEventNames.failReason("未知错误")).send()
                }

            }

            override fun onSuccess(model: SecurityTicketJsonBodyModel) {
                // Waits 1000 microseconds, then hides loading and starts the password page on the
                // main thread.
                Observable.timer(1000, TimeUnit.MICROSECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            hideLoading()
                            val intent = Intent(this@SMSAuthenticationCodeActivity, PwdSettingActivity::class.java)
                            intent.putExtra("ticket", model.body.securityTicket.ticket)
                            intent.putExtra("thirdData", thirdData)
                            // Started for a result with request code 2 (PWD_SETTING_REQUEST_CODE).
                            this@SMSAuthenticationCodeActivity.startActivityForResult(intent, PWD_SETTING_REQUEST_CODE)
                        }
            }

        })
    }

    private fun checkCodeInput(): Boolean {
        // On empty input, InputValidator gets the prompt text; the method then focuses the field
        // and returns false.
        if (!InputValidator.isNotEmpty(codeEdit!!, "请输入6位短信验证码")) {
            codeEdit?.requestFocus()
            return false
        }
        return true
    }

    private fun sendSMS() {
        // A non-zero countdown means a code was sent recently, so the call is skipped. This also
        // makes the resend button a no-op until the countdown ends.
        if (MyApplication.countdown == 0) {
            // Clears the voice flag so that, at zero, MyHandler shows the voice link again instead
            // of just re-enabling it.
            isSoundVerifyCode = false
            isCountingDown = true
            showOrHideSoundVerify(true)
            resendView?.isEnabled = false
            resendView?.setTextColor(ContextCompat.getColor(this@SMSAuthenticationCodeActivity, R.color.grey_9))

            // The countdown starts before the request; onError only hides loading, so a failed
            // send still waits out the countdown.
            MyApplication.startCountdown()
            showLoading()
            val params = api?.sendSmsCodeParams(phoneNum, "RegisterOrLoginVerify")
            VolleyUtils.postRequest(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), params, object : ObjectCallback<BaseJsonModel>() {
                override fun onError(response: BaseJsonModel?) {
                    hideLoading()
                }

                override fun onSuccess(model: BaseJsonModel) {
                    hideLoading()
                    ToastHelper.getInstance().show("验证码发送成功")
                }
            })
        }
    }

    /**
     * Showing resets gravity, colour, text and the click listener. Hiding only removes the
     * listener, and returns early when the view is already GONE.
     */
    private fun showOrHideSoundVerify(show: Boolean) {
        if (show) {
            soundVerifyView?.gravity = Gravity.START
            soundVerifyView?.setTextColor(ContextCompat.getColor(this@SMSAuthenticationCodeActivity, R.color.grey_15))
            soundVerifyView?.text = GET_SOUND_VERIFY_HINT
            soundVerifyView?.visibility = View.VISIBLE
            soundVerifyView?.setOnClickListener(this)
        } else {
            if (soundVerifyView?.visibility == View.GONE)
                return
            soundVerifyView?.setOnClickListener(null)
        }
    }

    private fun sendSoundVerify() {
        // Goes ahead only if the displayed phone number passes the isNotEmpty check.
        if (InputValidator.isNotEmpty(phoneNumView!!, getString(R.string.verify_phone))) {
            val dialogWindow = DialogBuilder.MessageDialogBuilder(this, "将收到语音验证请注意接听", null, null, 0, "好的",
                    DialogInterface.OnClickListener { _, _ -> }, null, null)
                    .create()

            dialogWindow.show()

            // Set before the request, so a countdown that reaches zero re-enables the voice link
            // rather than calling showOrHideSoundVerify.
            isSoundVerifyCode = true
            // When the text JSON loads, the voice link is centred and shows a fixed string
            // resource; the loaded model itself is not read. Errors are ignored, and the
            // subscription ends on DESTROY.
            JsonLoader.getInstance(this).load(ApiRequestBuilder.getInstance().getTextJsonUrl(), TextJsonModel::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent<TextJsonModel>(ActivityEvent.DESTROY))
                    .subscribe({
                        soundVerifyView?.gravity = Gravity.CENTER
                        soundVerifyView?.text = getString(R.string.common_sendsms_phone)
                    }, { })

            soundVerifyView?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            // Strips spaces from the shown number, so "138 0000 0000" becomes "13800000000".
            val phoneNum = phoneNumView?.text.toString().replace(" ", "")
            // Disabled until MyHandler re-enables it when the countdown reaches zero.
            soundVerifyView?.isEnabled = false
            //发送语音验证码
            MyApplication.startCountdownOrReset(true)
            showLoading()
            val params = api?.voiceCodeParams(phoneNum, null)
            VolleyUtils.postRequest(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), params, object : ObjectCallback<BaseJsonModel>() {
                override fun onError(response: BaseJsonModel?) {
                    hideLoading()
                }

                override fun onSuccess(response: BaseJsonModel) {
                    hideLoading()
                    // Records in the shared static flag that a code was sent.
                    setIsSmsVerifyCode(true)
                }
            })
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        super.initViews()
        if (verifyCodeLayout != null)
            // The box calls back with complete = true to trigger doVerify, and with false to
            // restore the grey prompt text.
            verifyCodeLayout?.setInputCompleteListener(object : ItemPasswordLayout.InputCompleteListener {
                override fun onInputComplete(complete: Boolean, text: String) {
                    if (complete) {
                        this@SMSAuthenticationCodeActivity.doVerify()
                    } else {
                        verifyTipView?.setText("请输入验证码")
                        verifyTipView?.setTextColor(ContextCompat.getColor(this@SMSAuthenticationCodeActivity, R.color.grey_9))
                    }
                }
            })

        // The first view shows the raw number; the prompt shows it as returned by
        // StringUtils.formatPhone.
        phoneNumView?.text = phoneNum
        promptView?.text = StringUtils.formatPhone(phoneNum)
        soundVerifyView?.text = GET_SOUND_VERIFY_HINT
        // Assigning flags replaces the paint's existing flags with the underline flag alone.
        soundVerifyView?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
        soundVerifyView?.setOnClickListener(this)

        resendView?.setOnClickListener(this)
        verifyTipView?.setOnClickListener(this)   //添加点击事件
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        api = ApiRequestBuilder.getInstance()
        timerHandler = MyHandler(this)
        // launch does not add this extra, so thirdData stays null when the activity is started
        // that way.
        thirdData = intent.getParcelableExtra(EXTRA_THIRD_PARTY_DATA)
        phoneNum = intent.getStringExtra(EXTRA_PHONE_NUMBER)
        // Copies the caller's flag into the static companion value, which every instance shares.
        SMSAuthenticationCodeActivity.setIsSmsVerifyCode(intent.getBooleanExtra(EXTRA_REGISTER_OR_SMS, false))
    }

    override fun onCountdown(count: Int) {
        // Ticks are ignored unless the base class reports isRefreshing.
        if (!isRefreshing()) {
            return
        }

        // Zero posts MSG_RESEND_ENABLE; any other value posts MSG_COUNTDOWN with the count in
        // arg1, so the views are changed in handleMessage.
        if (count == 0) {
            val msg = Message()
            msg.what = MSG_RESEND_ENABLE
            timerHandler?.sendMessage(msg)
        } else {
            val msg = Message()
            msg.what = MSG_COUNTDOWN
            msg.arg1 = count
            timerHandler?.sendMessage(msg)
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep a destroyed
     * activity alive.
     */
    class MyHandler(act: SMSAuthenticationCodeActivity) : Handler() {

        private val activityRef: WeakReference<SMSAuthenticationCodeActivity>

        init {
            activityRef = WeakReference(act)
        }

        override fun handleMessage(msg: Message) {
            val mAct = activityRef.get()
            // Drops the message if the activity has been collected or isRefreshing is false.
            if (mAct == null || !mAct.isRefreshing())
                return
            super.handleMessage(msg)
            when (msg.what) {
                MSG_COUNTDOWN -> {
                    mAct.resendView?.isEnabled = false
                    // For a count of 42, the label becomes "(42)" followed by RESEND_SUFFIX.
                    mAct.resendView?.text = "(" + msg.arg1 + ")" + RESEND_SUFFIX
                    mAct.resendView?.setTextColor(ContextCompat.getColor(mAct, R.color.grey_9))
                }
                MSG_RESEND_ENABLE -> {
                    mAct.resendView?.isEnabled = true
                    mAct.resendView?.setText(R.string.common_resend)
                    mAct.resendView?.paint?.flags = Paint.UNDERLINE_TEXT_FLAG
                    mAct.soundVerifyView?.text = GET_SOUND_VERIFY_HINT
                    mAct.resendView?.setTextColor(ContextCompat.getColor(mAct, R.color.red_10))
                    // The resend button is restored on every zero, but the voice link changes only
                    // after sendSMS has set isCountingDown.
                    if (!mAct.isCountingDown) {
                        return
                    }
                    if (mAct.isSoundVerifyCode) {
                        mAct.soundVerifyView?.isEnabled = true
                    } else {
                        mAct.showOrHideSoundVerify(true)
                    }
                }
            }
        }

    }

    companion object {

        /**
         * Request code passed with the PwdSettingActivity launch in doVerify.
         */
        private val PWD_SETTING_REQUEST_CODE = 2

        /**
         * The getter parses the HTML on every read, so each access returns a new Spanned.
         */
        val GET_SOUND_VERIFY_HINT: Spanned
            get() = "<font color='#FF4947'>点击获取语音验证</font>".fromHtml()
        private val RESEND_SUFFIX = "秒后重新获取"

        protected val EXTRA_REGISTER_OR_SMS = "REGISTERORSMS"
        val EXTRA_PHONE_NUMBER = "PHONE_NUMBER"

        private val MSG_COUNTDOWN = 0
        private val MSG_RESEND_ENABLE = 1

        /**
         * Static, so its value is shared by every instance and outlives any one activity;
         * sendSoundVerify and initData write it.
         */
        private var isSmsVerifyCode: Boolean? = false
        val EXTRA_THIRD_PARTY_DATA = "THIRD_PARTY_REG_RELATE"

        /**
         * Puts only the mode flag and the phone number; initData reads both.
         */
        fun launch(context: Context, phoneNum: String, registerOrSms: Boolean) {
            val intent = Intent(Intent(context, SMSAuthenticationCodeActivity::class.java))
            intent.putExtra(EXTRA_REGISTER_OR_SMS, registerOrSms)
            intent.putExtra(EXTRA_PHONE_NUMBER, phoneNum)
            context.startActivity(intent)
        }

        fun getIsSmsVerifyCode(): Boolean? {
            return isSmsVerifyCode
        }

        fun setIsSmsVerifyCode(smsVerifyCode: Boolean?) {
            isSmsVerifyCode = smsVerifyCode
        }
    }
}

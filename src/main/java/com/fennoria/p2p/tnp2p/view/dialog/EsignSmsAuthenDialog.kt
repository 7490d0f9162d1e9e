/*
 * Bottom-anchored dialog that collects a six-digit SMS or voice verification code from a custom
 * number keypad and passes it to a registered listener. The chained setters must be called before
 * the dialog is first shown, because onCreate reads the hint text and back-button listener, then
 * immediately requests an SMS code. Countdown ticks from MyApplication arrive in onSecondCountdown
 * and become Messages for MyHandler, which updates the resend and voice buttons. Typed digits
 * build up in the companion-level numResult. Reaching six digits starts an 800 ms Timer that posts
 * TO_ESIGN_OK, and the handler then calls doMsmVerify.
 */
package com.fennoria.p2p.tnp2p.view.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.ContextCompat
import android.text.Spanned
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.growingio.android.sdk.instrumentation.Instrumented
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.fennoria.p2p.tnp2p.fromHtml
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.QuestionHtmlModel
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.InputValidator
import com.fennoria.p2p.tnp2p.util.JsonLoader
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.sms_input_box.ItemPasswordLayout
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.view.DialogBuilder
import com.fennoria.p2p.tnp2p.view.CustomNumberKeyboardView
import com.fennoria.p2p.tnp2p.view.LoadingDialog

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * 授权弹窗
 */
@NBSInstrumented
class EsignSmsAuthenDialog(context: Context) : Dialog(context), View.OnClickListener, MyApplication.SecondCountdownListener, CustomNumberKeyboardView.OnNumberClickListener {

    private var ivBack: ImageView? = null
    /**
     * Shows the digits typed so far; onNumberReturn and onNumberDelete refresh it with
     * setContent(numResult).
     */
    var smsVerificationCode: ItemPasswordLayout? = null
    var hintTextView: TextView? = null
    private var customNumKeyboard: CustomNumberKeyboardView? = null
    /**
     * A null value makes initData show the default prompt.
     */
    private var hintTextContent: String? = null
    /**
     * Only read once, in initViews during onCreate, so setting it after the dialog is created has
     * no effect on the back button.
     */
    private var ivBackClickListenner: View.OnClickListener? = null
    private var isEsignAuthenSucceedListenner: EsignVerfycodeCallBackListener? = null
    /**
     * Created in initData, so countdown ticks that arrive before onCreate are dropped by the safe
     * call.
     */
    private var mTimerHandler: Handler? = null
    private var mApi: ApiRequestBuilder? = null
    /**
     * Created lazily and reused; it keeps the context from the first showProgressDialog call.
     */
    private var mProgressDailog: LoadingDialog? = null
    private var mSendSms: TextView? = null
    private var tvGetSoundHint: TextView? = null
    private var mPhoneNumTv: TextView? = null
    /**
     * Subscription for the voice prompt text request; dismiss unsubscribes it if it is still
     * active.
     */
    private var subscription: Subscription? = null
    /**
     * Passed through unchanged to refreshActivity with the code.
     */
    private var isYuEBuZuCallBack: Boolean = false//是否是跳转到余额不足页面的回调
    private var mGetSoundHintOrSMS:Boolean? = false//是否是点击的短信还是语音验证码   false 短信  true 语音

    /**
     * Holds the pending delayed submission; a delete or dismiss cancels it.
     */
    private var timer: Timer? = null

    //设置寄存给该dialog的短信验证码页返回监听
    fun setIvBackClickListenner(ivBackClickListenner: View.OnClickListener): EsignSmsAuthenDialog {
        // Each setter returns this so calls can be chained before show().
        this.ivBackClickListenner = ivBackClickListenner
        return this
    }

    //设置短信验证回调  成功的情况下
    fun isEsignAuthenSucceed(isEsignAuthenSucceedListenner: EsignVerfycodeCallBackListener): EsignSmsAuthenDialog {
        // Invoked from doMsmVerify once the six-digit code has been submitted.
        this.isEsignAuthenSucceedListenner = isEsignAuthenSucceedListenner
        return this
    }

    //设置提示消息
    fun setHintText(hintTextContent: String?): EsignSmsAuthenDialog {
        this.hintTextContent = hintTextContent
        return this
    }

    //设置是否为余额不足回调的授权码
    fun isYuEBuZu(isYuEBuZu: Boolean): EsignSmsAuthenDialog {
        this.isYuEBuZuCallBack = isYuEBuZu
        return this
    }

    /**
     * 初始化 成员变量
     */
    private fun init() {
        // findViews must run first, because initViews and initData use the view fields and
        // initData ends by sending the SMS.
        findViews()
        initViews()
        initData()
    }

    private fun findViews() {
        ivBack = findViewById(R.id.iv_back_dialog) as ImageView?
        smsVerificationCode = findViewById(R.id.dialog_SMS_verification_code) as ItemPasswordLayout?
        hintTextView = findViewById(R.id.hint_text) as TextView?
        customNumKeyboard = findViewById(R.id.custom_num_keyboard) as CustomNumberKeyboardView?
        mSendSms = findViewById(R.id.dialog_SMS_resend) as TextView?//重新获取短信
        tvGetSoundHint = findViewById(R.id.dialog_SMS_verify_code) as TextView?//获取语音验证码
        mPhoneNumTv = findViewById(R.id.dialog_SMS_phone_guodu) as TextView?
    }

    private fun initViews() {
        initDialogAttr()
        // Passing a null listener leaves the back button with no click action.
        ivBack?.setOnClickListener(ivBackClickListenner)
        customNumKeyboard?.setOnNumberClickListener(this)
        // Registers this dialog with MyApplication as the receiver of countdown ticks.
        MyApplication.setSecondCountdownListener(this)
        mSendSms?.setOnClickListener(this)
        mApi = ApiRequestBuilder.getInstance()
    }

    /**
     * dialog 的Window属性
     */
    private fun initDialogAttr() {
        this.setCanceledOnTouchOutside(false)
        val dm = DisplayMetrics()
        // Transparent background plus BOTTOM gravity makes the layout appear as a sheet rising
        // from the screen's bottom edge.
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.windowManager.defaultDisplay.getMetrics(dm)
        val params = window!!.attributes
        params.gravity = Gravity.BOTTOM
        params.width = dm.widthPixels
        // 70% of screen height, for example 1920 px tall gives (1920 * 0.7).toInt() = 1344 px.
        params.height = (dm.heightPixels * 0.7).toInt()
        params.windowAnimations = R.style.custom_esign_dialog
        window!!.attributes = params
    }

    @SuppressLint("NewApi")
    private fun initData() {
        // Falls back to a default prompt when no hint text was set.
        hintTextView?.text = hintTextContent ?: "请输入验证码"//提示信息
        //取当前用户的手机号
        val instance = UserModelManager.getInstance()
        // Stored in the companion, so every instance of this dialog shares the same phone number.
        phoneNum = instance.latestUser
        mPhoneNumTv?.setText(phoneNum)
        TAG
        //隐藏EditText自带的键盘
        val mEdt = smsVerificationCode?.editText
        // Making the EditText unfocusable keeps the system keyboard closed, so digits arrive only
        // through the custom keypad.
        mEdt?.isFocusable = false
        // The handler is built during onCreate, so its messages are handled on the thread that ran
        // onCreate.
        mTimerHandler = MyHandler(this)//流程
        //       语音验证码，下划线
        tvGetSoundHint?.setText(getSoundVerifyCodeDesc()) //可点击区域着色
        // Assigns rather than adds the flag, so any other paint flags on this view are cleared.
        tvGetSoundHint?.paint?.flags = (Paint.UNDERLINE_TEXT_FLAG)

        tvGetSoundHint?.setOnClickListener(this)

        // Opening the dialog requests an SMS straight away unless a countdown is already running.
        sendSMS()

        ToastHelper.init(context)
    }


    /**
     * 发送短信
     */
    private fun sendSMS() {
        // 如果当前处于倒计时，那么不发送
        if (MyApplication.secondCountdown == 0) {//没有发送短信验证码的情况下
            // Greys out and disables resend before the request, so a second tap cannot send
            // another code while the first is in flight.
            mSendSms?.isEnabled = false
            mSendSms?.setTextColor(ContextCompat.getColor(context, R.color.grey_9))
            MyApplication.startSecondCountdown()
            // Captured locally so both callbacks dismiss the progress dialog with the same
            // context.
            val context = context
            showProgressDialog(context)
            // Posts the phone number with the purpose string "ContractSignValidate" to the router
            // URL built from an empty path.
            VolleyUtils.postRequest(TAG.toString(), BaseJsonModel::class.java,
                    ApiRequestBuilder.getP2pRouterUrl(""),
                    mApi?.sendSmsCodeParams(phoneNum,"ContractSignValidate"),
                    object : ObjectCallback<BaseJsonModel>() {

                        override fun onSuccess(response: BaseJsonModel) {
                            dismissProgressDialog(context)
                            ToastHelper.getInstance().show("验证码发送成功")
                        }

                        override fun onError(model: BaseJsonModel?) {
                            // An error only closes the progress dialog and shows no message.
                            dismissProgressDialog(context)
                        }
                    }
            )
        } else{//在倒计时中
            // While a countdown is running, no request is sent and the countdown call is simply
            // repeated.
            MyApplication.startSecondCountdown()
        }

    }

    private fun sendSoundVerify() {
        // Stops without sending anything when the displayed phone number fails validation.
        if (!InputValidator.isValidPhone(mPhoneNumTv, context.getString(R.string.verify_phone)))
            return
        DialogBuilder.MessageDialogBuilder(context, "将收到语音验证请注意接听", null, null, 0, "好的", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }, null, null).create().show()

        val jsonLoader = JsonLoader.getInstance(context)
        val apiConstanct = ApiRequestBuilder.getInstance()
        // Loads replacement prompt text and applies it on the main thread; the empty error action
        // means a failed load leaves the current text.
        subscription = jsonLoader.load(apiConstanct.getTextJsonUrl(), QuestionHtmlModel::class.java)//网络请求
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<QuestionHtmlModel> {
                    override fun call(model: QuestionHtmlModel?) {
                        handleVoiceText(model)
                    }

                    private fun handleVoiceText(model: QuestionHtmlModel?) {
//                马上收到voice语音验证码
                        tvGetSoundHint?.gravity = Gravity.CENTER
                        // Uses the string resource when the model is null or has no
                        // VoicePhoneText.
                        if (model == null || TextUtils.isEmpty(model.VoicePhoneText)) {
                            tvGetSoundHint?.text = "${context.getString(R.string.common_sendsms_phone)}"
                        } else {
                            tvGetSoundHint?.text = "${model.VoicePhoneText}"
                        }
                    }
                }, Action1<Throwable> { })
        //调用语音接口，对语音验证码进行请求
        tvGetSoundHint?.text = "${context.getString(R.string.common_sendsms_phone)}"
        // Removes any compound drawable so only the text is shown.
        tvGetSoundHint?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        // The displayed number may contain spaces, so they are removed before it is sent.
        val phoneNum = mPhoneNumTv?.text.toString().replace(" ", "")
        tvGetSoundHint?.isEnabled = false
        // Voice requests use the reset variant of the countdown, unlike sendSMS.
        MyApplication.startSecondCountdownOrReset(true)
        val context = context
        showProgressDialog(context)
        VolleyUtils.postRequest(TAG.toString(), BaseJsonModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                mApi?.voiceCodeParams(phoneNum, null),
                object : ObjectCallback<BaseJsonModel>() {

                    override fun onSuccess(response: BaseJsonModel) {
                        dismissProgressDialog(context)
                        ToastHelper.getInstance().show("语音验证码发送成功")
                        // Set only after the voice request succeeds.
                        mGetSoundHintOrSMS = true//点击的语音按钮
                    }

                    override fun onError(model: BaseJsonModel?) {
                        dismissProgressDialog(context)
                    }
                }
        )
    }

    /**
     * 计时执行
     */
    override fun onSecondCountdown(count: Int) {
        // A count of 0 becomes SMS_TIME and re-enables the buttons; any other count becomes
        // SMS_AGAIN_OK with the seconds in arg1.
        if (count == 0) {//意味着倒计时结束，准备重新发送
            val m = Message()
            m.what = SMS_TIME
            mTimerHandler?.sendMessage(m)
        } else {
            val m = Message()
            m.what = SMS_AGAIN_OK
            m.arg1 = count
            mTimerHandler?.sendMessage(m)
        }
    }

    /**
     * 负责  《重新获取短信验证码》的流程
     */
    class MyHandler internal constructor(dialog: EsignSmsAuthenDialog) : Handler() {

        private val mDialog: WeakReference<EsignSmsAuthenDialog> = WeakReference(dialog)
        /**
         * Read once, when the handler is built; handleMessage uses this value rather than calling
         * mDialog.get() again.
         */
        val activity: EsignSmsAuthenDialog? = mDialog.get()


        override fun handleMessage(msg: Message) {
            if (activity != null) {
                super.handleMessage(msg)
                when (msg.what) {
                //倒计时中
                    SMS_AGAIN_OK -> {
                        activity.mSendSms?.isEnabled = false
                        // For example, arg1 = 45 shows "(45)秒后重新获取".
                        activity.mSendSms?.setText("(" + msg.arg1 + ")" + SEND_AGAIN)
                    }
                //倒计时结束
                    SMS_TIME -> {
                        // When the countdown ends, both the SMS resend and voice buttons become
                        // clickable again, and resend turns red and underlined.
                        activity.mSendSms?.isEnabled = true
                        activity.tvGetSoundHint?.isEnabled = true
                        activity.mSendSms?.setText(R.string.common_resend)
                        activity.mSendSms?.paint?.setFlags(Paint.UNDERLINE_TEXT_FLAG)
                        activity.tvGetSoundHint?.text = getSoundVerifyCodeDesc()
                        activity.mSendSms?.setTextColor(ContextCompat.getColor(activity.context, R.color.red_10))
                    }
                //验证码已输满6位
                    TO_ESIGN_OK -> activity.doMsmVerify()
                    else -> {
                    }
                }
            }

        }
    }

    //流程 2做短信验证提交功能
    private fun doMsmVerify() {
//成功的情况下 回调

        val smsCode = numResult.toString().trim()
        // The dialog itself does no verification request; it only hands the trimmed code and the
        // balance flag to the listener.
        isEsignAuthenSucceedListenner?.refreshActivity(smsCode, isYuEBuZuCallBack)
    }

    //自定义键盘点击事件
    override fun onNumberReturn(number: String) {
        // The digit is appended before the length check, so a seventh digit is briefly stored
        // here.
        numResult += number;
        if (numResult.length <= 6) {//有效范围
            smsVerificationCode?.setContent(numResult)
            // Exactly six digits schedules submission 800 ms later, which leaves time to delete a
            // digit and cancel it.
            if (numResult.length == 6) {//如果有6位了  就调取网络auth
                // A new Timer is created each time the length reaches six.
                timer = Timer()
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        val m = Message()
                        m.what = EsignSmsAuthenDialog.TO_ESIGN_OK
                        // Runs on the Timer's thread, so the submission is sent to the handler
                        // instead of calling doMsmVerify directly.
                        mTimerHandler?.sendMessage(m)
                    }
                },800)
            }
        } else {
            // A seventh digit is cut back to the first six and the display is left unchanged.
            numResult = numResult.substring(0, 6)
        }
    }

    //自定义键盘的删除键
    @SuppressLint("NewApi")
    override fun onNumberDelete() {
        // Cancelling here stops a pending six-digit submission when the user deletes within the
        // 800 ms window.
        if(timer != null){
            timer?.cancel()
            timer = null
        }
        // One or zero digits clears the code; this branch does not restore the hint text or
        // colour.
        if (numResult.length <= 1) {
            numResult = ""
        } else {
            numResult = numResult.substring(0, numResult.length - 1)
            // Restores the stored hint text, which may be null, in grey.
            hintTextView?.text = hintTextContent
            hintTextView?.setTextColor(ContextCompat.getColor(context, R.color.grey_9))
        }
        smsVerificationCode?.setContent(numResult)
    }


    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init, because findViews looks up views in it.
        setContentView(R.layout.dialog_esign_sms_authen)
        init()//初始化 成员变量
    }


    override fun dismiss() {
        super.dismiss()
        // numResult lives in the companion, so it is cleared here so the next dialog starts with
        // an empty code.
        numResult = ""
        // Only unsubscribes a voice text request that is still active.
        if (subscription != null && !(subscription?.isUnsubscribed as Boolean)) {
            subscription?.unsubscribe()
        }
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        val context = context
        // Closes any progress dialog left open by a request still in flight.
        dismissProgressDialog(context)
    }

    fun showProgressDialog(context: Context) {
        // Reuses the existing progress dialog after the first call.
        if (mProgressDailog == null) {
            mProgressDailog = LoadingDialog(context)
        }
        mProgressDailog?.setCanceledOnTouchOutside(false)
        mProgressDailog?.setMessage(context.getString(R.string.common_pls_wait))
        mProgressDailog?.show()
    }

    fun dismissProgressDialog(context: Context) {
        if (mProgressDailog != null) {
            mProgressDailog?.dismiss()
        }
    }

    /**
     * 授权成功回调！！
     */
    interface EsignVerfycodeCallBackListener {//电子签名的回调监听事件==>输入6为验证码后点击完成之后回调
        /**
         * Receives the entered code and the flag set by isYuEBuZu.
         */
        fun refreshActivity(verifyCode: String?, isYuEBuZuCallBack: Boolean)
    }


    @Instrumented
    override fun onClick(v: View?) {
        // Clicks are told apart by view id: the voice link requests a voice code and the resend
        // link requests an SMS.
        if (v?.id == tvGetSoundHint?.id) {
                sendSoundVerify()//获取语音验证码
            } else if (v?.id == mSendSms?.id) {
            sendSMS()
        }
    }

    companion object {

        /**
         * Refers to the companion object itself; its toString() is used as the Volley request tag.
         */
        val TAG = EsignSmsAuthenDialog
        /**
         * Message codes shared by onSecondCountdown, onNumberReturn and MyHandler.
         */
        private val SMS_TIME = 1//倒计时结束
        private val SMS_AGAIN_OK = 0//倒计时中
        private val TO_ESIGN_OK = 3//验证码输入完成
        private val SEND_AGAIN = "秒后重新获取"

        //当前用户手机号
        private var phoneNum:String? = null

        //短信验证码最终结果
        private var numResult: String = ""

        /**
         * Red HTML label for the voice link; MyHandler reuses it to restore the link when a
         * countdown ends.
         */
        fun getSoundVerifyCodeDesc(): Spanned = "<font color='#FF4947'>点击获取语音验证</font>".fromHtml()
    }

}

/*
 * Runs the login screen for a known phone number, in either SMS-code mode or password mode, and
 * carries a successful response through to stored user data and the next screen. initData reads
 * the phone, third-party link data and the saved mode from the intent and preferences. findViews
 * and initViews then bind the widgets, text watchers and RxBus subscriptions, and updateLoginMode
 * swaps which controls are visible. smsLogin and doLogin post to the router URL, and both end in
 * onLoginSuccess, which saves the user and then either asks for phone verification or runs
 * checkGesturePwd before finishing. MyApplication's shared countdown reaches the screen through
 * onCountdown and MyHandler, and failed attempts counted in preferences put a slider dialog in
 * front of the third and later tries.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.PersistableBundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.Html
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jakewharton.rxbinding.widget.RxTextView
import com.pelvania.analysislibrary.EventTracker
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.main.MainActivity
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.GestureLockFirstLoginListModel
import com.fennoria.p2p.tnp2p.model.GestureLockModel
import com.fennoria.p2p.tnp2p.model.TextJsonModel
import com.fennoria.p2p.tnp2p.model.ThirdPartyLoginCodeModel
import com.fennoria.p2p.tnp2p.model.ThirdPartyLoginDataModel
import com.fennoria.p2p.tnp2p.model.TokenModelManager
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel
import com.fennoria.p2p.tnp2p.model.UserModel
import com.fennoria.p2p.tnp2p.model.manager.FintchUserModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.util.IntentUtils
import com.fennoria.p2p.tnp2p.util.JsonLoader
import com.fennoria.p2p.tnp2p.util.PreferenceHelper
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import com.fennoria.p2p.tnp2p.util.dialog.SeekBarDialog
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.view.DialogBuilder
import com.trello.rxlifecycle.android.ActivityEvent
import com.fenlalia.libaray.bus.RxBus
import com.app.util.StringUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.ArrayList

/**
 * Implements CountdownListener so that MyApplication's shared countdown can update the resend and
 * voice-code controls, but only while registered between onPostResume and onPause.
 */
class LoginActivity : BaseSecondActivity(), MyApplication.CountdownListener {

    private var smsCodeEdit: EditText? = null
    private var smsResendTv: TextView? = null
    private var wuyongTv: TextView? = null
    private var smsGuoduTv: TextView? = null
    private var speechVerifyTv: TextView? = null
    private var resendSmsTv: TextView? = null
    private var pwdEdit: EditText? = null
    private var phoneNumberTv: TextView? = null
    private var loginBtn: Button? = null
    private var forgetPwdTv: TextView? = null
    private var thirdPartyLine: View? = null
    private var thirdPartyMethods: View? = null
    private var wechatLoginIcon: ImageView? = null
    private var qqLoginIcon: ImageView? = null
    private var weiboLoginIcon: ImageView? = null
    private var pwdClearIcon: ImageView? = null
    private var smsClearIcon: ImageView? = null
    private var pwdEyeIcon: ImageView? = null
    private var switchModeTv: TextView? = null
    private var titleTv: TextView? = null

    private var apiClient: ApiRequestBuilder? = null
    private var smsPromptTv: TextView? = null
    private var pwdPromptTv: TextView? = null

    /**
     * Phone shown on screen and sent with each login. It may contain spaces, which are stripped
     * before every request, so "123 456" is sent as "123456".
     */
    private var phone: String? = null
    /**
     * True for SMS-code mode and false for password mode. initData overwrites it from the
     * LOGIN_STYLE preference, and each successful login writes back the mode it used.
     */
    private var loginBySms = true
    /**
     * Set by sendSoundVerify and cleared when the countdown ends. MyHandler uses it to choose
     * which sound state to write on each tick.
     */
    private var isCheckRegister: Boolean? = false

    /**
     * Remembers which mode the last login tap used, so the slider-complete event handled in
     * initViews repeats the same kind of login.
     */
    private var isClickSms: Boolean? = true
    private var pwdVisible: Boolean = false
    private var isCheck: Boolean? = false
    /**
     * Loaded in initData from the sound-state preference. MyHandler compares it with "yesSound" to
     * decide whether the voice control is re-enabled during a countdown.
     */
    private var soundState: String? = "false"
    private var mainActivity: MainActivity? = null
    /**
     * Together with isSmsVerifyCode, this is read when the countdown ends: the voice control is
     * re-enabled there only if an SMS was sent and a voice code was also requested.
     */
    private var isSoundVerifyCode: Boolean = false
    private var isSmsVerifyCode: Boolean = false
    private var soundVerifyLayout: LinearLayout? = null
    private var wuyongText: TextView? = null
    private var pwdEyeView: ImageView? = null

    /**
     * Last login response. onSaveInstanceState keeps it as JSON and onCreate restores it, so
     * onActivityResult can still mark and save the user after the activity is recreated.
     */
    internal var tokenUserModel: TokenUserJsonBodyModel? = null
    private var timerHandler: Handler? = null
    /**
     * Image address used by loadRegisterImage. It is cleared when loading fails.
     */
    private var registerImageUrl: String? = null
    var verifyStep: Int = 0
    var verifyMode: Int = 0
    var loadingDialog: SeekBarDialog? = null
    /**
     * Read from the intent's isAuthor extra in initData and onResume, and cleared in onPause. When
     * it is true, saveUserInfo also starts AuthorLoginActivity.
     */
    var isAuthor = false

    private var isSmsLogin = true

    /**
     * Third-party link data taken from the intent under thirdPartyRelateKey. With both openid and
     * platformType present, doLogin sends them and initViews changes the button label.
     */
    private var thirdData: ThirdPartyLoginDataModel? = null
    private var thirdRegData: ThirdPartyLoginDataModel? = null

    override fun getGroupKey(): String {
        return "LOGIN_REGISTER_GROUP"
    }

    /**
     * Both subscriptions are bound until DESTROY. A third-party code event opens
     * ThirdPartyLoginActivity, and any TokenUserJsonBodyModel posted on the bus is finished
     * exactly like a response this screen received itself.
     */
    private fun subscribeEvents() {
        RxBus.getInstance().toObservable(ThirdPartyLoginCodeModel::class.java)
                .compose(this.bindUntilEvent<ThirdPartyLoginCodeModel>(ActivityEvent.DESTROY))
                .subscribe({
                    // Only this one error code leads to third-party registration. Null events, an
                    // empty code or any other code are ignored.
                    if (it != null && !TextUtils.isEmpty(it.errCode) && it.errCode == "partner.oauth.invalid-error.not-found") {
                        val intent = Intent(this@LoginActivity, ThirdPartyLoginActivity::class.java)
                        intent.putExtra("THIRD_PARTY_LOGIN_DATA", it.data)
                        startActivity(intent)
                    }
                }, { it.printStackTrace() })

        RxBus.getInstance().toObservable(TokenUserJsonBodyModel::class.java)
                .compose(this.bindUntilEvent<TokenUserJsonBodyModel>(ActivityEvent.DESTROY))
                .subscribe { onLoginSuccess(it) }
    }

    /**
     * The analytics finish event is sent after super.finish, so every call to finish reports it,
     * including the ones from onDestroy and onActivityResult.
     */
    override fun finish() {
        super.finish()

        EventTracker.createAll().setEventName(AnalysisEventNames.loginFinish()).send()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.divideLine?.visibility = View.GONE
    }

    /**
     * Handles the phone-verification screen opened by onLoginSuccess for users whose phone is not
     * yet authenticated. Cancel logs out the user that saveUserInfo(false) already stored and
     * closes this screen. OK marks the held response as authenticated and saves it again before
     * finishing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Companion.requestVerifyPhone) {
            if (resultCode == RESULT_CANCELED) {
                UserModelManager.getInstance().logOut(applicationContext)
                finish()
            } else if (resultCode == RESULT_OK) {
                tokenUserModel?.body?.user?.mobileAuthenticated = true
                saveUserInfo(true).subscribe({
                    finish()
                }, { it.printStackTrace() })
            }
        }
    }

    /**
     * Restores the held login response from the JSON string saved under TAG, and subscribes to bus
     * events before any request is made.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        if (savedInstanceState != null) {
            val saved = savedInstanceState.getString(TAG)
            if (!TextUtils.isEmpty(saved)) {
                tokenUserModel = GsonFactory.createGson().fromJson(saved, TokenUserJsonBodyModel::class.java)
            }
        }
        subscribeEvents()
        mainActivity = MainActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // During a configuration change the activity is recreated rather than left, so finish, and
        // with it the finish analytics event, runs only for a real destroy.
        if (!isChangingConfigurations) {
            finish()
        }
    }

    /**
     * A reused instance only re-reads the phone and third-party extras through initThirdData. No
     * view is updated here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initThirdData(intent)
    }

    /**
     * Unregistering stops countdown ticks from reaching this screen while it is paused. isAuthor
     * is cleared here and read again from the intent in onResume.
     */
    override fun onPause() {
        super.onPause()
        MyApplication.setCountdownListener(null)
        isAuthor = false
    }

    /**
     * Registers for ticks again and, if the shared count is not yet zero, calls startCountdown so
     * the on-screen timer continues.
     */
    override fun onPostResume() {
        super.onPostResume()
        MyApplication.setCountdownListener(this)
        if (MyApplication.countdown != 0) {
            MyApplication.startCountdown()
        }
    }

    /**
     * hideLoading closes any loading dialog still open from before the screen was left, for
     * example after returning from the password-setting screen.
     */
    override fun onResume() {
        super.onResume()
        isAuthor = intent.getBooleanExtra("isAuthor", false)

        hideLoading()

        EventTracker.createAll().setEventName(AnalysisEventNames.loginShow()).send()
    }

    /**
     * Keeps the held response as JSON under TAG, which is the key onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        if (tokenUserModel != null) {
            outState.putString(TAG, GsonFactory.createGson().toJson(tokenUserModel))
        }
        super.onSaveInstanceState(outState, outPersistentState)
    }

    /**
     * Dispatches every click registered in initViews by view id. The icon ids are compared only
     * when the icon was found, so missing views are skipped.
     */
    override fun onViewClick(v: View) {
        super.onViewClick(v)
        val id = v.id

        if (id == R.id.act_login_login) {
            // Each mode counts its failures separately in preferences. For example, with a stored
            // count of 2 the tap logs in at once; if that attempt fails the count becomes 3, and
            // the next tap shows the slider instead.
            if (loginBySms) {
                isClickSms = true
                // three or more failed attempts: the slider dialog comes first
                if (PreferenceHelper.getInstance(this).getInt(MyApplication.SMS_LOGIN_FAIL_COUNT, 0) < 3) {
                    // The code is read from the view by id, which is the same widget as
                    // smsCodeEdit.
                    smsLogin(phone?.replace(" ", "") ?: "", findViewById<EditText>(R.id.act_login_sms_code).text.toString())
                } else {
                    val builder = SeekBarDialog.Builder(this).setOnDismissListener(object : DialogInterface.OnDismissListener {
                        override fun onDismiss(dialog: DialogInterface?) {
                        }
                    }).build()
                    builder.show()
                }
            } else {
                isClickSms = false
                if (PreferenceHelper.getInstance(this).getInt(MyApplication.PWD_LOGIN_FAIL_COUNT, 0) < 3) {
                    doLogin(phone?.replace(" ", "") ?: "", pwdEdit?.text.toString())
                } else {
                    val builder = SeekBarDialog.Builder(this).setOnDismissListener(object : DialogInterface.OnDismissListener {
                        override fun onDismiss(dialog: DialogInterface?) {
                        }
                    }).build()
                    builder.show()
                }
            }

        } else if (id == R.id.act_login_forgetpwd) {
            EventTracker.createAll().setEventName(AnalysisEventNames.forgetPasswordClick()).send()

            val intent = Intent(this, ForgetPasswordActivity::class.java)
            intent.putExtra(forgetPhoneKey, phone)
            startActivity(intent)
        } else if (pwdEyeIcon != null && id == pwdEyeIcon!!.id) {
            if (pwdVisible) {
                pwdEdit?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                pwdEyeIcon?.setImageResource(R.drawable.ic_eye_pwd_hide)
                pwdEdit?.setSelection(pwdEdit?.text.toString().length)
            } else {
                pwdEdit?.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                pwdEyeIcon?.setImageResource(R.drawable.ic_eye_pwd_show)
                pwdEdit?.setSelection(pwdEdit?.text.toString().length)
            }
            pwdVisible = !pwdVisible
        } else if (pwdClearIcon != null && id == pwdClearIcon!!.id) {
            pwdEdit?.text?.clear()
        } else if (smsClearIcon != null && id == smsClearIcon!!.id) {
            smsCodeEdit?.text?.clear()
        } else if (switchModeTv != null && id == switchModeTv!!.id) {
            // Flips the mode. updateLoginMode then clears the field of the new mode, which also
            // resets the login button.
            loginBySms = !loginBySms
            updateLoginMode()
        } else if (resendSmsTv != null && id == resendSmsTv!!.id) {
            val commonLoginSoundVerify = findViewById<View>(R.id.common_login_sound_verify) as LinearLayout
            commonLoginSoundVerify.visibility = View.VISIBLE
            smsResendTv?.visibility = View.VISIBLE
            wuyongTv?.visibility = View.VISIBLE
            speechVerifyTv?.visibility = View.VISIBLE
            isCheck = false
            sendSMS()
        } else if (speechVerifyTv != null && id == speechVerifyTv!!.id) {
            speechVerifyTv?.visibility = View.VISIBLE
            val commonLoginSoundVerify = findViewById<View>(R.id.common_login_sound_verify) as LinearLayout
            commonLoginSoundVerify.visibility = View.VISIBLE
            speechVerifyTv?.setTextColor(ContextCompat.getColor(this, R.color.menu_text_normal))
            smsResendTv?.visibility = View.VISIBLE
            wuyongTv?.visibility = View.VISIBLE
            sendSoundVerify()
        }

    }

    override fun initViews() {
        super.initViews()
        // Runs first so that only the current mode's fields are visible before listeners are
        // attached.
        updateLoginMode()
        loginBtn?.setOnClickListener(this)
        forgetPwdTv?.setOnClickListener(this)
        qqLoginIcon?.setOnClickListener(this)
        wechatLoginIcon?.setOnClickListener(this)
        weiboLoginIcon?.setOnClickListener(this)
        pwdClearIcon?.setOnClickListener(this)
        smsClearIcon?.setOnClickListener(this)
        switchModeTv?.setOnClickListener(this)
        resendSmsTv?.setOnClickListener(this)
        speechVerifyTv?.setOnClickListener(this)
        pwdEyeIcon?.setOnClickListener(this)
        // Password watcher: the button is enabled from eight characters up, so seven characters
        // leave it disabled and eight enable it. The SMS clear icon is hidden because only one
        // field is visible at a time.
        RxTextView.textChanges(pwdEdit!!).subscribe { charSequence ->
            val length = charSequence.length
            smsClearIcon?.visibility = View.INVISIBLE
            loginBtn?.isEnabled = length >= 8
            if (length > 0) {
                pwdClearIcon?.visibility = View.VISIBLE
            } else {
                pwdClearIcon?.visibility = View.INVISIBLE
            }
        }
        // SMS watcher: the button is enabled only at exactly six characters, so five or seven
        // leave it disabled. textChanges emits the current text on subscription, so this later
        // watcher sets the button's starting state.
        RxTextView.textChanges(smsCodeEdit!!).subscribe { charSequence ->
            val length = charSequence.length
            pwdClearIcon?.visibility = View.INVISIBLE
            loginBtn?.isEnabled = length == 6
            if (length > 0) {
                smsClearIcon?.visibility = View.VISIBLE
            } else {
                smsClearIcon?.visibility = View.INVISIBLE
            }
        }
        // The loading dialog cannot be cancelled by touch or back, so it stays open until
        // hideLoading is called.
        loadingDialog = SeekBarDialog(this, R.style.custom_dialog2)
        loadingDialog?.setCanceledOnTouchOutside(false)
        loadingDialog?.setCancelable(false)
        // When seekBarOverKey arrives on the bus, the login chosen by the last tap is repeated
        // with the fields' current text, bypassing the failure-count check in onViewClick.
        RxBus.getInstance().toObservable(String::class.java)
                .compose(this.bindUntilEvent<String>(ActivityEvent.DESTROY))
                .subscribe { s ->
                    if (s == Companion.seekBarOverKey) {
                        if (isClickSms == true) {
                            smsLogin(phone?.replace(" ", "") ?: "", findViewById<EditText>(R.id.act_login_sms_code).text.toString())
                        } else {
                            doLogin(phone?.replace(" ", "") ?: "", pwdEdit?.text.toString())
                        }
                    }
                }

        // Only link data that has both openid and platformType switches the button to its link
        // label and hides the third-party login row.
        if (thirdData != null) {
            if (thirdData?.openid != null) {
                if (thirdData?.platformType != null) {
                    loginBtn?.text = "登录并关联"
                    thirdPartyMethods?.visibility = View.INVISIBLE
                    thirdPartyLine?.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * With no held response, this emits false and stores nothing. Otherwise the map runs on
     * subscription: it attaches the token to the user, stores it, posts loginSuccess, starts
     * AuthorLoginActivity if isAuthor is set, and emits withLogout unchanged. Callers here use
     * only completion, not the emitted value.
     */
    private fun saveUserInfo(withLogout: Boolean): Observable<Boolean> {
        if (tokenUserModel == null) {
            return Observable.just(false)
        }
        return Observable.just(withLogout)
                .map {
                    // The token is copied into the user object before setUser, so the stored user
                    // carries it.
                    UserModelManager.getInstance().setUser(tokenUserModel?.body?.user?.apply {
                        token = tokenUserModel?.body?.token
                    })
                    RxBus.getInstance().post(loginSuccess)
                    if (isAuthor) {
                        AuthorLoginActivity.start(this@LoginActivity)
                    }
                    withLogout
                }
                .flatMap { Observable.just(it) }
    }

    /**
     * Converts a tick into a handler message. A count of 0 sends the end message; otherwise, for
     * example, 45 sends countdownWhat with arg1 = 45, which MyHandler shows as "45s". Ticks arrive
     * only while isRefreshing holds.
     */
    override fun onCountdown(count: Int) {
        if (!isRefreshing()) {
            return
        }
        val message = Message()
        if (count == 0) {
            message.what = Companion.countdownEndWhat
            timerHandler?.sendMessage(message)
        } else {
            message.what = Companion.countdownWhat
            message.arg1 = count
            timerHandler?.sendMessage(message)
        }
    }

    override fun findViews() {
        super.findViews()

        // The number shown here is the text that sendSMS and sendSoundVerify later read back, with
        // spaces removed, for their requests.
        phoneNumberTv = findView(R.id.act_login_phone_number) as TextView?
        pwdEdit = findView(R.id.act_login_pwd) as EditText?
        smsCodeEdit = findView(R.id.act_login_sms_code) as EditText?
        speechVerifyTv = findView(R.id.act_login_speech_verification) as TextView?
        wuyongTv = findView(R.id.act_login_huo_wuyong) as TextView?
        smsResendTv = findView(R.id.act_login_SMS_resend) as TextView?
        smsGuoduTv = findView(R.id.act_register_SMS_guodu) as TextView?
        loginBtn = findView(R.id.act_login_login) as Button?
        resendSmsTv = findView(R.id.act_login_send_sms) as TextView?
        forgetPwdTv = findView(R.id.act_login_forgetpwd) as TextView?
        qqLoginIcon = findView(R.id.third_party_login_qq) as ImageView?
        wechatLoginIcon = findView(R.id.third_party_login_wechat) as ImageView?
        weiboLoginIcon = findView(R.id.third_party_login_weibo) as ImageView?
        thirdPartyLine = findView(R.id.third_party_line)
        thirdPartyMethods = findView(R.id.third_party_methods)
        pwdClearIcon = findView(R.id.act_login_pwd_clear) as ImageView?
        pwdEyeIcon = findView(R.id.act_login_pwd_eye) as ImageView?

        switchModeTv = findView(R.id.act_login_checkbox) as TextView?
        titleTv = findView(R.id.act_login_title) as TextView?

        smsPromptTv = findView(R.id.act_login_SMS_prompt_text) as TextView?
        pwdPromptTv = findView(R.id.act_login_pwd_prompt_text) as TextView?
        smsClearIcon = findView(R.id.act_login_sms_clear) as ImageView?
        soundVerifyLayout = findViewById<LinearLayout>(R.id.common_login_sound_verify)
        wuyongText = findViewById<TextView>(R.id.act_login_wuyong_text)

        pwdEyeView = findViewById<ImageView>(R.id.act_login_pwd_eye)
        phoneNumberTv?.text = phone


    }

    /**
     * Each extra overwrites its field only when present. A missing key keeps the current value, so
     * an onNewIntent without a phone keeps the previous phone.
     */
    private fun initThirdData(data: Intent?) {
        if (data != null && data.hasExtra(Companion.thirdPartyRelateKey)) {
            thirdData = data.getParcelableExtra(Companion.thirdPartyRelateKey)
        }
        if (data != null && data.hasExtra(Companion.registrationKey)) {
            thirdRegData = data.getParcelableExtra(Companion.registrationKey)
        }
        if (data != null && data.hasExtra(Companion.phoneKey)) {
            phone = data.getStringExtra(Companion.phoneKey)
        }
    }

    /**
     * An authenticated phone saves the user and goes on to the gesture check. Otherwise the user
     * is saved anyway and VerifyPhoneActivity opens for a result. This is why a cancelled
     * verification in onActivityResult has to log out.
     */
    private fun onLoginSuccess(response: TokenUserJsonBodyModel) {
        tokenUserModel = response
        if (response.body.user.mobileAuthenticated) {
            saveUserInfo(true).subscribe({ checkGesturePwd(response.body.user) }, { it.printStackTrace() })
        } else {
            saveUserInfo(false).subscribe({
                val intent = Intent(this@LoginActivity, VerifyPhoneActivity::class.java)
                intent.putExtra("type", "RegisterOrLoginVerify")
                startActivityForResult(intent, Companion.requestVerifyPhone)
            }, { it.printStackTrace() })
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        PreferenceHelper.getInstance(this).putStringAsync("CLICKING_PROTOCOL", "CLICKING_PROTOCOL")
        initThirdData(intent)
        // A starter without a phone logs in the last user, else the phone step asks for one.
        if (TextUtils.isEmpty(phone)) {
            phone = UserModelManager.getInstance().latestUser
        }
        if (TextUtils.isEmpty(phone)) {
            startActivity(Intent(this, LoginBeforeActivity::class.java))
            finish()
        }
        soundState = PreferenceHelper.getInstance(this).getString(LoginBeforeActivity.soundStateKey)
        // LOGIN_STYLE defaults to true, so the first visit opens in SMS mode. After that, the mode
        // of the last successful login is used.
        val loginStyle = PreferenceHelper.getInstance(this).getBoolean("LOGIN_STYLE", true)
        apiClient = ApiRequestBuilder.getInstance()
        // The handler keeps only a weak reference to this activity and is what onCountdown posts
        // its messages to.
        timerHandler = MyHandler(this)
        loginBySms = loginStyle
        isAuthor = intent.getBooleanExtra("isAuthor", false)
    }

    /**
     * Marks the code as an SMS code, disables and greys the resend control, and starts the shared
     * countdown before the request. A failed request therefore still leaves the countdown running.
     * The request uses the RegisterOrLoginVerify scene.
     */
    private fun sendSMS() {
        PreferenceHelper.getInstance(this).putStringAsync(LoginBeforeActivity.soundStateKey, "noSound")
        isSoundVerifyCode = false
        isSmsVerifyCode = true
        resendSmsTv?.isEnabled = false
        resendSmsTv?.setTextColor(ContextCompat.getColor(this, R.color.grey_9))
        MyApplication.startCountdown()
        showLoading()
        val phone = phoneNumberTv?.text.toString()
        VolleyUtils.postRequest(TAG,
                BaseJsonModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiClient?.getSmsCodeParams(phone.replace(" ", ""), "RegisterOrLoginVerify"),
                object : ObjectCallback<BaseJsonModel>() {
                    override fun onError(model: BaseJsonModel?) {
                        hideLoading()
                    }

                    override fun onSuccess(response: BaseJsonModel) {
                        hideLoading()
                        ToastHelper.getInstance().show("验证码发送成功")
                    }

                })
    }

    /**
     * Shows an info dialog, records the voice sound state, and sets the voice control's centered
     * label. It then restarts the shared countdown through startCountdownOrReset(true) and posts
     * the voice-code request for the shown number.
     */
    private fun sendSoundVerify() {
        isCheckRegister = true
        PreferenceHelper.getInstance(this).putStringAsync(LoginBeforeActivity.soundStateKey, "yesSound")
        DialogBuilder.MessageDialogBuilder(
                this,
                "将收到语音验证请注意接听",
                null,
                null,
                0,
                "好的",
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                null,
                null
        ).create().show()

        isSoundVerifyCode = true
        // When the text config loads, the voice control is centered and relabelled. A load error
        // is swallowed and leaves the control as it is.
        JsonLoader.getInstance(this).load(ApiRequestBuilder.getInstance().getTextJsonUrl(),
                TextJsonModel::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent<TextJsonModel>(ActivityEvent.DESTROY))
                .subscribe({
                    speechVerifyTv?.gravity = Gravity.CENTER
                    speechVerifyTv?.text = "获取语音验证码"
                }, { })
        speechVerifyTv?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        val phone = phoneNumberTv?.text.toString()
        speechVerifyTv?.isEnabled = false
        MyApplication.startCountdownOrReset(true)
        showLoading()
        VolleyUtils.postRequest(TAG,
                BaseJsonModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiClient?.getVoiceCodeParams(phone.replace(" ", ""), null),
                object : ObjectCallback<BaseJsonModel>() {
                    override fun onError(model: BaseJsonModel?) {
                        hideLoading()
                    }

                    override fun onSuccess(response: BaseJsonModel) {
                        hideLoading()
                        ToastHelper.getInstance().show("语音验证码发送成功")
                    }
                })
    }

    /**
     * Loads the image into rightImageView. On failure the address is cleared and the method calls
     * itself, which then stops at once because the address is empty. Returning true from
     * onException tells Glide the failure was handled, and false from onResourceReady lets Glide
     * set the image itself.
     */
    private fun loadRegisterImage() {
        if (StringUtils.isNotEmpty(registerImageUrl)) {
            Glide.with(this)
                    .load(registerImageUrl)
                    .listener(object : RequestListener<String, GlideDrawable> {
                        override fun onException(e: Exception, model: String, target: Target<GlideDrawable>, isFirstResource: Boolean): Boolean {
                            registerImageUrl = null
                            loadRegisterImage()
                            return true
                        }

                        override fun onResourceReady(resource: GlideDrawable, model: String, target: Target<GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    })
                    .into(rightImageView!!)
        }
    }

    /**
     * On success the SMS mode is saved. An unregistered user goes to PwdSettingActivity with the
     * security ticket, the link data and the phone. A registered user resets the failure count,
     * stores the phone as the last user, and continues through onLoginSuccess. Loading is not
     * hidden on success; checkGesturePwd or onResume closes it.
     */
    private fun smsLogin(phone: String, code: String) {
        showLoading()
        VolleyUtils.postRequest(TAG,
                TokenUserJsonBodyModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.getSmsLoginParams(phone, code),
                object : ObjectCallback<TokenUserJsonBodyModel>() {
                    override fun onSuccess(response: TokenUserJsonBodyModel) {
                        loginBySms = true
                        PreferenceHelper.getInstance(this@LoginActivity).putBooleanAsync("LOGIN_STYLE", loginBySms)
                        if (response.body.userIsRegistered == false) {
                            val intent = Intent(this@LoginActivity, PwdSettingActivity::class.java)
                            intent.putExtra("ticket", response.body?.securityTicket?.ticket)
                            intent.putExtra("thirdData", thirdData)
                            intent.putExtra("iphone", phone)
                            startActivityForResult(intent, Companion.requestCodePwd)
                        } else {
                            PreferenceHelper.getInstance(this@LoginActivity).putIntAsync(MyApplication.SMS_LOGIN_FAIL_COUNT, 0)
                            PreferenceHelper.getInstance(null).putStringAsync("LOGIN_LAST_USER_NAME", phone)
                            onLoginSuccess(response)
                        }
                        PreferenceHelper.getInstance(this@LoginActivity).putBooleanAsync("LOGIN_BEFOR_CheckBox", true)
                    }

                    override fun onError(model: TokenUserJsonBodyModel?) {
                        hideLoading()
                        // Elvis binds tighter than ==, so a null model compares null with "P2P"
                        // and is not counted. Only that code adds one failure; for example, a
                        // count of 2 becomes 3, which puts the slider in front of the next tap.
                        if (model?.getCode() ?: null == "P2P") {
                            PreferenceHelper.getInstance(this@LoginActivity).putIntAsync(MyApplication.SMS_LOGIN_FAIL_COUNT, PreferenceHelper.getInstance(this@LoginActivity).getInt(MyApplication.SMS_LOGIN_FAIL_COUNT, 0) + 1)
                        }
                    }
                })
    }

    /**
     * On an IO thread, a cached gesture password that belongs to another user id is removed. The
     * user id is then added to the stored first-login list if it is missing. On the main thread
     * the user is loaded again; a non-null user closes this screen and LoginBeforeActivity and may
     * open GestureLockActivity, while a null user only hides the loading dialog.
     */
    private fun checkGesturePwd(userModel: UserModel) {
        TokenModelManager().getTokenFromCache().subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .flatMap { tokenModel ->
                    //已经登录账号，此时跳转手势密码需要验证此账号之前是否设置的手势密码。若设置则清除之前的。
                    if (tokenModel != null && !TextUtils.isEmpty(tokenModel.gesturePwd)) {
                        val gestureModel = GsonFactory.createGson().fromJson(tokenModel.gesturePwd, GestureLockModel::class.java)
                        if (userModel.id != gestureModel.id) {
                            TokenModelManager().removeGesturePwd()
                        }
                    }

                    val firstLoginList = PreferenceHelper.getInstance(applicationContext).getString("Gesture_Lock_Password_First_Login_List")
                    // A missing stored string gives a null model, in which case a new model with
                    // an empty list is created below.
                    var listModel = GsonFactory.createGson().fromJson(firstLoginList, GestureLockFirstLoginListModel::class.java)
                    var needStartGesture = true
                    if (listModel?.list != null) {
                        for (item in listModel.list) {
                            // Items are compared as longs with the user id. For example, with a
                            // stored list of [12, 34] and id 34, the loop stops at the second
                            // item.
                            if (item != null && item.toLong() == userModel.id) {
                                needStartGesture = false
                                break
                            }
                        }
                    } else {
                        listModel = GestureLockFirstLoginListModel()
                        listModel.list = ArrayList()
                    }
                    if (needStartGesture) {
                        listModel.list.add(userModel.id)
                        PreferenceHelper.getInstance(applicationContext)
                                .putStringAsync("Gesture_Lock_Password_First_Login_List", GsonFactory.createGson().toJson(listModel))
                    }
                    Observable.just(needStartGesture)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent<Boolean>(ActivityEvent.DESTROY))
                .subscribe({ needStartGesture ->
                    val fintchUserModelManager = FintchUserModelManager.getInstance()
                    fintchUserModelManager.getUserModel()
                            .subscribeOn(Schedulers.io())
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe {
                                hideLoading()
                                if (it == null) {
                                    return@subscribe
                                }
                                this@LoginActivity.setResult(RESULT_OK)
                                this@LoginActivity.finish()
                                // The broadcast uses the same group name that getGroupKey returns.
                                sendLocalBroadcast("LOGIN_REGISTER_GROUP")
                                LoginBeforeActivity.currentActivity?.setResult(RESULT_OK)
                                LoginBeforeActivity.currentActivity?.finish()
                                //设置启动才走手势密码
                                if (MyApplication.isGestureLockOn) {
                                    val intent = Intent(this@LoginActivity, GestureLockActivity::class.java)
                                    intent.putExtra("notCheckFinger", true)
                                    this@LoginActivity.startActivity(intent)
                                }
                            }

                }) { throwable ->
                    hideLoading()
                    throwable.printStackTrace()
                }
    }

    /**
     * The second parameter carries the password text. Third-party fields are sent only when both
     * platformType and openid are non-empty, while nickName is sent on its own whenever it is
     * present; otherwise each field stays an empty string.
     */
    private fun doLogin(phone: String, code: String) {
        showLoading()

        var platformType = ""
        var openId = ""
        var nickName = ""
        if (thirdData != null) {
            if (!TextUtils.isEmpty(thirdData?.platformType)) {
                if (!TextUtils.isEmpty(thirdData?.openid)) {
                    platformType = thirdData?.platformType ?: ""
                    openId = thirdData?.openid ?: ""
                }
            }
            if (!TextUtils.isEmpty(thirdData?.nickName)) {
                nickName = thirdData?.nickName ?: ""
            }

        }

        VolleyUtils.postObservable(TAG,
                TokenUserJsonBodyModel::class.java,
                ApiRequestBuilder.getP2pRouterUrl(""),
                apiManager.getLoginParams(phone, code, openId, platformType, nickName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isOk) {
                        loginBySms = false
                        PreferenceHelper.getInstance(this@LoginActivity).putBooleanAsync("LOGIN_STYLE", loginBySms)
                        PreferenceHelper.getInstance(null).putStringAsync("LOGIN_LAST_USER_NAME", phone)
                        PreferenceHelper.getInstance(this@LoginActivity).putIntAsync(MyApplication.PWD_LOGIN_FAIL_COUNT, 0)
                        onLoginSuccess(response)
                        PreferenceHelper.getInstance(this@LoginActivity).putBooleanAsync("LOGIN_BEFOR_CheckBox", true)
                    } else if (response?.getCode() ?: null == "oauth.invalid-error.account-or-password") {
                        hideLoading()
                        PreferenceHelper.getInstance(this@LoginActivity).putIntAsync(MyApplication.PWD_LOGIN_FAIL_COUNT, PreferenceHelper.getInstance(this@LoginActivity).getInt(MyApplication.PWD_LOGIN_FAIL_COUNT, 0) + 1)
                    } else {
                        hideLoading()
                        showToast(response.getMsg())
                    }
                }) { throwable ->
                    hideLoading()
                    throwable.printStackTrace()
                }

    }

    /**
     * Always disables the login button and clears the field of the mode being shown, so the
     * field's watcher recomputes the button state from empty input.
     */
    fun updateLoginMode() {
        loginBtn?.isEnabled = false
        if (loginBySms) {
            findViewById<EditText>(R.id.act_login_sms_code).setText("")
            smsCodeEdit?.visibility = View.VISIBLE
            pwdEdit?.visibility = View.GONE
            if (MyApplication.countdown != 0) {//如果正在倒计时,不显示  重新发送短信
                resendSmsTv?.visibility = View.GONE
            } else {
                resendSmsTv?.visibility = View.VISIBLE
            }
            titleTv?.text = "验证码登录"
            switchModeTv?.text = "密码登录"
            isSmsLogin = true
            smsClearIcon?.visibility = View.INVISIBLE
            pwdClearIcon?.visibility = View.INVISIBLE
            forgetPwdTv?.visibility = View.GONE
            speechVerifyTv?.visibility = View.VISIBLE
            soundVerifyLayout?.visibility = View.VISIBLE
            wuyongText?.visibility = View.VISIBLE
            pwdEyeView?.visibility = View.INVISIBLE
            pwdPromptTv?.visibility = View.GONE
            smsPromptTv?.visibility = View.VISIBLE

        } else {
            findViewById<EditText>(R.id.act_login_pwd).setText("")
            smsCodeEdit?.visibility = View.GONE
            pwdEdit?.visibility = View.VISIBLE
            resendSmsTv?.visibility = View.GONE
            titleTv?.text = "密码登录"
            switchModeTv?.text = "验证码登录"
            isSmsLogin = false
            speechVerifyTv?.visibility = View.GONE
            smsClearIcon?.visibility = View.INVISIBLE
            pwdClearIcon?.visibility = View.INVISIBLE
            forgetPwdTv?.visibility = View.VISIBLE
            soundVerifyLayout?.visibility = View.INVISIBLE
            wuyongText?.visibility = View.GONE
            pwdEyeView?.visibility = View.VISIBLE
            pwdPromptTv?.visibility = View.VISIBLE
            smsPromptTv?.visibility = View.GONE
        }
    }

    /**
     * Holds the activity weakly, so pending countdown messages do not keep a finished screen
     * alive. Each message is dropped when the activity is gone or isRefreshing is false.
     */
    class MyHandler(mAct: LoginActivity) : Handler() {

        private var activityRef: WeakReference<LoginActivity>? = WeakReference(mAct)

        override fun handleMessage(msg: Message) {
            val loginActivity = activityRef?.get()
            if (loginActivity == null || !loginActivity.isRefreshing()) {
                return
            }
            super.handleMessage(msg)

            // Each tick hides the resend control and writes the remaining seconds into smsResendTv
            // as HTML. For example, arg1 = 30 gives "30s" followed by a grey suffix.
            if (msg.what == Companion.countdownWhat) {
                if (loginActivity.resendSmsTv?.isEnabled!!) {
                    loginActivity.resendSmsTv?.isEnabled = false
                }
                loginActivity.speechVerifyTv?.isEnabled = loginActivity.speechVerifyTv?.isEnabled == true
                loginActivity.resendSmsTv?.visibility = View.GONE
                loginActivity.speechVerifyTv?.visibility = View.VISIBLE
                loginActivity.smsPromptTv?.text = "短信验证码已发送至"
                loginActivity.smsResendTv?.text = Html.fromHtml(msg.arg1.toString() + "s<font color='#999999'>后重新获取</font>")
                loginActivity.smsResendTv?.setTextColor(ContextCompat.getColor(loginActivity, R.color.orange_7))

                // Every branch sets the same label. What differs is the stored sound state
                // ("yesSound" only while isCheckRegister is true), and the voice control is
                // re-enabled in orange only when neither a stored voice state nor a voice request
                // is active.
                if (loginActivity.soundState == "yesSound") {

                    loginActivity.speechVerifyTv?.setTextColor(ContextCompat.getColor(loginActivity, R.color.menu_text_normal))
                    if (loginActivity.isCheckRegister == true) {
                        loginActivity.speechVerifyTv?.text = "获取语音验证"
                        PreferenceHelper.getInstance(loginActivity).putStringAsync(LoginBeforeActivity.soundStateKey, "yesSound")
                    } else {
                        loginActivity.speechVerifyTv?.text = "获取语音验证"
                        PreferenceHelper.getInstance(loginActivity).putStringAsync(LoginBeforeActivity.soundStateKey, "noSound")
                    }
                } else {
                    if (loginActivity.isCheckRegister == true) {
                        loginActivity.speechVerifyTv?.text = "获取语音验证"
                        PreferenceHelper.getInstance(loginActivity).putStringAsync(LoginBeforeActivity.soundStateKey, "yesSound")
                    } else {
                        loginActivity.speechVerifyTv?.isEnabled = true
                        loginActivity.speechVerifyTv?.text = "获取语音验证"
                        PreferenceHelper.getInstance(loginActivity).putStringAsync(LoginBeforeActivity.soundStateKey, "noSound")
                        loginActivity.speechVerifyTv?.setTextColor(ContextCompat.getColor(loginActivity, R.color.orange_7))
                    }
                }
            } else if (msg.what == Companion.countdownEndWhat) {
                // At the end of the countdown the prompt and sound state are reset, and
                // isCheckRegister is cleared. The resend control becomes usable again but stays
                // visible only in SMS mode.
                loginActivity.smsPromptTv?.text = "您输入的号码是"
                loginActivity.isCheckRegister = false
                loginActivity.speechVerifyTv?.visibility = View.VISIBLE
                loginActivity.resendSmsTv?.isEnabled = true
                if (!loginActivity.loginBySms) {
                    loginActivity.resendSmsTv?.visibility = View.GONE
                } else {
                    loginActivity.resendSmsTv?.visibility = View.VISIBLE
                }

                loginActivity.smsResendTv?.isEnabled = true
                loginActivity.smsResendTv?.visibility = View.GONE
                loginActivity.wuyongTv?.visibility = View.GONE
                PreferenceHelper.getInstance(loginActivity).putStringAsync(LoginBeforeActivity.soundStateKey, "noSound")
                loginActivity.speechVerifyTv?.setTextColor(ContextCompat.getColor(loginActivity, R.color.orange_7))
                loginActivity.smsPromptTv?.text = "您输入的号码是"
                loginActivity.smsResendTv?.setTextColor(ContextCompat.getColor(loginActivity, R.color.orange_7))
                // The voice control is re-enabled here only when an SMS code was sent and a voice
                // code was also requested during this screen's lifetime.
                if (!loginActivity.isSmsVerifyCode) {
                    return
                }
                if (loginActivity.isSoundVerifyCode) {
                    loginActivity.speechVerifyTv?.text = Html.fromHtml("获取语音验证")
                    loginActivity.speechVerifyTv?.isEnabled = true
                }
            }
        }
    }

    companion object {
        var loginSuccess: String = "login_success"
        val phoneKey: String = "PHONE"
        val seekBarOverKey: String = "SEEKBAROVER"
        val thirdPartyRelateKey: String = "Third_PARTY_RELATE"
        val registrationKey: String = "THIRD_PARTY_REGISTRATION"
        val thirdPartyRegRelateKey: String = "THIRD_PARTY_REG_RELATE"
        /**
         * The what values 0 and 1 distinguish a tick from the end of the countdown. They are
         * independent of the activity request codes below.
         */
        private const val countdownWhat: Int = 0
        private val countdownEndWhat: Int = 1
        private val requestCodePwd: Int = 2
        /**
         * Request code for VerifyPhoneActivity, handled in onActivityResult. requestCodePwd is the
         * request code used when starting PwdSettingActivity.
         */
        val requestVerifyPhone: Int = 1
        private const val resendSuffixKey: String = "秒后重新获取"
        val forgetPhoneKey: String = "FORGET_PHONE"

        /**
         * Starts the screen without a phone, so initData falls back to the last stored user.
         */
        fun start(context: Context) {
            val intent = IntentUtils.createIntent(context, LoginActivity::class.java, null)
            context.startActivity(intent)
        }

        fun start(fragment: Fragment) {
            fragment.startActivity(IntentUtils.createIntent(fragment.context, LoginActivity::class.java, null))
        }


        /**
         * Puts the phone and the isAuthor flag into a base intent and passes it to
         * IntentUtils.createIntent to build the intent that is started.
         */
        fun setUp(context: Context, phone: String, isAuthor: Boolean = false) {
            val loginInit = Intent(context, LoginActivity::class.java)
            loginInit.putExtra(phoneKey, phone)
            loginInit.putExtra("isAuthor", isAuthor)
            val intent = IntentUtils.createIntent(context, LoginActivity::class.java, loginInit)
            context.startActivity(intent)
        }

        /**
         * The clear icon is shown only while the field has focus and is not empty, and it is
         * rechecked on both text and focus changes. For example, a focused field holding "a" shows
         * it, and losing focus hides it.
         */
        fun bindClearButton(mNameEdit: TextView, mLoginPhoneClear: ImageView) {
            mNameEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    mLoginPhoneClear.visibility = if (mNameEdit.hasFocus() && !TextUtils.isEmpty(s)) View.VISIBLE else View.INVISIBLE
                }
            })
            mNameEdit.setOnFocusChangeListener { _, hasFocus ->
                mLoginPhoneClear.visibility = if (hasFocus && !TextUtils.isEmpty(mNameEdit.text)) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}

/*
 * Runs the phone-entry screen shown before login. The screen formats the typed number into groups
 * and lights up the next-step button only when the number is complete and the protocol box is
 * checked. It then routes to the login screen, carrying any third-party data that came in the
 * intent. Login results arrive by two paths, RxBus events and the ticket request in authorLogin,
 * and both end in processTokenUser. processTokenUser stores the user through saveUserInfo, then
 * either finishes or opens phone verification, whose outcome onActivityResult handles.
 * tokenUserModel is the state shared by these steps; onCreate reads it back from the saved-state
 * bundle under TAG.
 */
package com.fennoria.p2p.tnp2p.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import social.login.PlatformFactory
import com.jakewharton.rxbinding.widget.RxCompoundButton
import com.jakewharton.rxbinding.widget.RxTextView
import com.rey.material.widget.Button
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.GsonFactory
import com.fennoria.p2p.tnp2p.util.InputValidator
import com.fennoria.p2p.tnp2p.helper.PhoneFormatter
import com.fennoria.p2p.tnp2p.util.PreferenceHelper
import com.fennoria.p2p.tnp2p.helper.ShareActionListener
import com.fennoria.p2p.tnp2p.model.ThirdPartyLoginCodeModel
import com.fennoria.p2p.tnp2p.model.ThirdPartyLoginDataModel
import com.fennoria.p2p.tnp2p.model.TokenUserJsonBodyModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.LoadingDialog
import com.trello.rxlifecycle.android.ActivityEvent
import com.fenlalia.libaray.bus.RxBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

class LoginBeforeActivity : BaseSecondActivity() {

    private var phoneEdit: EditText? = null
    private var protocolCheckBox: CheckBox? = null
    private var readmeView: TextView? = null
    private var nextStepButton: Button? = null
    private var phoneClearView: ImageView? = null
    /**
     * Set from the launching intent in initData, or replaced when a result code of 1011 comes
     * back. When it is set and thirdPartyRegData is not, submitPhoneStep passes it on to
     * LoginActivity together with the phone text.
     */
    private var thirdPartyLoginData: ThirdPartyLoginDataModel? = null
    /**
     * Mirrors the checkbox state that initViews sets from config.checkProtocol.
     */
    private var protocolChecked: Boolean = true
    /**
     * Read from the thirdPartyRegKey extra in initData. It takes precedence over
     * thirdPartyLoginData in submitPhoneStep.
     */
    private var thirdPartyRegData: ThirdPartyLoginDataModel? = null
    private val caifuPackageName = "com.fennoria.p2p.tnp2p"

    private var weiboView: ImageView? = null
    private var qqView: ImageView? = null
    private var wechatView: ImageView? = null
    private var apiService: ApiRequestBuilder? = null


    /**
     * The latest login result. saveUserInfo reads it, and onActivityResult marks it verified after
     * a successful phone check.
     */
    internal var tokenUserModel: TokenUserJsonBodyModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_before)
        // The saved state holds tokenUserModel as JSON under TAG. A missing or empty string leaves
        // the field null.
        if (savedInstanceState != null) {
            val json = savedInstanceState.getString(TAG)
            if (!TextUtils.isEmpty(json)) {
                tokenUserModel = GsonFactory.createGson().fromJson<TokenUserJsonBodyModel>(json, TokenUserJsonBodyModel::class.java)
            }
        }
        // Publishes this instance through the companion's currentActivity.
        LoginBeforeActivity.currentActivity = this
        // Only a third-party event carrying the "not-found" error code acts here: it opens
        // ThirdPartyLoginActivity with the event data under request 1011. All other events are
        // dropped. The subscription ends at DESTROY.
        RxBus.getInstance().toObservable(ThirdPartyLoginCodeModel::class.java)
                .compose(bindUntilEvent<ThirdPartyLoginCodeModel>(ActivityEvent.DESTROY))
                .subscribe({ success ->
                    if (success != null && !TextUtils.isEmpty(success.errCode) && success.errCode == "partner.oauth.invalid-error.not-found") {
                        hideLoading()
                        val i = Intent(this@LoginBeforeActivity, ThirdPartyLoginActivity::class.java)
                        i.putExtra("THIRD_PARTY_LOGIN_DATA", success.data)
                        startActivityForResult(i, 1011)
                    }
                }, ThirdPartyErrorLogger.instance)
        // Any TokenUserJsonBodyModel posted on the bus counts as a finished login and follows the
        // same path as a successful authorLogin.
        RxBus.getInstance().toObservable(TokenUserJsonBodyModel::class.java)
                .compose(bindUntilEvent<TokenUserJsonBodyModel>(ActivityEvent.DESTROY))
                .subscribe { success ->
                    hideLoading()
                    processTokenUser(success)
                }
    }

    /**
     * Keeps the result, then branches on mobileAuthenticated. A verified user is saved along with
     * the session, and the screen finishes with RESULT_OK. An unverified user is saved without the
     * session, and VerifyPhoneActivity opens, its outcome handled in onActivityResult. A null
     * result throws at the !! on the next line.
     */
    private fun processTokenUser(success: TokenUserJsonBodyModel?) {
        tokenUserModel = success
        if (success!!.body.user.mobileAuthenticated) {
            saveUserInfo(true).subscribe({
                this@LoginBeforeActivity.setResult(Activity.RESULT_OK)
                this@LoginBeforeActivity.finish()
            }, SaveUserErrorLogger.instance)
        } else {
            saveUserInfo(false).subscribe({
                val i = Intent(this@LoginBeforeActivity, VerifyPhoneActivity::class.java)
                i.putExtra("type", "RegisterOrLoginVerify")
                startActivityForResult(i, LoginActivity.requestVerifyPhone)
            }, VerifyErrorLogger.instance)
        }
    }

    /**
     * Returns just(false) when there is no result. Otherwise the map step copies body.token onto
     * the user, makes that user current in UserModelManager and posts loginSuccess. If the
     * launching intent had isAuthor, it also opens AuthorLoginActivity. SessionSaveMapper then
     * saves the session only when the flag is true. None of this runs until a caller subscribes.
     */
    private fun saveUserInfo(isSaveInSharedPreferences: Boolean): Observable<Boolean> {
        if (tokenUserModel == null) {
            return Observable.just(false)
        }
        var observable = Observable.just<Boolean>(isSaveInSharedPreferences)
                .map(Func1<Boolean, Boolean> { isOk ->
                    val userModelManager = UserModelManager.getInstance()
                    // The stored user carries its own token, taken from the response body before
                    // it is handed to UserModelManager.
                    tokenUserModel?.body?.user?.token = tokenUserModel?.body?.token
                    userModelManager.user = tokenUserModel?.body?.user
                    RxBus.getInstance().post(LoginActivity.loginSuccess)
                    if (intent.getBooleanExtra("isAuthor", false)) {
                        AuthorLoginActivity.start(this@LoginBeforeActivity)
                    }
                    isOk
                })
                .flatMap(SessionSaveMapper.instance)

        return observable
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the verification started in processTokenUser.
        if (requestCode == LoginActivity.requestVerifyPhone) {
            // Cancelling verification logs out the user that saveUserInfo(false) already made
            // current, then closes the screen.
            if (resultCode == Activity.RESULT_CANCELED) {
                UserModelManager.getInstance().logOut(applicationContext)
                this@LoginBeforeActivity.finish()
            } else if (resultCode == Activity.RESULT_OK) {
                // Once verified, the user is saved again, this time with the session, and the
                // screen finishes.
                tokenUserModel?.body?.user?.mobileAuthenticated = true
                saveUserInfo(true).subscribe(Action1<Boolean> { success ->
                    finish()
                }, LoginErrorLogger.instance)
            }
            return
        } else if (resultCode == 1011) {
            if (data != null) {
                thirdPartyLoginData = data.getParcelableExtra(LoginActivity.thirdPartyRelateKey)
            } else {
                thirdPartyLoginData = null
            }
            return
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A re-delivered intent with isAuthor starts the ticket login, using an empty ticket when
        // the extra is absent.
        if (intent.getBooleanExtra("isAuthor", false)) {
            val ticket = intent.getStringExtra("ticket")
            authorLogin(ticket ?: "")
        }
    }

    override fun initViews() {
        super.initViews()
        phoneEdit = findViewById(R.id.act_login_before_phonenum) as EditText?
        protocolCheckBox = findViewById(R.id.act_login_before_checkbox) as CheckBox?
        readmeView = findViewById(R.id.act_login_before_readme) as TextView?
        nextStepButton = findViewById(R.id.act_login_before_nextstep) as Button?
        phoneClearView = findViewById(R.id.act_login_before_phonenum_clear) as ImageView?

        weiboView = findViewById(R.id.third_party_login_weibo) as ImageView?
        qqView = findViewById(R.id.third_party_login_qq) as ImageView?
        wechatView = findViewById(R.id.third_party_login_wechat) as ImageView?

        weiboView?.setOnClickListener(this)
        qqView?.setOnClickListener(this)
        wechatView?.setOnClickListener(this)
        nextStepButton?.setOnClickListener(this)
        phoneClearView?.setOnClickListener(this)
        protocolCheckBox?.setOnClickListener(this)
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the pressed background.
        readmeView?.movementMethod = LinkMovementMethod.getInstance()
        readmeView?.highlightColor = Color.TRANSPARENT
        // addClickablePart cuts at offsets 6 and 16. The 6-character prefix and a 10-character
        // register_service string therefore line up with the two agreement titles its click
        // handler compares against.
        readmeView?.setText(addClickablePart("已阅读并同意" + getString(R.string.register_service) + "《示例平台隐私政策》"), TextView.BufferType.SPANNABLE)

        val config = ConfigModelManager.getInstance().config
        // A missing config leaves the box unchecked.
        if (config != null && config.checkProtocol) {
            protocolCheckBox?.isChecked = true
            protocolChecked = true
        } else {
            protocolCheckBox?.isChecked = false
            protocolChecked = false
        }
        // Footer texts come from preferences; an empty value keeps the layout's default text.
        if (!TextUtils.isEmpty(PreferenceHelper.getInstance(this).getString("HOME_FOOT_RISK"))) {
            (findViewById(R.id.act_login_before_corporate_name) as TextView).text = PreferenceHelper.getInstance(this).getString("HOME_FOOT_RISK")
        }
        if (!TextUtils.isEmpty(PreferenceHelper.getInstance(this).getString("HOLDING"))) {
            (findViewById(R.id.act_login_before_corporate_name_two) as TextView).text = PreferenceHelper.getInstance(this).getString("HOLDING")
        }

        // combineLatest emits once both sources have emitted, and both bindings emit their current
        // value on subscribe, so the button style is set right away. This subscription only
        // changes the colour: red when the text is 13 characters and the box is checked, pink
        // otherwise. Enabling the button is left to the text watcher.
        Observable.combineLatest(RxTextView.textChanges(phoneEdit!!),
                RxCompoundButton.checkedChanges(protocolCheckBox!!),
                PhoneReadyCombiner.instance)
                .compose(bindUntilEvent<Boolean>(ActivityEvent.DESTROY))
                .subscribe { success ->
                    if (success == true) {
                        nextStepButton?.setBackgroundResource(R.drawable.login_befor_btn_red)
                    } else {
                        nextStepButton?.setBackgroundResource(R.drawable.shape_product_buy_pb_pink)
                    }
                }
        // Groups 11 digits as 3-4-4 with spaces, for example "138 1234 5678", which is 13
        // characters.
        phoneEdit?.addTextChangedListener(object : TextWatcher {
            // Length after the last formatting pass, compared with the new length to tell typing
            // from deleting.
            private var lastLength: Int = 0
            private var isDeleting: Boolean = false
            private var countC: Int = 0
            private var charsH: CharArray? = null
            private val scratch = StringBuffer()
            private var countJ: Int = 0
            private var countG: Int = 0
            private var countF: Int = 0
            private var flagE: Boolean = false
            private var countD: Int = 0

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val phoneStr = s
                if (s.length > 0) {
                    phoneClearView?.visibility = View.VISIBLE
                } else {
                    phoneClearView?.visibility = View.GONE
                }
                val buffer = StringBuffer(phoneStr)
                // A length that did not grow counts as deleting, including a same-length
                // replacement.
                isDeleting = s.length <= lastLength
                // Typing the 4th character turns "1381" into "138 1", and typing the 9th turns
                // "138 12345" into "138 1234 5". setContent re-enters this method with length 5 or
                // 10, which matches neither case, so the recursion stops there.
                if (!isDeleting && (s.length == 4 || s.length == 9)) {
                    if (s.length == 4) {
                        buffer.insert(3, " ")
                    } else {
                        buffer.insert(8, " ")
                    }
                    setContent(buffer)
                }
                // Backspacing "138 1" to "138 " drops the trailing space, giving "138", and "138
                // 1234 " becomes "138 1234". The nested call sees the shorter length and records
                // it.
                if (isDeleting && (s.length == 4 || s.length == 9)) {
                    buffer.deleteCharAt(buffer.length - 1)
                    setContent(buffer)
                }
                lastLength = buffer.length
                /**
                 * 控制按钮可不可以点击
                 */
                if (buffer.length == 13) {
                    nextStepButton?.isEnabled = true
                } else {
                    nextStepButton?.isEnabled = false
                }
            }


            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Prefills the last user's number. The cursor goes to latestUser.length + 2, which assumes
        // the formatted text is two characters longer than the raw number. The setText also runs
        // the watcher.
        val instance = UserModelManager.getInstance()
        val latestUser = instance.latestUser

        if (!TextUtils.isEmpty(latestUser)) {
            phoneEdit?.setText(PhoneFormatter.format(latestUser, 2))
            phoneEdit?.setSelection(latestUser.length + 2)
        }
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        val id = v.id
        // With the protocol box unchecked, the next-step click only shows the tip. Clicking the
        // box hides the tip again.
        if (nextStepButton != null && id == nextStepButton!!.id) {
            if (protocolCheckBox != null && !protocolCheckBox!!.isChecked) {
                val et = findViewById(R.id.act_login_before_tips) as TextView
                et.visibility = View.VISIBLE
                return
            }
            submitPhoneStep()
        } else if (phoneClearView != null && id == phoneClearView!!.id) {
            if (phoneEdit != null) {
                // Clearing the text runs the watcher, which hides this icon and disables the
                // button.
                phoneEdit!!.text?.clear()
            }
        } else if (weiboView != null && id == weiboView!!.id) {
            // For each third-party icon, the click here only fetches the platform object and
            // attaches a new ShareActionListener.
            val weibo = PlatformFactory.getPlatform(this, LoginBeforeActivity.weiboPlatform)
            weibo.setPlatformActionListener(ShareActionListener())
        } else if (qqView != null && id == qqView!!.id) {
            val weibo = PlatformFactory.getPlatform(this, LoginBeforeActivity.qqPlatform)
            weibo.setPlatformActionListener(ShareActionListener())
        } else if (wechatView != null && id == wechatView!!.id) {
            val weibo = PlatformFactory.getPlatform(this, LoginBeforeActivity.wechatPlatform)
            weibo.setPlatformActionListener(ShareActionListener())
        } else if (protocolCheckBox != null && id == protocolCheckBox!!.id) {
            val et = findViewById(R.id.act_login_before_tips) as TextView
            if (et.visibility == View.VISIBLE) {
                (findViewById(R.id.act_login_before_tips) as TextView).visibility = View.GONE
            }
        }
    }

    /**
     * Replacing the text re-enters onTextChanged. The cursor is then moved to the end so typing
     * continues after any inserted space.
     */
    private fun setContent(buffer: StringBuffer) {
        phoneEdit?.setText(buffer.toString())
        phoneEdit?.setSelection(buffer.length)
    }

    /**
     * Spans three fixed ranges: [0,6), [6,16) and [16,end). Only segments equal to one of the two
     * agreement titles open an H5 page; the prefix span is clickable but does nothing. indexOf
     * finds the first occurrence, so a repeated segment spans the earlier copy. A string shorter
     * than 16 characters throws.
     */
    fun addClickablePart(str: String): SpannableStringBuilder {
        val ssb = SpannableStringBuilder(str)
        val stringSet = ArrayList<String>()
        stringSet.add(str.substring(0, 6))
        stringSet.add(str.substring(6, 16))
        stringSet.add(str.substring(16, str.length))
        for (strClick in stringSet) {
            val idx = str.indexOf(strClick, 0)

            val cs = object : ClickableSpan() {
                override fun onClick(widget: View?) {
                    if (strClick == "《示例金服注册协议》") {
                        SchemeUtils.parseSchemeOrUrl(this@LoginBeforeActivity, ApiRequestBuilder.getH5Url("/agreement/register.html"))
                    }
                    if (strClick == "《示例平台隐私政策》") {
                        SchemeUtils.parseSchemeOrUrl(this@LoginBeforeActivity, ApiRequestBuilder.getH5Url("/agreement/privacy.html"))
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Link text is drawn in grey_6 with no underline.
                    ds.color = ContextCompat.getColor(this@LoginBeforeActivity, R.color.grey_6)
                    ds.isUnderlineText = false
                }
            }

            ssb.setSpan(cs, idx, idx + strClick.length, 0)
        }
        return ssb
    }

    /**
     * Validation shows verify_phone on failure. After that, registration data wins over relate
     * data, and only the relate branch and setUp pass the phone text, which still contains the
     * spaces.
     */
    private fun submitPhoneStep() {
        val s = getString(R.string.verify_phone)
        if (InputValidator.isValidPhone(phoneEdit, s)) {
            if (thirdPartyRegData != null) {
                val i = Intent(this@LoginBeforeActivity, LoginActivity::class.java)
                i.putExtra(LoginBeforeActivity.thirdPartyRegKey, thirdPartyRegData)
                startActivity(i)
            } else if (thirdPartyLoginData != null) {
                val i = Intent(this@LoginBeforeActivity, LoginActivity::class.java)
                i.putExtra(LoginActivity.thirdPartyRelateKey, thirdPartyLoginData)
                i.putExtra("PHONE", phoneEdit?.text.toString())
                startActivity(i)
            } else {
                LoginActivity.setUp(this@LoginBeforeActivity, phoneEdit?.text.toString(), intent.getBooleanExtra("isAuthor", false))
            }
        }
    }

    /**
     * True for 3 and for 8, 13, 18 and so on, meaning 3 plus a positive multiple of 5.
     */
    private fun canFormat(i: Int): Boolean {
        if (i == 3) {
            return true
        }
        return if ((i - 3) > 0 && (i - 3) % 5 == 0) {
            true
        } else false
    }

    override fun initTitleBar() {
        super.initTitleBar()
        titleBar.divideLine?.visibility = View.GONE
        titleBar.setLeftIcon(R.mipmap.common_kill_pic)
        // The close icon clears MyApplication.isLoginFlow before finishing.
        leftArrowView?.setOnClickListener {
            MyApplication.isLoginFlow = false
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Third-party extras are read here and then used by submitPhoneStep.
        if (intent != null && intent.hasExtra(LoginActivity.thirdPartyRelateKey)) {
            thirdPartyLoginData = intent.getParcelableExtra(LoginActivity.thirdPartyRelateKey)
        }
        if (intent != null && intent.hasExtra(LoginBeforeActivity.thirdPartyRegKey)) {
            thirdPartyRegData = intent.getParcelableExtra(LoginBeforeActivity.thirdPartyRegKey)
        }
        apiService = ApiRequestBuilder.getInstance()
    }

    /**
     * Shows a loading dialog and posts the ticket login params to the router URL. A result with
     * isOk goes through processTokenUser; otherwise its msg is shown. On an error, the dialog is
     * dismissed and the trace printed.
     */
    fun authorLogin(ticket: String) {
        val loading = LoadingDialog(this, R.style.Translucent_NoTitle)
        loading.show()
        VolleyUtils.postObservable(TAG, TokenUserJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""),
                ApiRequestBuilder.getInstance().buildTicketLoginParams(ticket))
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<TokenUserJsonBodyModel> { success ->
                    loading.dismiss()
                    if (success.isOk) {
                        processTokenUser(success)
                    } else {
                        this@LoginBeforeActivity.showMessage(success.msg)
                    }
                }, object : Action1<Throwable> {
                    override fun call(throwable: Throwable) {
                        loading.dismiss()
                        throwable.printStackTrace()
                    }
                })
    }

    companion object {
        val thirdPartyRegKey = "THIRD_PARTY_REG_RELATE"
        /**
         * Preference key of whether the last code was asked for by voice ("yesSound"/"noSound").
         */
        val soundStateKey = "SOUND_STATE"
        val voiceCodeKey = "IS_VOICE_CODE"
        val voiceCodeBoolKey = "IS_VOICE_CODE_BOOL"
        val forgetCodeBoolKey = "IS_FORGET_CODE_BOOL"
        /**
         * Set in onCreate to the newest instance.
         */
        var currentActivity: LoginBeforeActivity? = null
        val qqPlatform = "qq"
        val wechatPlatform = "wechat"
        val weiboPlatform = "weibo"
        val registerRequestCode = 0x105

        /**
         * Launches with no extras, so the screen opens without third-party data or isAuthor.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginBeforeActivity::class.java))
        }
    }
}

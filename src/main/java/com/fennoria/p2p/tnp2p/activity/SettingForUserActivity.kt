/*
 * Runs a user settings screen with rows for account pages, push notifications, cache clearing and
 * version checks, and swaps between logged-in and logged-out layouts. The base class hooks
 * findViews, initData and initViews bind the lateinit views, the API builder and the listeners, so
 * they must have run before onPostResume reads the views. onPostResume restores the push switch
 * from preferences and applies the login state. onResume asks the server for account info and
 * repaints the user details when it succeeds. Row taps go through onViewClick, which sends
 * logged-out users to LoginBeforeActivity instead of opening an account page, and the push
 * preference is only written after the server accepts the change.
 */
package com.fennoria.p2p.tnp2p.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.kyleduo.switchbutton.SwitchButton
import com.pelvania.analysislibrary.EventTracker
import com.app.util.device.DeviceInfo
import com.fenlalia.libaray.util.StatusBarUtils
import com.nostra13.universalimageloader.utils.StorageUtils
import com.fennoria.p2p.tnp2p.MyApplication
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.deposit.accountopen.DepositAccountOpenActivity
import com.fennoria.p2p.tnp2p.activity.more.usercenter.AccountRelateActivity
import com.fennoria.p2p.tnp2p.activity.more.usercenter.AccountSecurityActivity
import com.fennoria.p2p.tnp2p.activity.more.usercenter.AccountSecurityNewActivity
import com.fennoria.p2p.tnp2p.activity.more.usercenter.UserCenterActivity
import com.fennoria.p2p.tnp2p.model.BaseJsonModel
import com.fennoria.p2p.tnp2p.model.UserCenterJsonBodyModel
import com.fennoria.p2p.tnp2p.model.manager.ConfigModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.OperateConfigHelper
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.PreferenceHelper
import com.fennoria.p2p.tnp2p.util.analysis.analysisEvents.old.AnalysisEventNames
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.fennoria.p2p.tnp2p.util.download.UpdateHelper
import com.fennoria.p2p.tnp2p.util.cache.CacheCleaner
import com.fennoria.p2p.tnp2p.util.images.ImageUtils
import com.fennoria.p2p.tnp2p.util.network.ObjectCallback
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.umeng.analytics.MobclickAgent
import com.fennoria.p2p.tnp2p.view.dialog.CustomDialog
import java.util.HashMap

class SettingForUserActivity : BaseSecondActivity() {

    private lateinit var pushSwitch: SwitchButton
    private lateinit var userCenterNoLoginLayout: LinearLayout
    private lateinit var logoutView: View
    private lateinit var loginView: View
    private lateinit var versionLayout: RelativeLayout
    private lateinit var clearCacheLayout: RelativeLayout
    private val spareLayout: RelativeLayout? = null
    private lateinit var userCenterInfoLayout: RelativeLayout//用户中心
    private lateinit var shoppingOrdersLayout: RelativeLayout
    private lateinit var accountRelateLayout: RelativeLayout
    private lateinit var riskAssessmentLayout: RelativeLayout
    private lateinit var accountSecurityLayout: RelativeLayout
    private lateinit var bankDepositLayout: RelativeLayout//存管开通
    private lateinit var versionText: TextView
    private lateinit var clearCacheText: TextView
    private val spareTextA: TextView? = null
    private val spareTextB: TextView? = null
    private lateinit var riskAssessmentText: TextView
    private lateinit var userNameText: TextView
    private lateinit var bankDepositText: TextView
    private lateinit var rightArrowImage: ImageView
    /**
     * Assigned in findViews with a nullable cast. The default-avatar branches of initUserInfo
     * dereference it with !!, while the image-loading branch passes it on as it is.
     */
    private var headImage: ImageView? = null
    /**
     * Built on the first tap of the logout text and reused for every later tap, so its buttons and
     * message are set only once.
     */
    private var materialDialog: CustomDialog? = null
    /**
     * Set in initData. setPushStatus and loginOut dereference it with !!, so neither may run
     * before initData.
     */
    private var mApi: ApiRequestBuilder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_user)

    }

    override fun onPostResume() {
        super.onPostResume()
        // With no stored value this defaults to true, so the switch starts on for a user who has
        // never toggled it. It is read again on every resume, which also undoes a toggle whose
        // server request failed, because the preference only changes on success.
        pushSwitch.setChecked(PreferenceHelper.getInstance(applicationContext).getBoolean(pushStatusKey, true))
        // This runs on every resume, so a login or logout done on another screen shows up as soon
        // as the user returns here.
        initByLoginStatus(UserModelManager.getInstance().isLogin)
    }

    override fun initTitleBar() {
        super.initTitleBar()
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_default))
        titleBar.divideLine!!.visibility = View.GONE
        setTitleTextColor(Color.BLACK).setTitle(R.string.common_user_center)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when (v.id) {
            // Deletes the same three cache folders that initCacheSize measures, then measures them
            // again so the row shows the new total. This row is matched by resource id, and its
            // listener is registered in initViews rather than in findViews.
            R.id.rl_clear_cache -> {
                var appManagerFile = StorageUtils.getOwnCacheDirectory(applicationContext, "/DemoApp/p2p/temp")
                CacheCleaner.deletePath(appManagerFile.absolutePath)
                appManagerFile = StorageUtils.getOwnCacheDirectory(applicationContext, "/DemoApp/p2p/image")
                CacheCleaner.deletePath(appManagerFile.absolutePath)
                appManagerFile = StorageUtils.getOwnCacheDirectory(applicationContext, "/DemoApp/p2p/CRASH_LOG")
                CacheCleaner.deletePath(appManagerFile.absolutePath)
                initCacheSize()
            }
            // These branches compare against ids read from the lateinit fields, so any click needs
            // findViews to have assigned them first.
            shoppingOrdersLayout.id -> {
                if (UserModelManager.getInstance().isLogin) {
                    val shooppingUrl = ApiRequestBuilder.getH5Url("/html5/mall/order/list/")
                    // The app version is appended as a query parameter, so the page opens as the
                    // order-list URL followed by ?appVersion= and the installed versionName.
                    SchemeUtils.parseSchemeOrUrl(this@SettingForUserActivity, "${shooppingUrl}?appVersion=${DeviceInfo.getAppVersionName(MyApplication.getInstance())}")
                } else {
                    startActivity(Intent(this, LoginBeforeActivity::class.java))
                }
            }
            accountRelateLayout.id -> {
                if (UserModelManager.getInstance().isLogin) {
                    startActivity(Intent(this, AccountRelateActivity::class.java))
                } else {
                    startActivity(Intent(this, LoginBeforeActivity::class.java))
                }
            }
            riskAssessmentLayout.id -> {
                if (UserModelManager.getInstance().isLogin) {
                    // If the user is logged in but no user model is cached, the tap does nothing
                    // at all, not even a redirect to login.
                    if (UserModelManager.getInstance().user != null) {
                        // != true treats a missing evaluation object, a null tag and false all as
                        // not yet assessed, which opens the index page. Only a tag of exactly true
                        // opens the read-only type=look page.
                        if (UserModelManager.getInstance().user.userRiskEvaluationVO?.userRiskEvaluationTag != true) {
                            SchemeUtils.parseSchemeOrUrl(this@SettingForUserActivity, ApiRequestBuilder.getH5Url("/h5/client/risk/index.html"))
                        } else {
                            SchemeUtils.parseSchemeOrUrl(this@SettingForUserActivity, ApiRequestBuilder.getH5Url("/h5/client/risk/?type=look"))
                        }

                    }
                } else {
                    startActivity(Intent(this, LoginBeforeActivity::class.java))
                }
            }
            accountSecurityLayout.id -> {
                if (UserModelManager.getInstance().isLogin) {
                    val config = ConfigModelManager.getInstance().config
                    // A null config, or a null or false switchToDepositMode, falls through to the
                    // older AccountSecurityActivity.
                    if (config?.switchToDepositMode == true) {
                        startActivity(Intent(this, AccountSecurityNewActivity::class.java))
                    } else {
                        startActivity(Intent(this, AccountSecurityActivity::class.java))
                    }
                } else {
                    startActivity(Intent(this, LoginBeforeActivity::class.java))
                }
            }
            userCenterInfoLayout.id -> {
                if (UserModelManager.getInstance().isLogin) {
                    startActivity(Intent(this, UserCenterActivity::class.java))
                } else {
                    startActivity(Intent(this, LoginBeforeActivity::class.java))
                }
            }
        }
    }

    override fun findViews() {
        super.findViews()
        loginView = findView(R.id.act_setting_user_login)
        logoutView = findView(R.id.act_setting_user_logout)
        pushSwitch = findView(R.id.act_setting_user_push)
        versionLayout = findViewById(R.id.rl_setting_user_version) as RelativeLayout
        versionText = findViewById(R.id.tv_setting_user_version) as TextView
        clearCacheLayout = findViewById(R.id.rl_clear_cache) as RelativeLayout
        shoppingOrdersLayout = findViewById(R.id.rl_shopping_orders) as RelativeLayout
        accountRelateLayout = findViewById(R.id.rl_account_relate) as RelativeLayout
        riskAssessmentLayout = findViewById(R.id.rl_risk_assessment) as RelativeLayout
        accountSecurityLayout = findViewById(R.id.rl_account_security) as RelativeLayout
        userCenterInfoLayout = findViewById(R.id.rl_usercenter_info) as RelativeLayout
        clearCacheText = findViewById(R.id.tv_clear_cache) as TextView
        riskAssessmentText = findViewById(R.id.tv_is_risk_assessment) as TextView
        userNameText = findViewById(R.id.tv_user_center_username) as TextView
        bankDepositText = findViewById(R.id.tv_bank_deposit) as TextView
        rightArrowImage = findViewById(R.id.iv_right_arrow) as ImageView
        userCenterNoLoginLayout = findViewById(R.id.ll_user_center_nologin) as LinearLayout
        // The nullable cast means a layout without this view leaves headImage null instead of
        // throwing here.
        headImage = findViewById(R.id.iv_user_center) as ImageView?
        bankDepositLayout = findViewById(R.id.rl_bank_deposit) as RelativeLayout
        // Only these five rows go to onViewClick from here. The clear-cache row is registered in
        // initViews, and the version, login, logout and push controls use their own lambdas.
        shoppingOrdersLayout.setOnClickListener(this)
        accountRelateLayout.setOnClickListener(this)
        riskAssessmentLayout.setOnClickListener(this)
        accountSecurityLayout.setOnClickListener(this)
        userCenterInfoLayout.setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        mApi = ApiRequestBuilder.getInstance()
    }

    override fun initViews() {
        super.initViews()
        // If the package lookup throws, the stack trace is printed and the version text keeps
        // whatever the layout gave it.
        try {
            val manager = packageManager
            val info = manager.getPackageInfo(packageName, 0)
            versionText.text = info.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        loginView.setOnClickListener {
            EventTracker.createAll().setEventName(AnalysisEventNames.loginClick()).send()
            val intent = Intent(this@SettingForUserActivity, LoginBeforeActivity::class.java)
            startActivity(intent)
        }
        initCacheSize()
        // Two analytics events fire on every tap, one for the click and one for the prompt, before
        // the confirmation dialog is shown.
        findViewById<View>(R.id.act_setting_user_logout_txt).setOnClickListener {
            EventTracker.createAll().setEventName(AnalysisEventNames.logoutClick()).send()
            EventTracker.createAll().setEventName(AnalysisEventNames.logoutPrompt()).send()
            if (materialDialog == null) {
                materialDialog = CustomDialog(this@SettingForUserActivity)
                materialDialog!!.setNegativeButton(R.string.common_cancel) { materialDialog!!.dismiss() }

                // The dialog is dismissed before loginOut runs. Since setCancelable(false) blocks
                // back and outside taps, these two buttons are the only way to close it.
                materialDialog!!.setPositiveButton(R.string.common_confirm) {
                    materialDialog!!.dismiss()
                    loginOut()
                }
                materialDialog!!.setMessage("确定要退出吗?")
                materialDialog!!.setCancelable(false)
            }
            materialDialog!!.show()
        }
        // Toggling starts or stops JPush on the device at once, while the server call in
        // setPushStatus decides whether the stored preference follows.
        pushSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            EventTracker.createAll().setEventName(AnalysisEventNames.pushSwitchClick()).setProperties(AnalysisEventNames.pushSwitchState(isChecked)).send()
            // Example: switching on calls JPushInterface.init and posts "ON". If that post fails,
            // the preference stays false, and the next onPostResume turns the switch back off.
            if (isChecked) {
                JPushInterface.init(applicationContext)
                setPushStatus("ON")
            } else {
                JPushInterface.stopPush(applicationContext)
                setPushStatus("OFF")
            }
        }
        versionLayout.setOnClickListener {
            EventTracker.createAll().setEventName(AnalysisEventNames.versionCheckClick()).send()
            checkUpdate()
        }
        clearCacheLayout.setOnClickListener(this)
    }

    /**
     * pushStatusKey is used both as the tag passed to addTag and as the request tag for
     * postRequest, and the push URL is built from the status string.
     */
    private fun setPushStatus(status: String) {
        addTag(pushStatusKey)
        VolleyUtils.postRequest<BaseJsonModel>(pushStatusKey, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), mApi!!.getPushUrl(status), object : ObjectCallback<BaseJsonModel>() {
            override fun onSuccess(baseJsonModel: BaseJsonModel) {
                // Any status other than exactly "OFF" is treated as on. Both branches log a
                // Notification event with the result and store the matching boolean
                // asynchronously.
                if (status == "OFF") {
                    val map = HashMap<String, String>()
                    map.put("result", "OFF")
                    MobclickAgent.onEvent(this@SettingForUserActivity, "Notification", map)
                    PreferenceHelper.getInstance(applicationContext).putBooleanAsync(pushStatusKey, false)
                } else {
                    val map = HashMap<String, String>()
                    map.put("result", "ON")
                    MobclickAgent.onEvent(this@SettingForUserActivity, "Notification", map)
                    PreferenceHelper.getInstance(applicationContext).putBooleanAsync(pushStatusKey, true)
                }
            }

            // Errors are dropped: the switch stays where the user put it, but the stored
            // preference keeps its old value.
            override fun onError(errorModel: BaseJsonModel?) {

            }
        })
    }

    public fun loginOut() {
        // The logout request has no callback, so its result is never checked. The local session is
        // cleared right away whether or not the server call succeeds.
        VolleyUtils.postRequest<BaseJsonModel>(TAG, BaseJsonModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), mApi!!.getLogoutUrl(), null)
        UserModelManager.getInstance().logOut(applicationContext)
        // The phone step is started before the views are refreshed. initByLoginStatus then reads
        // isLogin again, and logOut has just cleared it, so this screen still switches to its
        // logged-out layout underneath.
        startActivity(Intent(this, LoginBeforeActivity::class.java))
        initByLoginStatus(UserModelManager.getInstance().isLogin)
    }

    private fun initCacheSize() {
        try {
            // The total is the sum of the same three folders cleared in onViewClick, so the two
            // lists of paths have to match. Any exception leaves the previous text in place.
            val size = CacheCleaner.calculateSize(StorageUtils.getOwnCacheDirectory(applicationContext, "/DemoApp/p2p/temp")) + CacheCleaner.calculateSize(StorageUtils.getOwnCacheDirectory(applicationContext, "/DemoApp/p2p/image")) + CacheCleaner.calculateSize(StorageUtils.getOwnCacheDirectory(applicationContext, "/DemoApp/p2p/CRASH_LOG"))
            clearCacheText.text = CacheCleaner.formatSize(size.toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The logged-in branch only toggles the two views. User details for that case come from the
     * getAccountInfo success callback, while the logged-out branch resets them through
     * initUserInfo.
     */
    private fun initByLoginStatus(isLogin: Boolean) {
        if (isLogin) {
            logoutView.visibility = View.VISIBLE
            loginView.visibility = View.GONE
        } else {
            logoutView.visibility = View.GONE
            loginView.visibility = View.VISIBLE
            initUserInfo()
        }


    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, before onPostResume applies the login layout. The account
        // request completes later and repaints the details in its callback.
        getAccountInfo()
    }

    private fun getAccountInfo() {
        // The parsed body is not read. On success, initUserInfo reads the user from
        // UserModelManager instead, and errors leave the screen as it was.
        VolleyUtils.postRequest<UserCenterJsonBodyModel>(TAG, UserCenterJsonBodyModel::class.java, ApiRequestBuilder.getP2pRouterUrl(""), apiManager.getUserCenterUrl(), object : ObjectCallback<UserCenterJsonBodyModel>() {
            override fun onSuccess(userCenterJsonBodyModel: UserCenterJsonBodyModel) {
                initUserInfo()
            }

            override fun onError(errorModel: UserCenterJsonBodyModel?) {

            }
        })
    }

    /**
     * A cached user fills in the risk grade, the deposit row and the avatar, and shows
     * userCenterNoLoginLayout. Without one, every field is reset to its logged-out placeholder and
     * that layout is hidden.
     */
    private fun initUserInfo() {
        val userInfoModel = UserModelManager.getInstance().user
        if (userInfoModel != null) {
            userCenterNoLoginLayout.visibility = View.VISIBLE
            val userRiskEvaluationVO = userInfoModel.userRiskEvaluationVO
            // The grade description is shown only when the evaluation exists and its tag is true.
            // Otherwise the text is cleared.
            if (userRiskEvaluationVO != null && userRiskEvaluationVO.userRiskEvaluationTag) {
                riskAssessmentText.text = userRiskEvaluationVO.riskGradeDesc
            } else {
                riskAssessmentText.text = ""
            }
            // The opened, the auditing and the activated-and-waiting-audit states count as opened.
            // In that case the row has no arrow, gets no click listener here, and the phone number
            // is shown instead of the name.
            if (userInfoModel.newStatus == DepositDialog.OPENED_ACCOUNT || userInfoModel.newStatus == DepositDialog.AUDITING || userInfoModel.newStatus == DepositDialog.ACTIVATED_AND_WAITING_AUDIT) {
                bankDepositText.text = "已开通"
                rightArrowImage.visibility = View.INVISIBLE
                userNameText.text = userInfoModel.phone
            } else {
                bankDepositText.text = "去开通"
                rightArrowImage.visibility = View.VISIBLE
                userNameText.text = userInfoModel.name
                // Each pass through this branch sets a new listener that captures this
                // userInfoModel. The dialog gets its status from the user held in UserModelManager
                // when the row is tapped.
                bankDepositLayout.setOnClickListener {
                    if (userInfoModel.newStatus == DepositDialog.AUDITING) {
                        DepositAccountOpenActivity.start(this@SettingForUserActivity)
                    } else {
                        // The action callback switches the row to its opened look and shows the
                        // phone number locally, without asking the server for fresh account info.
                        DepositDialog.Builder().withContext(this@SettingForUserActivity).withStatu(UserModelManager.getInstance().user.newStatus).withAction {
                            bankDepositText.text = "已开通"
                            rightArrowImage.visibility = View.INVISIBLE
                            userNameText.text = userInfoModel.phone
                        }.build().show()
                    }
                }
            }
            //头像
            val userExtendInfoVO = userInfoModel.userExtendInfoVo
            if (userExtendInfoVO != null) {
                // A non-empty URL is loaded with the default head as a placeholder. An empty or
                // null URL, or no extended info at all, sets the default head directly.
                if (!TextUtils.isEmpty(userExtendInfoVO.headImageUrl)) {
                    ImageUtils.loadImageWithPlaceholder(this@SettingForUserActivity, userExtendInfoVO.headImageUrl, R.mipmap.ic_default_head, headImage)
                } else {
                    headImage!!.setImageResource(R.mipmap.ic_default_head)
                }
            } else {
                headImage!!.setImageResource(R.mipmap.ic_default_head)
            }
        } else {
            userNameText.text = "未登录"
            bankDepositText.text = "未开通"
            rightArrowImage.visibility = View.INVISIBLE
            riskAssessmentText.text = ""
            headImage!!.setImageResource(R.mipmap.ic_default_head)
            userCenterNoLoginLayout.visibility = View.GONE
        }
    }

    /**
     * Reads the update entry from the operations config. If there is no config or no
     * androidNewUpdate, nothing happens and no toast is shown.
     */
    private fun checkUpdate() { //需要检查新版本
        val yunYing = OperateConfigHelper.loadConfig()?.body
        val updateModel = yunYing?.androidNewUpdate

        if (updateModel != null) {
            // Before the check, the model is changed so that this manual check is never treated as
            // forced and has blank positive and negative actions.
            updateModel.isForceUpdate = false
            updateModel.positiveAction = ""
            updateModel.negativeAction = ""
            // checkAndDownload returns false when no newer version applies, and only that case
            // shows the already-latest toast. The click listener passed in does nothing.
            val isNewVersion = UpdateHelper.newDownloader(this, "示例金融.apk").checkAndDownload(updateModel, View.OnClickListener { })
            if (!isNewVersion) { //没有更新
                ToastHelper.getInstance().show("已是最新版本")
            }
        }
    }

    companion object {

        /**
         * Serves both as the preference key for the push switch state and as the request tag for
         * the push-status call.
         */
        private val pushStatusKey = "PUSH_STATUS"
    }

}

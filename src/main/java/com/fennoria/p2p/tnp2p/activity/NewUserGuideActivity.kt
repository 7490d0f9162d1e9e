/*
 * Shows a success screen after either registration or bank-deposit account opening, choosing which
 * by whether the launching intent carried a non-empty result-type extra. The companion's start and
 * startWithResultType launch it; initData turns that extra into hasResultTypeExtra, and initViews
 * uses the flag to set the success line and titleText, which initTitleBar later passes to
 * setTitle. The title therefore only shows when initData runs before initViews and initViews
 * before initTitleBar. The finish button and the two links leave for MainActivity or a web page,
 * while back navigation opens the deposit flow instead of closing the screen.
 */
package com.fennoria.p2p.tnp2p.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.onClick
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.activity.main.MainActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.helper.DepositIntentFactory
import com.fenlalia.libaray.util.StatusBarUtils
import com.fennoria.p2p.tnp2p.model.UserModel
import com.fennoria.p2p.tnp2p.model.manager.AccountInfoManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.model.userguide.UserGuideModel
import com.fennoria.p2p.tnp2p.util.webview.SchemeUtils
import com.fennoria.p2p.tnp2p.view.DialogBuilder
import com.fennoria.p2p.tnp2p.util.toast.ToastHelper

import kotlinx.android.synthetic.main.activity_new_user_guide.*

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class NewUserGuideActivity : BaseSecondActivity() {

    /**
     * Written once in initData; true selects the account-opening wording and the second guide
     * step's coupon, false the registration wording and the first step's coupon.
     */
    private var hasResultTypeExtra:Boolean = false
    /**
     * Filled in initViews and read by initTitleBar; it is still null if the title bar is built
     * first.
     */
    private var titleText:String? = null
    private var bonusSummary:String? = null
    private var couponValueView:TextView? = null
    private var couponWLayout:LinearLayout? = null
    private var couponTypeView:TextView? = null
    private var couponTimeView:TextView? = null
    private var successView:TextView? = null
    private var belowLayout:LinearLayout? = null
    private var protocolView:TextView? = null
    private var protocolTwoView:TextView? = null
    /**
     * Reloaded from AccountInfoManager by both initViews and updateCouponViews, so each reflects
     * the manager's model at that moment.
     */
    private var userGuide:UserGuideModel? = null

    fun getRegisterOrCG(): Boolean
    {
        return hasResultTypeExtra
    }

    /**
     * Inside the true branch the inner conditions are always true, so every coupon field comes
     * from the second step; in the else branch they are always false, so every field comes from
     * the first step. A bonusValue of "50" shows as "￥50", and a null value shows just the
     * currency sign.
     */
    @SuppressLint("SetTextI18n")
    private fun updateCouponViews()
    {
        this.userGuide = AccountInfoManager.getInstance().getmUserGuideModel()
        if (hasResultTypeExtra)
        {
            couponValueView?.setBackgroundResource(R.mipmap.ic_user_guide_coupon_background_r)
            couponValueView?.setText("\uffe5".plus(userGuide?.steps?.component2()?.bonusValue ?: ""))
            couponTypeView?.setText((if (hasResultTypeExtra) userGuide?.steps?.component2()?.bonusTypeCn else userGuide?.steps?.component1()?.bonusTypeCn) ?: "")
            couponTimeView?.setText("有效期 ".plus((if (hasResultTypeExtra) userGuide?.steps?.component2()?.bonusExpiredAt else userGuide?.steps?.component1()?.bonusExpiredAt) ?: ""))
            act_user_guide_button?.setText(if (hasResultTypeExtra) userGuide?.steps?.component2()?.successButtonText else userGuide?.steps?.component1()?.successButtonText)
        }
        else
        {
            // Only this branch writes bonusSummary, always from the second step even though the
            // card below shows the first.
            this.bonusSummary = userGuide?.steps?.component2()?.bonusValue + userGuide?.steps?.component2()?.bonusTypeCn
            couponValueView?.setText(("￥").plus((if (hasResultTypeExtra) userGuide?.steps?.component2()?.bonusValue else userGuide?.steps?.component1()?.bonusValue) ?: ""))
            couponTypeView?.setText(if (hasResultTypeExtra) userGuide?.steps?.component2()?.bonusTypeCn else userGuide?.steps?.component1()?.bonusTypeCn)
            couponTimeView?.setText("有效期 ".plus((if (hasResultTypeExtra) userGuide?.steps?.component2()?.bonusExpiredAt else userGuide?.steps?.component1()?.bonusExpiredAt) ?: ""))
            couponValueView?.setBackgroundResource(R.mipmap.ic_user_guide_coupon_background_y)
            // The non-null call here throws if the synthetic button view is missing, unlike the
            // safe calls around it.
            act_user_guide_button.setText("完成")
        }
    }

    private fun initProtocolText()
    {
        protocolView?.setText("《示例平台银行存管开户协议》")
        protocolView?.setTextColor(ContextCompat.getColor(this,R.color.blue_1))
    }


    private fun updateUserInfo()
    {
        // The request is tied to the activity lifecycle and wrapped in the loading transformer,
        // and results arrive on the main thread; a null model only raises a toast, and errors are
        // only printed.
        UserModelManager.getInstance().userModel
                .compose(bindToLifecycle<UserModel>())
                .compose(loadingTransformer<UserModel>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userModel: UserModel? ->
                    if (userModel == null) {
                        ToastHelper.getInstance().show("没获取到数据")
                    }
                }, Action1 { it.printStackTrace() })
    }

    private fun showRegisterMessage(message:String)
    {
        // "继续激活" just dismisses the dialog; "残忍放弃" dismisses it and broadcasts
        // LOGIN_REGISTER_GROUP, the same key getGroupKey returns.
        DialogBuilder.MessageDialogBuilder(this,message,null,BitmapFactory.decodeResource(this.resources, R.mipmap.icon_new_back),0,"继续激活",DialogInterface.OnClickListener { di, _ -> di.dismiss() }, "残忍放弃",object :DialogInterface.OnClickListener
        {
            override fun onClick(di: DialogInterface, i: Int) {
                di.dismiss()
                sendLocalBroadcast("LOGIN_REGISTER_GROUP")
            }
        }).create().show()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        // Routes the title bar arrow through backEventAction so it behaves like the system back
        // button.
        this.leftArrowView?.let { it.onClick { backEventAction() } }
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.bgColor_default))
        setTitleTextColor(Color.BLACK)
        setTitleBarBackground(R.color.bgColor_default)
        setTitle(this.titleText)
        // The divider under the title bar is shown.
        this.titleBar.setDividerVisibility(View.VISIBLE)
    }

    fun backEventAction()
    {
        // Opens the deposit flow without calling finish, so this screen stays on the back stack.
        startActivity(DepositIntentFactory.newIntent(this))
    }

    /**
     * super is not called, so back never closes this activity by itself.
     */
    override fun onBackPressed() {
        backEventAction()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_new_user_guide)
    }


    override fun onViewClick(v: View) {
        super.onViewClick(v)
        when(v.getId())
        {
            // Opens the account-opening agreement page built from the H5 base URL.
            R.id.act_user_guide_below_tv -> SchemeUtils.parseSchemeOrUrl(this@NewUserGuideActivity,ApiRequestBuilder.getH5Url("/agreement/openAccount.html"))
            R.id.act_user_guide_below_tv_two -> {
                // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and clears the
                // activities above it; the extra asks it to show the product list.
                startActivity(Intent(Intent(this,MainActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP ) }.apply { putExtra("ACTION_SHOW_PRODUCTLIST",true) }))
                finish()
            }
        }
    }

    override fun findViews() {
        super.findViews()
        // Each cast is to a nullable type, so a missing view yields null, while a view of another
        // class throws ClassCastException.
        protocolView = findView(R.id.act_user_guide_below_tv) as TextView?
        protocolTwoView = findView(R.id.act_user_guide_below_tv_two) as TextView?
        couponValueView = findView(R.id.user_guide_coupon_background_y_money) as TextView?
        couponWLayout = findView(R.id.user_guide_coupon_background_w_layout) as LinearLayout?
        couponTypeView = findView(R.id.user_guide_coupon_background_w_volume_type) as TextView?
        couponTimeView = findView(R.id.user_guide_coupon_background_w_volume_time) as TextView?
        successView = findView(R.id.user_guide_coupon_success) as TextView?
        belowLayout = findView(R.id.act_user_guide_below_layout) as LinearLayout?
    }

    override fun initViews() {
        super.initViews()
        showTitlebar()
        this.userGuide = AccountInfoManager.getInstance().getmUserGuideModel()
        if (hasResultTypeExtra)
        {
            successView?.setText("开户成功!")
            this.titleText = "开户成功"

        }
        else
        {
            successView?.setText(getString(R.string.common_register_success_title))
            this.titleText = getString(R.string.common_register_success_title)
        }

        // The button starts as "完成" for both cases; updateCouponViews can later replace this text.
        act_user_guide_button?.setText("完成")
        act_user_guide_button.setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(view: View?) {
                // Same return path as the second link, but the extra asks MainActivity for the
                // bank list instead.
                startActivity(Intent(Intent(this@NewUserGuideActivity,MainActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP ) }.apply { putExtra("ACTION_SHOW_FINTECHBANKLIST",true) }))
                finish()
            }
        })
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // TextUtils.isEmpty is true for both null and "", so a missing extra and an empty one both
        // give false; any other text, such as the value from getResultType, gives true.
        hasResultTypeExtra = !TextUtils.isEmpty(getIntent().getStringExtra(intentResultTypeKey))
    }

    override fun getGroupKey(): String {
        // Also the action that showRegisterMessage broadcasts when the user gives up.
        return "LOGIN_REGISTER_GROUP"
    }

    companion object
    {
        // Value offered to callers for startWithResultType; only its non-emptiness matters to this
        // screen.
        private var registerResultType = "DEPOSIT_REGIST_SUCCESS"
        private var guideVersion:Int = 1
        // Intent extra key; a non-empty value marks the account-opening result screen
        private val intentResultTypeKey = NewUserGuideActivity::class.java.simpleName.plus(".INTENT_DATA_RESULT_TYPEA")

        fun getResultType(): String {
            return registerResultType
        }

        fun getResultTypeKey(): String {
            return intentResultTypeKey
        }

        fun getGuideVersion(): Int{
            return guideVersion
        }

        // Launches without the extra, which gives the registration wording.
        fun start(context: Context)
        {
            context.startActivity(Intent(context, NewUserGuideActivity::class.java))
        }

        // Any non-empty resultType gives the account-opening wording; an empty one behaves like
        // start.
        fun startWithResultType(context: Context, resultType: String){
            val intent = Intent(context, NewUserGuideActivity::class.java)
            intent.putExtra(getResultTypeKey(), resultType)
            context.startActivity(intent)
        }
    }
}

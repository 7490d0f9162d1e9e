/*
 * Drives the account and security settings screen. It shows or hides the login-password,
 * transaction-password, gesture-lock and fingerprint rows according to login state and device
 * support. It also copies the cached token's gesture and fingerprint flags onto two switches.
 * findViews must fill the view fields before initViews and onPostResume run, because both unwrap
 * them with !!. The nested actions and listeners set the fingerprint switch, and two of the
 * actions save the fingerprint flags through TokenModelManager.
 */
package com.fennoria.p2p.tnp2p.activity.more.usercenter

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.kyleduo.switchbutton.SwitchButton
import com.rey.material.app.DialogFragment
import com.rey.material.app.SimpleDialog
import com.fennoria.p2p.tnp2p.R
import com.fennoria.p2p.tnp2p.activity.ChangeLoginPwdActivity
import com.fennoria.p2p.tnp2p.activity.GestureLockActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseActivity
import com.fennoria.p2p.tnp2p.activity.base.BaseSecondActivity
import com.fennoria.p2p.tnp2p.util.ApiRequestBuilder
import com.fennoria.p2p.tnp2p.util.VolleyUtils
import com.fennoria.p2p.tnp2p.util.AppFormatUtils
import com.fennoria.p2p.tnp2p.model.TokenModel
import com.fennoria.p2p.tnp2p.model.TokenModelManager
import com.fennoria.p2p.tnp2p.model.manager.UserModelManager
import com.fennoria.p2p.tnp2p.util.deposit.DepositDialog
import com.fennoria.p2p.tnp2p.view.ConfirmDialog
import com.trello.rxlifecycle.android.ActivityEvent
import com.fenlalia.libaray.util.Logger
import kotlinx.android.synthetic.main.activity_account_security_new.*
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class AccountSecurityNewActivity : BaseSecondActivity() {

    /**
     * These view references stay null until findViews assigns them. Every later use unwraps them
     * with !!, so touching one earlier throws.
     */
    private var gestureSwitch: SwitchButton? = null
    private var lockLayout: LinearLayout? = null
    private var changePwdLayout: LinearLayout? = null
    private var changePwdText: TextView? = null
    /**
     * Declared as a plain View but cast to TextView in updatePaymentPwdText, so the layout must
     * supply a TextView for this id.
     */
    private var transactionPwdView: View? = null
    private var api: ApiRequestBuilder? = null

    /**
     * Changes the label to the change-password wording only when a user exists and already has a
     * payment password. Otherwise the layout's own text stays. It runs once from initViews and
     * does not refresh on resume.
     */
    private fun updatePaymentPwdText() {
        val user = UserModelManager.getInstance().user
        if (user != null && user.hasPaymentPassword) {
            (transactionPwdView as TextView).setText(R.string.common_change_quickerpay_pwd)
        }
    }

    /**
     * When logged in, the cached token is read on an IO thread and applied on the main thread. The
     * subscription ends at DESTROY, so it cannot touch views of a destroyed activity.
     */
    private fun updateSecurityVisibility(isLogin: Boolean) {
        if (isLogin) {
            TokenModelManager()
                    .tokenFromCache
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(Action1<TokenModel> { tokenModel ->
                        gestureSwitch!!.isChecked = tokenModel != null && !TextUtils.isEmpty(tokenModel.gesturePwd)
                        // Comparing with true treats a null token or a null flag as off.
                        act_setting_user_finger.isChecked = tokenModel?.fingerPwd == true
                    }, ErrorLogger)
            changePwdLayout!!.visibility = View.VISIBLE
            transactionPwdView!!.visibility = View.VISIBLE
            lockLayout!!.visibility = View.VISIBLE
            // The container is shown whenever the user is logged in. The row inside it is shown or
            // hidden by the device check in initViews.
            val layTouzhi = ll_setting_user_finger
            layTouzhi!!.visibility = View.VISIBLE// 默认显示指纹
        } else {
            // Logged out, the three password sections are hidden, but the fingerprint container
            // keeps its last visibility.
            changePwdLayout!!.visibility = View.GONE
            transactionPwdView!!.visibility = View.GONE
            lockLayout!!.visibility = View.GONE
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        setTitle(R.string.common_account_and_security)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_security_new)
    }

    /**
     * Runs after every resume, so returning from GestureLockActivity re-syncs the switches and
     * rows from the cache.
     */
    override fun onPostResume() {
        super.onPostResume()
        updateSecurityVisibility(UserModelManager.getInstance().isLogin)
    }

    override fun onViewClick(v: View) {
        super.onViewClick(v)
        // Login-password clicks are matched by the bound view's id, transaction-password clicks by
        // the resource id.
        if (v.id == changePwdText!!.id) {
            startActivity(Intent(this, ChangeLoginPwdActivity::class.java))
        } else if (v.id == R.id.act_user_center_go_setting_new_change_transaction_pwd) {
            DepositDialog.Builder().withContext(this as BaseActivity)
                    .withStatu(UserModelManager.getInstance().getUser().newStatus)
                    .withAction {
                        // Posts the change-password request on an IO thread, tied to the lifecycle
                        // and wrapped by DepositDialog.requestDeposit. publish().connect() starts
                        // it without a subscriber here, so any reply handling sits in those
                        // composed transformers.
                        VolleyUtils.postObservable(TAG, JSONObject::class.java,
                                ApiRequestBuilder.getP2pRouterUrl(""),
                                ApiRequestBuilder.getInstance().buildParams("deposit.account.change.password"))
                                .subscribeOn(Schedulers.io())
                                .compose(bindToLifecycle<JSONObject>())
                                .compose(DepositDialog.requestDeposit<JSONObject>(this))
                                .publish()
                                .connect()
                    }
                    .build()
                    .show()
        }
    }

    override fun findViews() {
        super.findViews()
        gestureSwitch = findView(R.id.act_setting_user_gesture) as SwitchButton
        lockLayout = findViewById(R.id.ll_setting_user_lock) as LinearLayout
        changePwdLayout = findView(R.id.rl_act_user_center_go_change_pwd) as LinearLayout
        changePwdText = findView(R.id.act_user_center_go_change_pwd) as TextView
        transactionPwdView = findView(R.id.act_user_center_go_setting_new_change_transaction_pwd)

    }

    override fun initViews() {
        super.initViews()
        updatePaymentPwdText()
        // A true result shows the fingerprint row. False, null or an error hides it.
        AppFormatUtils.checkFingerprint(this).subscribe({ aBoolean ->
            if (aBoolean==true) {
                rl_setting_user_finger.visibility = View.VISIBLE
            } else {
                rl_setting_user_finger.visibility = View.GONE
            }
        }, { throwable ->
            throwable.printStackTrace()
            rl_setting_user_finger.visibility = View.GONE
        })

        // Each toggle rereads the cached token and compares the new state b with whether a gesture
        // pattern is stored. When the two agree, nothing happens.
        gestureSwitch!!.setOnCheckedChangeListener { compoundButton, b ->
            TokenModelManager().tokenFromCache
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe { tokenModel ->
                        val isHasGesturePwd = tokenModel != null && !TextUtils.isEmpty(tokenModel.gesturePwd)
                        // Switching on with no stored pattern opens GestureLockActivity in setting
                        // mode. If the user backs out, the switch stays on until the next resume
                        // resyncs it.
                        if (b && !isHasGesturePwd) {
                            val intent = Intent(this@AccountSecurityNewActivity,
                                    GestureLockActivity::class.java)
                            intent.putExtra("isSetting", true)
                            startActivity(intent)
                        } else if (!b && isHasGesturePwd) {
                            // Switching off while a pattern is stored asks for confirmation before
                            // anything changes.
                            val dialog = DialogFragment.newInstance(object : SimpleDialog.Builder() {

                                override fun onNegativeActionClicked(dialogFragment: com.rey.material.app.DialogFragment) {
                                    super.onNegativeActionClicked(dialogFragment)
                                    // Flipping back to true matches the cache, so the rerun
                                    // listener takes neither branch.
                                    gestureSwitch!!.isChecked = true
                                }

                                override fun onPositiveActionClicked(dialogFragment: com.rey.material.app.DialogFragment) {
                                    super.onPositiveActionClicked(dialogFragment)
                                    val intent = Intent(this@AccountSecurityNewActivity,
                                            GestureLockActivity::class.java)
                                    // With close and isSetting both set, GestureLockActivity is
                                    // opened to remove the pattern.
                                    intent.putExtra("close", true)
                                    intent.putExtra("isSetting", true)
                                    startActivity(intent)
                                }
                            }
                                    .message("关闭手势密码不利于您的账户安全")
                                    .title("确定要关闭吗")
                                    .negativeAction(getString(R.string.common_cancel))
                                    .positiveAction(getString(R.string.common_confirm)))
                            // The dialog cannot be dismissed without a choice, so the switch is
                            // never left off unconfirmed.
                            dialog.isCancelable = false
                            dialog.show(supportFragmentManager, null)
                        }
                    }
        }
        // A click listener, not a change listener, so the isChecked assignments elsewhere do not
        // trigger it.
        act_setting_user_finger?.setOnClickListener(FingerprintSwitchClickListener(this@AccountSecurityNewActivity))

        changePwdText!!.setOnClickListener(this)
        transactionPwdView!!.setOnClickListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        api = ApiRequestBuilder.getInstance()
    }

    private object ErrorLogger : Action1<Throwable> {

        override fun call(throwable: Throwable) {
            // Logs the throwable's class name and message when the token read in
            // updateSecurityVisibility fails.
            Logger.log(throwable.toString())
        }
    }

    // 需要本地关闭
    internal object DisableFingerPwdAction : Action1<TokenModel> {

        /**
         * A missing cached token is replaced by a new TokenModel, so a state is always saved. Both
         * fingerprint flags are cleared, and the separate finger-password setting is saved as
         * false before the token.
         */
        override fun call(tokenModel: TokenModel?) {
            var tokenModel = tokenModel
            if (null == tokenModel) {
                tokenModel = TokenModel()
            }
            tokenModel.fingerPwd = false
            tokenModel.hasFingerPwd = false
            TokenModelManager().saveFingerPwd(false)
            TokenModelManager().saveToken(tokenModel)
        }

    }

    // 需要本地开启
    private object EnableFingerPwdAction : Action1<TokenModel> {

        /**
         * Same shape as DisableFingerPwdAction, but it sets fingerPwd to true, still clears
         * hasFingerPwd, and saves the setting as true.
         */
        override fun call(tokenModel: TokenModel?) {
            var tokenModel = tokenModel
            if (null == tokenModel) {
                tokenModel = TokenModel()
            }
            tokenModel.fingerPwd = true
            tokenModel.hasFingerPwd = false
            TokenModelManager().saveFingerPwd(true)
            TokenModelManager().saveToken(tokenModel)
        }
    }

    /**
     * Takes the ConfirmDialog fingerprint result. A result of 1 turns the switch on and saves the
     * enabled state. Any other value turns the switch off and saves nothing.
     */
    internal class FingerprintCallback(private val activity: AccountSecurityNewActivity) : ConfirmDialog.FingerprintResultCallback {

        override fun onFingerprintResult(result: Int) {
            // 1 为验证成功
            if (result == 1) {
                activity.act_setting_user_finger.isChecked = true
                // The enabled state is written through the cached token, bound to DESTROY so a
                // late emission is dropped.
                TokenModelManager().tokenFromCache
                        .compose(activity.bindUntilEvent(ActivityEvent.DESTROY)).subscribe(EnableFingerPwdAction)
            } else {
                activity.act_setting_user_finger.isChecked = false
            }
        }
    }

    /**
     * Keeps the fingerprint switch on and closes the dialog without writing to the token cache.
     */
    internal class KeepCheckedDismissListener(private val activity: AccountSecurityNewActivity) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            activity.act_setting_user_finger.isChecked = true
            dialog.dismiss()
        }
    }

    /**
     * Closes the dialog, then turns the switch off, again without writing to the token cache.
     */
    internal class FingerprintDismissListener(private val activity: AccountSecurityNewActivity) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            activity.act_setting_user_finger.isChecked = false
        }
    }
}
